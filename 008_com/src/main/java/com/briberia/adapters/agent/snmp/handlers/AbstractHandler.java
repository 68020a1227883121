/*
 * Shared base for the SNMP OID request handlers. Each instance fetches the DAQ bridge and the
 * DAQDataCacheManager instance when it is built, and subclasses read device data through them. The
 * OID registry is also exposed, and getNextOid uses it to walk the MIB by asking for the successor
 * OID string. Subclasses supply value access and getTag.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.briberia.adapters.agent.snmp.core.KxOidRequestHandler;
import com.briberia.adapters.agent.snmp.daq.DAQDataCache;
import com.briberia.adapters.agent.snmp.daq.DAQDataCacheManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidMapperManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidMapperRegistry;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQFactoryException;
import com.briberia.monako.daq.spi.DAQManager;

import org.apache.commons.lang.UnhandledException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * all other handlers should extend this in order to leverage common functionality  
 *
 */
public abstract class AbstractHandler implements KxOidRequestHandler {

    private static final Log log = LogFactory.getLog(AbstractHandler.class);

    protected final OidMapperRegistry oidRegistry = OidMapperManager
            .getInstance();

    protected final DAQBridge directDaq;

    protected DAQDataCache daq;

    protected static final String UNAVAILABLE = "unavailable";

    public AbstractHandler() {
        try {
            // A DAQFactoryException is logged and rethrown unchecked, so no handler can be
            // constructed without a DAQ factory. daq is assigned only after the bridge has been
            // obtained.
            directDaq = DAQManager.getDAQFactory().getDAQBridge();
            daq = DAQDataCacheManager.getInstance();
        } catch (DAQFactoryException e) {
            log.error(e);
            throw new UnhandledException(e);
        }
    }

    public SnmpOID getNextOid(SnmpOID oid) throws SnmpException {
        String oidString = oidRegistry.getNextOid(oid.toString());
        // A null successor means the given OID is past the last registered one. It is reported as
        // an "end of mib" SnmpException rather than as a null OID.
        if (oidString == null) {
            throw new SnmpException("end of mib");
        }
        return new SnmpOID(oidString);
    }

    protected final URINode buildDataUri(String uriString) {
        return URITreeNode.create(uriString);
    }

    /**
     * provides a meaningful tag for logging and identification of subclasses 
     * @return the tag
     */
    public abstract String getTag();
}
