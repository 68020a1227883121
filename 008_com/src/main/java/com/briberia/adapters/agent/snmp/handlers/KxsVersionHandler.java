/*
 * Reports the software version obtained through the inherited getXadmin(), caching it after the
 * first fetch, and refuses writes.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KxsVersionHandler extends XAdminHandler {

    private final static Log log = LogFactory.getLog(KxsVersionHandler.class);
    private final String TAG = "KxsVersionHandler";
    
    /**
     * Cached version, null until the first read.
     */
    private SnmpString version;
    private static final SnmpString unknown = new SnmpString("unknown");

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        try {
            return getVersion();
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

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Fetches again while nothing is cached or the cached value equals the unknown constant;
     * otherwise the cached value is returned. Fetch errors propagate to getValue, which turns them
     * into SnmpException.
     */
    private SnmpString getVersion() throws Exception {
        if (version == null || version.equals(unknown))
            version = new SnmpString(getXadmin().getSoftwareVersion());
        return version;
    }
}
