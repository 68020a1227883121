/*
 * Adapts the agent lifecycle callbacks to the shared SnmpAgentManager singleton, forwarding stop
 * and init directly and turning reload into a re-read of trap-enabled settings.
 */
package com.briberia.adapters.agent.snmp.service;

import com.briberia.adapters.agent.snmp.core.SnmpAgentManager;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;

import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public final class SnmpAgentService extends AbstractAgent {

    private static final Logger log = Logger.getLogger(SnmpAgentService.class);

    @Override
    public void stop() {
        SnmpAgentManager.getInstance().stop();
    }

    @Override
    public void init(final Map params) throws ServiceException {
        SnmpAgentManager.getInstance().init(params);
    }

    @Override
    public synchronized void reload(String[] args) {
        log.warn("reload - " + ArrayUtils.toString(args));
        // Any exception is logged and swallowed, so reload never passes a failure to its caller;
        // the args are only logged, never used.
        try {
            SnmpAgentManager.getInstance().reloadTrapEnabledSettings();

        } catch (Exception x) {
            log.error("reload - agent failed to reload trap settings", x);
        }
    }

}
