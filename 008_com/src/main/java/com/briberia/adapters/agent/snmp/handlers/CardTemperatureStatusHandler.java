/*
 * Replaces the inherited multi-URI scan with an ordered check of three temperature statuses, so a
 * critical alarm outranks a high one. Each getStatus lookup uses the mapping URI plus a fragment,
 * behind the system URI. The first status with value 30 decides the answer, and statuses found
 * without that value give NORMAL. If no status is found, the card's presence status decides
 * between UNKNOWN and DISABLED.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;

/*
* derives a card status from its temperature alarms
*/
public class CardTemperatureStatusHandler extends AbstractMultiUriStatusHandler {

    private final String TAG = "CardTemperatureStatusHandler";

    private static final String criticalTempFragment = "/card#critical_temp_alarm";

    private static final String highTempFragment = "/card#high_temp_alarm";

    private static final String boardHighTempFragment = "/card#boardHiTemp";

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid)
            throws SnmpException {
        boolean present = false;

        // The order of checks sets the severity. Value 30 on the critical alarm returns ERROR,
        // while the high and board-high alarms return WARNING. So a card with both critical and
        // high alarms reports ERROR.
        StatusState status = getStatus(mapping.getUri() + criticalTempFragment);
        if (status != null) {
            present = true;
            int val = status.getValue();
            if (val == 30) {
                return MibStatus.GSM_STATUS_ERROR; // We've found a fault so no need to keep looking
            }
        }

        status = getStatus(mapping.getUri() + highTempFragment);
        if (status != null) {
            present = true;
            int val = status.getValue();
            if (val == 30) {
                return MibStatus.GSM_STATUS_WARNING; // We've found a fault so no need to keep looking
            }
        }

        status = getStatus(mapping.getUri() + boardHighTempFragment);
        if (status != null) {
            present = true;
            int val = status.getValue();
            if (val == 30) {
                return MibStatus.GSM_STATUS_WARNING; // We've found a fault so no need to keep looking
            }
        }

        if (present) {
            return MibStatus.GSM_STATUS_NORMAL;
        }

        // Check presence status -> green means just unknown
        String uriS = mapping.retreiveResolvedUri();
        // Presence is read from the resolved URI, unlike the alarm lookups above, which use the
        // mapping URI. A DAQException or state value 10 gives UNKNOWN; a null status or any other
        // value gives DISABLED.
        URINode uri = URITreeNode.create(uriS + "#cardPresent");
        Status presentStatus = null;
        try {
            presentStatus = (Status) daq.getData(uri, oid);
        } catch (DAQException e) {
            return MibStatus.GSM_STATUS_UNKNOWN;
        }
        if (presentStatus != null
                && presentStatus.getStateValue() == 10) {
            return MibStatus.GSM_STATUS_UNKNOWN;
        }

        return MibStatus.GSM_STATUS_DISABLED;
    }

    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value)
            throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String[] getUris() {
        return null;
    }

    @Override
    public String[] getFragments() {
        // These fragments feed only the inherited getValue, which this class overrides. That base
        // scan treats all three alike and returns ERROR for any of them.
        String[] fragments = new String[3];
        fragments[0] = boardHighTempFragment;
        fragments[1] = criticalTempFragment;
        fragments[2] = highTempFragment;
        return fragments;
    }
}
