/*
 * Reports a status fetched for the mapping's resolved URI as an SNMP status value. For video data
 * it adds a rule that masks states above 10 unless the video's carrier detect is at 10. A missing
 * status maps to the disabled constant rather than an error. Writes are refused, and read failures
 * are logged and rethrown as SnmpException.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.Video;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TCLossHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(TCLossHandler.class);

    private final String TAG = "TCLossHandler";

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {

            String uriStr = mapping.retreiveResolvedUri();

            URINode uri = URITreeNode.create(uriStr);
            // If daq returns something other than a Status, the cast throws ClassCastException,
            // which the catch reports as a generic SnmpException.
            Status status = (Status) daq.getData(uri, oid);

            if (status == null) 
                return MibStatus.GSM_STATUS_DISABLED;
            
            int value = status.getStateValue();

            // For a status above 10 on a video, report -1 unless the
            // video's carrier detect is at 10.
            if (value > 10) {
                // Only the parent's data class decides whether the video rule applies. For
                // example, state 30 with carrier state 20 becomes -1, while state 30 with carrier
                // state 10 stays 30. States of 10 or less are never changed. A null carrier detect
                // would throw, and the read would end in SnmpException.
                Data parent = status.getParent();
                if (parent != null && DataClassEnum.VIDEO.equals(parent.getDataClass())) {
                    Video vid = (Video)parent;
                    Status carrierStatus = vid.getCarrierDetect();
                    if (carrierStatus.getStateValue() != 10) 
                        value = -1;
                }
            }
            // How -1 or any other state is encoded is decided entirely by
            // MibStatus.getSnmpGsmStatus.
            SnmpVar result = MibStatus.getSnmpGsmStatus(value);
            return result;
        } catch (Exception e) {
            log.info(e);
            throw new SnmpException();
        }
    }

    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value) throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
