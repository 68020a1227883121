/*
 * Reports how many trap targets the SNMP configuration currently lists, as an integer. The count
 * is read fresh on every request, the mapping and OID are ignored, and writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.SnmpConfigurationManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TrapTargetCountHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(TrapTargetCountHandler.class);

    private final String TAG = "TrapTargetCountHandler";

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {
            // A null list or any other failure is logged and turned into a generic SnmpException.
            int count = SnmpConfigurationManager.getInstance().getTrapTargetList().size();
            return new SnmpInt(count);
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
