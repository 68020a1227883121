/*
 * Base for handlers that expose one IP address: each subclass supplies getAddress, getValue
 * returns it unchanged, and writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.management.DisconnectNotification;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class IPHandler extends XAdminHandler implements DisconnectNotification {

    private final static Log log = LogFactory.getLog(IPHandler.class);

    /**
     * May return null, as GatewayIpHandler does after a failed setup. getValue passes on whatever
     * it gets, and any exception from it is logged and rethrown as SnmpException.
     */
    abstract SnmpIpAddress getAddress();

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {
            return getAddress();
        }
        catch (Exception e) {
            log.info(e);
            throw new SnmpException();
        }
    }

    @Override
    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar var) throws SnmpException {
        throw new SnmpException("unsupported");
    }
}
