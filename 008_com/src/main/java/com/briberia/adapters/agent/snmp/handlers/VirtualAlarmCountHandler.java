/*
 * Reports how many beans VirtualAlarmBeanCache holds, as an integer read fresh from the cache
 * singleton on each request. The mapping and OID are ignored. Failures are logged at error level,
 * unlike the info level used by sibling handlers, and rethrown as SnmpException.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.VirtualAlarmBeanCache;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VirtualAlarmCountHandler extends ReadHandler {

    private static final Log log = LogFactory.getLog(VirtualAlarmCountHandler.class);

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {

        try {

            int count = VirtualAlarmBeanCache.getInstance().getBeanCount();
            return new SnmpInt(count);

        } catch (Exception e) {
            log.error(e);
            throw new SnmpException();
        }
    }
}
