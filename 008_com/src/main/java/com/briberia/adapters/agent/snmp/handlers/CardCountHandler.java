/*
 * Answers the number of plugged cards as an SNMP integer and rejects sets. The count is read
 * straight from directDaq rather than through daq.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CardCountHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(CardCountHandler.class);

    private final String TAG = "CardCountHandler";

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid)
            throws SnmpException {
        int value;
        try {
            // The bridge is queried on every request. Any exception it raises is logged at info,
            // and the request then fails with SnmpException.
            value = directDaq.getPluggedCardCount();
            return new SnmpInt(value);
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
