/*
 * Reports a fixed enabled status: getValue maps the constant true, taken as a StatusState value,
 * into whatever MIB type the mapping asks for. Sets are rejected.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

public class AutoTrapEnabledHandler extends AbstractHandler {

    private static final Logger log = Logger
            .getLogger(AutoTrapEnabledHandler.class);

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid)
            throws SnmpException {
        try {
            String typeStr = "StatusState";
            String kxType = mapping.getMibType();
            // Because the value and source type are constants, the result depends only on the MIB
            // type. Any failure inside mapStatus is logged and becomes SnmpException.
            SnmpVar result = MibStatus.mapStatus(true, typeStr, kxType);
            return result;
        } catch (Exception e) {
            log.info("getValue - oid", e);
        }
        throw new SnmpException();
    }

    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar value)
            throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        // The runtime class is used, so a subclass reports its own short name.
        return ClassUtils.getShortClassName(getClass());
    }
}
