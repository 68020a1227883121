/*
 * Derives one aggregate status from several status URIs. Subclasses supply either full URIs or
 * fragments, and getValue turns them into one list. It asks getStatus about each URI and combines
 * the answers into ERROR, NORMAL, or an SnmpException when no URI answers. getStatus prefixes
 * every URI with systemUri, so each lookup depends on the constructor having set that prefix
 * first.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.MibStatus;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * common code for various card status handlers
 *
 */
public abstract class AbstractMultiUriStatusHandler extends AbstractHandler {

    private static final Log log = LogFactory.getLog(AbstractMultiUriStatusHandler.class);

    protected String systemUri;

    public AbstractMultiUriStatusHandler() {
        // find system URI
        try {
            // The system URI is read once per instance. If the bridge raises DAQException, the
            // fixed local URI below is used instead, so getStatus still has a prefix.
            systemUri = directDaq.getSystemURI().toString();
        } catch (DAQException e) {
            // fallback
            systemUri = "miranda.monako.daq://local";
        }
    }

    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {
            boolean error = false;
            boolean present = false;
            String[] uris = getUris();
            // Full URIs take precedence, and fragments are consulted only when getUris returns
            // null. Example: mapping URI "/slot1" with fragments "/a" and "/b" yields "/slot1/a"
            // and "/slot1/b".
            if (uris == null) {
                String[] fragments = getFragments();
                if (fragments == null) {
                    log.error("invalid configuration. no fragment or uris defined ");
                    throw new SnmpException();
                }
                // Expand the fragments with the mapping URI
                uris = new String[fragments.length];
                for (int i = 0; i < fragments.length; i++) {
                    uris[i] = mapping.getUri() + fragments[i];
                }
            }

            String type = mapping.getMibType();

            // A status with any value marks the data as present. The first value 30 sets error and
            // ends the scan, so later URIs are not read.
            for (int i = 0; i < uris.length; i++) {
                String uri = uris[i];
                StatusState status = getStatus(uri);
                if (status != null) {
                    present = true;
                    int val = status.getValue();
                    if (val == 30) {
                        error = true; // We've found a fault so no need to keep looking
                        break;
                    }
                }
            }
            SnmpVar result = null;
            // If at least one status was read, the answer is ERROR when any value was 30 and
            // NORMAL otherwise. If none was read, the method ends in an SnmpException.
            if (present) {
                result = error ? MibStatus.GSM_STATUS_ERROR : MibStatus.GSM_STATUS_NORMAL;
                return result;
            }
            if (type.equals("GsmStatus")) {
                result = MibStatus.GSM_STATUS_DISABLED;
            }
            if (type.equals("OctetString")) {
                result = new SnmpString(UNAVAILABLE);
            }
            throw new SnmpException();
        } catch (Exception e) {
            // Every exception, including the SnmpExceptions raised above, is logged at info and
            // replaced by an SnmpException with no message.
            log.info(e);
            throw new SnmpException();
        }
    }

    protected StatusState getStatus(String partUri) {
        URINode uri = URITreeNode.create(systemUri + partUri);
        Data temp;
        // A DAQException, a null result and a non-Status result all return null, which getValue
        // treats as absent. Only the null case is logged.
        try {
            temp = daq.getData(uri, null);
        } catch (DAQException e) {
            // Missing data is treated as absent
            return null;
        }
        
        if (temp == null) {
            log.info("AbstractMultiUriStatusHandler did not find data. card is probably absent :  " + partUri);
        } 
        
        if (temp instanceof Status) {
            Status status = (Status) temp;
            return status.getStatusState();
        }
        return null;
    }

    /**
     * override when URIs are known in full
     * @return the full URIs, or null to use the fragments
     */
    public abstract String[] getUris();

    /**
     * override when only subfragments are known, must at least return an empty array
     * @return the fragments appended to the mapping URI
     */
    public abstract String[] getFragments();
}
