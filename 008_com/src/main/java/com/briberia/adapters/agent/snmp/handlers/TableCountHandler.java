/*
 * Answers a read with the count that the UriBundleUtil singleton keeps for one UriType. The
 * mapping's first argument names which type to count. Writes are refused, and failures are logged
 * and rethrown as SnmpException.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.monako.map.bundle.UriBundleUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TableCountHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(TableCountHandler.class);

    private final String TAG = "TableCountHandler";

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        
        try {
            String arg = mapping.getArg1();
            // valueOf needs arg to match a constant name exactly, including case. A null arg
            // throws NullPointerException and an unknown name throws IllegalArgumentException, and
            // both become SnmpException.
            UriBundleUtil.UriType type = UriBundleUtil.UriType.valueOf(arg);
            int value = UriBundleUtil.getInstance().getCount(type);
            return new SnmpInt(value);
            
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
