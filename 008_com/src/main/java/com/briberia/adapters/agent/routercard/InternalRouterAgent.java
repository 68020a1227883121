/*
 * Owns one InternalRouterManager for the agent. The constructor creates the manager and registers
 * it as the InternalRouterManagerMBean. init starts the manager's slot listeners, and stop stops
 * the agent base before the manager. init must come after construction, because the manager binds
 * no listeners until it is started.
 */
package com.briberia.adapters.agent.routercard;

import com.briberia.adapters.agent.routercard.driver.InternalRouterManager;
import com.briberia.adapters.agent.routercard.driver.InternalRouterManagerMBean;
import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;

import java.util.Map;

public class InternalRouterAgent extends AbstractAgent {
    private InternalRouterManager routerManager;
    
    /**
     * If registration fails, the error is wrapped in a RuntimeException, so no agent exists
     * without a registered manager.
     */
    public InternalRouterAgent() {
        try {
        	routerManager = new InternalRouterManager();
            MBeanUtils.registerMBean(routerManager, 
                    InternalRouterManagerMBean.MBEAN_NAME,
                    InternalRouterManagerMBean.class);
        } catch (Exception e) {
            throw new RuntimeException("Cannot register the InternalRouterManagerMBean", e);
        }
    }
    
    
    /**
     * params is not used; only the manager is started.
     */
    public synchronized void init(Map params) throws ServiceException {
        routerManager.start();
    }

    public synchronized void stop() {
        super.stop();

        if (routerManager != null) {
        	routerManager.stop();
        }
    }
}
