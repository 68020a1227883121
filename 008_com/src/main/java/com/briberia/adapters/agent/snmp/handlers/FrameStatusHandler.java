/*
 * Summarises the health of the whole frame for SNMP. It scans every diagnostic status from the
 * inherited directDaq, keeps the highest recognised state value, and converts that value with
 * MibStatus.getSnmpGsmStatus.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.monako.data.Status;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FrameStatusHandler extends AbstractHandler {

    private final static Log log = LogFactory.getLog(FrameStatusHandler.class);
    private final String TAG = "FrameStatusHandler";

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {

            // 10 is the floor, so an empty diagnostic list, or one holding only unrecognised
            // values, reports 10.
            int error = 10;
            Status[] diag = directDaq.getAllDiagnostics();
            // keep the most severe of the known diagnostic states
            for (Status status : diag) {
                int val = status.getStateValue();
                // Only 10, 20, 25 and 30 compete, and other values are ignored. Example: states
                // 20, 99 and 30 give 30, because 99 is skipped.
                switch (val) {
                    case 10:
                    case 20:
                    case 25:
                    case 30:
                        if (val > error)
                            error = val;
                }
            }
            return MibStatus.getSnmpGsmStatus(error);
        }
        catch (Exception e) {
            log.info(e);
            throw new SnmpException();
        }
    }

    /**
     * Frame status cannot be written.
     */
    @Override
    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar var) throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
