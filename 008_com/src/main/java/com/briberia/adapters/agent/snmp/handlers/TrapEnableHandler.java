/*
 * Reports whether traps are enabled for another mapped entity. The mapping's first argument is an
 * OID that is looked up in the registry, and the target's resolved URI is checked against the
 * trap-enabled bindings in SnmpConfigurationManager. The resulting boolean is encoded as a status
 * using this mapping's own MIB type. Writes are refused.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.core.SnmpConfigurationManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TrapEnableHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(TrapEnableHandler.class);

    public static final String TAG = "trapEnableHandler";

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {

        try {

            // If this lookup yields null, dereferencing target on the next lines throws, and the
            // read fails with a generic SnmpException.
            OidToMonakoMapping target = oidRegistry.getMappingFromOid(mapping.getArg1(), null);
            SnmpConfigurationManager config = SnmpConfigurationManager.getInstance();

            // The URI is built with the inherited buildDataUri, not with URITreeNode.create as in
            // sibling handlers.
            URINode uri = buildDataUri(target.retreiveResolvedUri());
            boolean enabled = config.hasTrapEnabledBinding(uri);

            // The fixed "StatusState" name and this mapping's MIB type, not the target's, select
            // the SNMP encoding of the flag.
            return MibStatus.mapStatus(enabled, "StatusState", mapping.getMibType());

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
