/*
 * Supplies the friendly name of a trap's source entity, using the source mapping that
 * AbstractTrapHandler provides. For a data mapping, the data is fetched by its resolved URI and
 * its friendly name is returned. For any other mapping, the read is delegated to the handler
 * registered under that mapping's handler name. No setValue is defined here, so write behaviour
 * comes from the superclass.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.KxOidRequestHandler;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.Data;

import org.apache.log4j.Logger;

public class TrapFriendlyNameHandler extends AbstractTrapHandler {

    private static final Logger log = Logger.getLogger(TrapFriendlyNameHandler.class);

    public static final String TAG = "TrapFriendlyNameHandler";

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {

        try {

            // resolve source mapping - to get handler that knows how to get source data
            OidToMonakoMapping entityMapping = getSourceMapping();
            if (entityMapping == null) {
                // The IllegalStateException is caught below, so the caller only sees a generic
                // SnmpException, and the message naming the OID goes to the log.
                throw new IllegalStateException("no source mapping - " + oid);
            }

            SnmpVar result;
            if (entityMapping.isData()) {

                // build URI for this mapping
                String uri = entityMapping.retreiveResolvedUri();
                URINode dataUri = URITreeNode.create(uri);

                // if this node has no data yet... don't return a name
                Data entityData = daq.getData(dataUri, null);
                // getData is given a null OID here, not the request OID. If no data exists yet, a
                // null name is passed on to SnmpString.
                String name = (entityData != null) ? entityData.getFriendlyName() : null;

                result = new SnmpString(name);

            } else {

                // let entity handler call getValue 
                KxOidRequestHandler handler = oidRegistry.getHandler(entityMapping.getHandler());
                // The delegate is called with an OID built from the source mapping, not the trap's
                // request OID. Its result is returned unchanged, so it need not be a string.
                result = handler.getValue(entityMapping, new SnmpOID(entityMapping.getOid()));

            }

            return result;

        } catch (Exception x) {
            // Logged with the full stack trace before being replaced by a message-less
            // SnmpException.
            log.info("getValue - failed", x);
            throw new SnmpException();
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
