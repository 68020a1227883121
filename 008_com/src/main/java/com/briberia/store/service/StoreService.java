/*
 * Lifecycle service that publishes the StoreServer singleton as a JMX MBean on start and withdraws
 * it on stop. One shared instance is returned by both GetInstance and getInstance, and the
 * storeServer field serves as the registered flag, so a repeated start or stop does nothing until
 * the other has run.
 */
package com.briberia.store.service;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.management.MBeanUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StoreService implements Serviceable
{

    /**
     * Port handed to the WatchDogServer that StoreServerHibernate creates.
     */
    public static final int EXPORT_WATCH_DOG_PORT=5122;

    private static final Log log = LogFactory.getLog(StoreService.class);

    private static final Serviceable INSTANCE = new StoreService();

    private StoreServerMBean storeServer;

    private StoreService() {}

    public static Serviceable GetInstance()
    {
        return INSTANCE;
    }

    /** The name the service launcher looks up. */
    public static Serviceable getInstance()
    {
        return INSTANCE;
    }

    public void start(String[] parameters) throws ServiceException
    {
        if (this.storeServer == null)
        {
            this.storeServer = StoreServer.getInstance();
            try
            {
                MBeanUtils.registerMBean(this.storeServer, StoreServerMBean.MBEAN_NAME, StoreServerMBean.class );
            }
            catch( Exception ex )
            {
                // Registration failures reach the caller wrapped in ServiceException.
                throw new ServiceException(ex);
            }
        }
    }

    public void reload(String[] parameters) throws ServiceException
    {}

    public void stop()
    {
        if (this.storeServer != null)
        {
            try
            {
                // Cleared before unregistering, so an unregister failure is only logged and the
                // service still counts as stopped.
                this.storeServer = null;
                MBeanUtils.unregisterMBean(StoreServerMBean.MBEAN_NAME);
            }
            catch( Exception ex )
            {
                log.warn("cannot unregister bean", ex);
            }
        }
    }
}
