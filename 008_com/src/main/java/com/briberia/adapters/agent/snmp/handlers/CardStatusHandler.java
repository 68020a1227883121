/*
 * Maps a card's presence and safe-mode statuses to a single MIB status. getValue reads cardPresent
 * at the resolved URI. Only when that has state value 10 does it read normalSafeMode under the
 * card, and the outcome is NORMAL, ERROR or DISABLED.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Status;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CardStatusHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(CardStatusHandler.class);

    private final String TAG = "CardStatusHandler";

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid)
            throws SnmpException {
        try {
            SnmpInt value = MibStatus.GSM_STATUS_NORMAL;
            String uriS = mapping.retreiveResolvedUri();
            
            URINode uri = URITreeNode.create(uriS + "#cardPresent");
            // A missing presence record, or one that is not a Status, throws here, and the catch
            // turns that into SnmpException.
            Status presentStatus = (Status) daq.getData(uri, oid);
            if (presentStatus.getStateValue() == 10)
            {
                uri = URITreeNode.create(uriS + "/card#normalSafeMode");
                Status onError = (Status) daq.getData(uri, oid);
                // A missing normalSafeMode status leaves the result NORMAL; only a status whose
                // value differs from 10 gives ERROR.
                if (onError != null && onError.getStateValue() != 10)
                {
                    value = MibStatus.GSM_STATUS_ERROR;
                }
            } else 
            {
                    value = MibStatus.GSM_STATUS_DISABLED;
            }
            
            return value;
        } catch (Exception e) {
            log.info(e);
        }
        throw new SnmpException();
    }

    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value)
            throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
