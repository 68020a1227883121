/*
 * Reads the current value of the trap's source entity through that entity's own handler, then
 * turns it into a status severity according to the source mapping's MIB type. A GsmStatus value
 * passes through as is. On/off and GPI values become 10 or 30. Any other type gives the unknown
 * status. Read failures surface as a generic SnmpException.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.KxOidRequestHandler;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.log4j.Logger;

/**
 * Extracts severity of trap from underlying mapped entity.
 */
public class TrapSeverityHandler extends AbstractTrapHandler {

    private static final Logger log = Logger.getLogger(TrapSeverityHandler.class);

    public static final String TAG = "TrapSeverityHandler";

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {

        try {

            OidToMonakoMapping entityMapping = getSourceMapping();
            if (entityMapping == null) {
                throw new IllegalStateException("no source mapping - " + oid);
            }

            SnmpVar result = null;

            // map underlying entity's GsmStatus to severity
            KxOidRequestHandler entityHandler = oidRegistry.getHandler(entityMapping.getHandler());
            // The entity is always read before its type is checked, so a failing entity handler
            // fails this read even for types that end at unknown.
            SnmpVar mibValue = entityHandler.getValue(entityMapping, new SnmpOID(entityMapping.getOid()));
            String mibType = entityMapping.getMibType();

            if ("GsmStatus".equals(mibType)) {

                // already mapped correctly
                result = mibValue;

            } else if ("MTOnOffStatus".equals(mibType) || "GPIStateEnum".equals(mibType)) {

                // For example, a value equal to ENABLED_STATUS_NORMAL becomes 10. Any other value,
                // whatever it means, becomes 30. The comparison uses SnmpVar equals.
                byte gsmValue = (MibStatus.ENABLED_STATUS_NORMAL.equals(mibValue)) 
                        ? (byte) 10 
                        : (byte) 30;

                result = MibStatus.getSnmpGsmStatus(gsmValue);

            } else {

                // A null MIB type also lands here, because the string literals are the receivers
                // of equals.
                result = MibStatus.GSM_STATUS_UNKNOWN;
            }

            return result;

        } catch (Exception x) {
            log.info("getValue - failed", x);
            throw new SnmpException();
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
