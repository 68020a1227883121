/*
 * Holds one process-wide connector to a JMX MBean server whose URL is read from a system property,
 * with a local RMI address as the default. A static initializer builds it when the class loads,
 * and the constructor creates four MBeanProxy objects, one for each remote manager. Each proxy
 * starts its MBeanConnector and registers itself as that connector's listener. The synchronized
 * getters return the current remote MBean and may block for about five seconds when none is known
 * yet. close stops all four connectors.
 */
package com.briberia.adapter.vroom.util;

import com.briberia.adapter.vroom.server.mbeans.ChannelManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.DashBoardManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.LayoutManagerMBean;
import com.briberia.adapter.vroom.server.mbeans.RoomsManagerMBean;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;

import java.net.MalformedURLException;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A convenient class allowing to easiy connect to the Vroom server
 */
public class VroomConnector {

    private static final Log log = LogFactory.getLog(MBeanConnector.class);

    
    // Singleton
    private static VroomConnector instance;
    
    static {
        // Defines the vroom MBean Server URL. 
        // It can be overriden by system property "com.briberia.adapters.vroom.jmxurl"
        String vroomUrlString = null;
        JMXServiceURL vroomUrl;
        try {
            vroomUrlString = System.getProperty("com.briberia.adapters.vroom.jmxurl", 
                    "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi");
            vroomUrl = new JMXServiceURL(vroomUrlString);
        } catch (MalformedURLException e) {
            // Incorrect URL -> nothing can be done
            log.fatal("Invalid URL: "+ vroomUrlString, e);
            // Throwing from a static initializer makes class loading fail with
            // ExceptionInInitializerError, and later uses of the class fail with
            // NoClassDefFoundError.
            throw new RuntimeException("Invalid URL: " + vroomUrlString, e);
        }
        // The instance is created eagerly, so getInstance never returns null once the class has
        // loaded.
        instance = new VroomConnector(vroomUrl);
    }

    
    /** URL of the vroom server **/
    private final JMXServiceURL vroomUrl;

    /** Proxy variables **/
    private final MBeanProxy<RoomsManagerMBean> roomsManagerProxy    ;
    private final MBeanProxy<LayoutManagerMBean> layoutManagerProxy ;
    private final MBeanProxy<ChannelManagerMBean> channelManagerProxy  ;
    private final MBeanProxy<DashBoardManagerMBean> dashboardManagerProxy  ;
    
    /**
     * Creates a connector to the given URL
     */
    private VroomConnector(JMXServiceURL url) {
        this.vroomUrl = url; 

        // Each proxy starts its connector in its constructor, so connection attempts begin as soon
        // as the class loads, before any getter is called.
        roomsManagerProxy = new MBeanProxy<RoomsManagerMBean>(vroomUrl, RoomsManagerMBean.MBEAN_NAME, RoomsManagerMBean.class);
        layoutManagerProxy = new MBeanProxy<LayoutManagerMBean>(vroomUrl, LayoutManagerMBean.MBEAN_NAME, LayoutManagerMBean.class);
        channelManagerProxy = new MBeanProxy<ChannelManagerMBean>(vroomUrl, ChannelManagerMBean.MBEAN_NAME, ChannelManagerMBean.class);
        dashboardManagerProxy = new MBeanProxy<DashBoardManagerMBean>(vroomUrl, DashBoardManagerMBean.MBEAN_NAME, DashBoardManagerMBean.class);
    }
    
    /**
     * Disconnect from vroom server.
     */
    public synchronized void close() {
        roomsManagerProxy.clean();
        layoutManagerProxy.clean();    
        channelManagerProxy.clean() ;     
        dashboardManagerProxy.clean();
    }
    
    /**
     * Gets the singleton instance for the Vroom connector
     */
    public static VroomConnector getInstance() {
        return instance;
    }
    
    /** Allows access to the room manager mbean */
    public synchronized RoomsManagerMBean getRoomsManager() throws ServiceException {
        // Getters synchronize on this connector, while a proxy's wait releases only its own lock,
        // so other getters stay blocked until that wait ends.
        return roomsManagerProxy.getMBean();
    }
    
    /** Allows access to the layout mbean */
    public synchronized LayoutManagerMBean getLayoutManager()  throws ServiceException {
        return layoutManagerProxy.getMBean();
    }    
    
    /** Allows access to the channel manager mbean */
    public synchronized ChannelManagerMBean getChannelManager()  throws ServiceException {
        return channelManagerProxy.getMBean();
    }    
        

    /** Allows access to the dashboard mbean */
    public synchronized DashBoardManagerMBean getDashBoardManager()  throws ServiceException {
        return dashboardManagerProxy.getMBean();
    }    
    

    private static class MBeanProxy<T> implements MBeanConnectorListener<T> {
        private final String mbeanName;
        private final MBeanConnector<T>  connector;
        private T manager;
        /**
         * Guards manager between the calling thread in getMBean and the connector's mbeanFound and
         * mbeanLost callbacks.
         */
        private Object mBeanLock = new Object();
        public MBeanProxy(JMXServiceURL jmxURL, String mbeanName, Class<T> mbeanClass) {
            this.mbeanName = mbeanName;
            
            this.connector = new MBeanConnector<T>(jmxURL, mbeanName, mbeanClass);
            connector.addMBeanConnectorListener(this);
            connector.start();
        }

        public T getMBean() throws ServiceException {
            synchronized (mBeanLock) {
                // The value is re-read from the connector on every call rather than reused, so the
                // last cached value does not decide the result.
                this.manager = connector.getMBean();
                
                if (this.manager == null) {
                    // wait releases mBeanLock, so mbeanFound can set manager and call notifyAll to
                    // end the wait early; otherwise it returns after 5100 ms.
                    try {
                        // Waits a while. This is to give to the connector a chance to retry if it fails imediatly.
                        mBeanLock.wait(5100);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag; execution then falls through to the null
                        // check below.
                        Thread.currentThread().interrupt();
                    }
                
                    // Manager may have been filled by mbeanFound during the wait; if it is still
                    // null after the timeout or a later mbeanLost, the call fails.
                    if (manager == null) {
                        throw new ServiceException("MBean not found "+mbeanName);
                    }
                }
                
                return manager;
            }
        }
        
        @Override
        public void mbeanFound(T mBean) {
            synchronized (mBeanLock) {
                this.manager = mBean;
                // notifyAll wakes every thread waiting in getMBean on this proxy, not just one.
                mBeanLock.notifyAll();
            }
        }

        @Override
        public void mbeanLost() {
            synchronized (mBeanLock) {
                // Clearing the field makes the next getMBean query the connector again and wait if
                // needed.
                manager = null;
            }
        }

        public void clean() {
            // The listener is removed before the abort, so the abort cannot trigger callbacks into
            // this proxy.
            connector.removeMBeanConnectorListener(this);
            connector.abort();
            manager=null;
        }
    }
}
