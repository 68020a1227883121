/*
 * Reports the SNMP community string held by SnmpConfigurationManager, and refuses writes.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.briberia.adapters.agent.snmp.core.SnmpConfigurationManager;
import com.briberia.adapters.agent.snmp.oidmapper.OidToMonakoMapping;

import org.apache.commons.lang.UnhandledException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KxCommunityStringHandler extends AbstractHandler {

    private final static Log log = LogFactory.getLog(KxCommunityStringHandler.class);
    private final String TAG = "kxCommunityStringHandler";

    /**
     * Fetches the manager once so that the handler cannot be built while the configuration is
     * unavailable. That failure is logged and rethrown unchecked.
     */
    public KxCommunityStringHandler() {
        try {
            SnmpConfigurationManager.getInstance();
        }
        catch (Exception e) {
            log.error(e);
            throw new UnhandledException(e);
        }
    }

    @Override
    public SnmpVar getValue(OidToMonakoMapping mapping, SnmpOID oid) throws SnmpException {
        SnmpVar result = null;
        try {
            // The manager is asked again on each read, so a changed community is reflected on the
            // next request.
            SnmpConfigurationManager mgr = SnmpConfigurationManager.getInstance();
            result = new SnmpString(mgr.getCommunity());
        } catch (Exception e) {
            log.info("getValue - failed", e);
            return new SnmpString("unknown");
        }
        return result;
    }

    @Override
    public void setValue(OidToMonakoMapping mapping, SnmpOID oid, SnmpVar var) throws SnmpException {
        throw new SnmpException("unsupported");
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
