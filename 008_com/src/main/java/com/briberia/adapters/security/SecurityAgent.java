/*
 * Agent that publishes a SecurityProvider through JMX. init builds the provider, which loads the
 * configured backend, and registers it under the fixed object name. stop unregisters it and stops
 * the base agent. The started flag is set only after a successful registration and is cleared by
 * stop.
 */
package com.briberia.adapters.security;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;

import java.util.Map;

import org.apache.log4j.Logger;

public class SecurityAgent extends AbstractAgent
{
    private static final Logger log = Logger.getLogger(SecurityAgent.class);
    protected boolean started;

    public synchronized void init(Map arg) throws ServiceException 
    {
        log.info("trying to start Security Agent");
        
        try {
            MBeanUtils.registerMBean(new SecurityProvider(),
                    "com.briberia.adapters.security:name=SecurityProvider",
                    SecurityProviderMBean.class);

            log.info("Security Agent started");
        } catch (Exception ex) {
            // Any failure, including a backend class that cannot be loaded, is undone through stop
            // and then rethrown as a ServiceException.
            stop();
            log.fatal("Cannot Start Security Agent", ex);
            ex.printStackTrace();
            throw new ServiceException(ex);
        }   

        started = true;
    }

	public synchronized void stop() {
		// Unregister failures are only logged, so super.stop() still runs.
		try {
        	MBeanUtils.unregisterMBean("com.briberia.adapters.security:name=SecurityProvider");
		} catch (Exception e) {
			log.warn("Failed to unregister MBean com.briberia.adapters.security:name=SecurityProvider : " +e.getMessage());
		}
    	super.stop();
        started = false;
	}
}
