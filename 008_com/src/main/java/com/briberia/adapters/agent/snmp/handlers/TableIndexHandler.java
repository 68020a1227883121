/*
 * Returns the row number parsed from the requested OID as an integer, so an index column echoes
 * its own row. The mapping is not used, and writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableIndexHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(TableIndexHandler.class);

    private final String TAG = "TableIndexHandler";

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {
            // Whatever HandlerUtils.getTableRow throws for an OID it cannot parse is logged and
            // replaced by a generic SnmpException.
            return new SnmpInt(HandlerUtils.getTableRow(oid));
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
