package com.briberia.commons.management;

import com.briberia.commons.lang.ServiceException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.rmi.server.RMISocketFactory;
import java.util.Hashtable;
import java.util.Map;

import javax.management.InstanceNotFoundException;
import javax.management.ListenerNotFoundException;
import javax.management.NotificationListener;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Holds a Map of JMX contexts, keyed by the JMX URL.
 *
 */
public class JmxConnectionManager {
    
	/**
	 * Log instance
	 */
    private static final Log log = LogFactory.getLog(JmxConnectionManager.class);
    
    static {
        try {
            RMISocketFactory.setSocketFactory(
                    
                    new RMISocketFactory() {

                        @Override
                        public Socket createSocket(String host, int port) 
                            throws IOException {
                            
                            SocketAddress addr = new InetSocketAddress(host, port);
                            
                            Socket s = new Socket();
                            s.setKeepAlive(true);
                            s.setSoLinger(false, 0);
                            s.setTcpNoDelay(true);
                            
                            s.connect(addr);
                            
                            return s;
                            
                        }
                        
                        @Override
                        public ServerSocket createServerSocket(int port) 
                            throws IOException {
                            return new ServerSocket(port);

                        }
                        
                    });
        } catch (IOException e) {
            log.error("Could not set RMISocketFactory.", e);
        }
    }

    /**
	 * Key: JMXUrl
	 * Value: JmxContext
	 */
	private Map<String, JmxContext> contexts = 
        new Hashtable<String, JmxContext>();
	
    /**
     * Single instance
     */
    private static JmxConnectionManager fINSTANCE;    
    
    /**
     * Static constructor for singleton.
     */
    static { 
        fINSTANCE = new JmxConnectionManager(); 
    }
	
	/**
	 * Private constructor to enforce singleton.
	 *
	 */
	private JmxConnectionManager() {
	}
	
	/**
     * Static accessor.
     * 
     * @return the single instance object
     */
    public static JmxConnectionManager getInstance() {
        return fINSTANCE;
    }	
    
	/**
	 * Get a MBean Proxy.
	 * 
	 * @param jmxurl
	 * @param name
	 * @param clazz
	 * 
	 * @throws ServiceException
	 */
	public <T> T getMBeanProxy(JMXServiceURL jmxurl, final String name, Class<T> clazz,
			int timeout, DisconnectNotification disc)
		throws ServiceException {
		
		return getMBeanProxy(jmxurl.toString(), name, clazz, timeout, disc);
		
	}
	
	/**
     * Get a MBean Proxy.
     * 
     * @param jmxurl
     * @param name
     * @param clazz
     * 
     * @throws ServiceException
     */
    public <T> T getMBeanProxy(JMXServiceURL jmxurl, final String name, Class<T> clazz,
            int timeout)
        throws ServiceException {
        
        return getMBeanProxy(jmxurl.toString(), name, clazz, timeout, null);
        
    }	

	
	/**
	 * Get a MBean Proxy.
	 * 
	 * @param jmxurl
	 * @param name
	 * @param clazz
	 * 
	 * @throws ServiceException
	 */
	public <T> T getMBeanProxy(String jmxurl, final String name, Class<T> clazz,
			int timeout) 
        throws ServiceException {
		
		return getMBeanProxy( jmxurl, name, clazz, timeout, null );
		
	}
	
	/**
	 * Get a MBean Proxy and register a Disconnection listener to it. 
	 * 
	 * @param jmxurl
	 * @param name
	 * @param clazz
	 * @param timeout
	 * @param disc
	 * 
	 * @throws ServiceException
	 */
	public <T> T getMBeanProxy( String jmxurl, final String name, Class<T> clazz,
			int timeout, DisconnectNotification disc ) 
        throws ServiceException {
		
		JmxContext ctx = getJmxContext(jmxurl);
		
		// get the object
		T o = clazz.cast(ctx.getMBeanProxy(name, clazz, timeout, disc));
		
		return o;
	}	

	
	/**
	 * Removes a Disconection listener from a JMX Service.
     * 
	 * @param jmxurl
	 * @param disc
	 * 
	 * @throws ServiceException
	 */
	public void removeDisconnectNotification(JMXServiceURL jmxurl, DisconnectNotification disc) 
        throws ServiceException { 
		
		removeDisconnectNotification(jmxurl.toString(), disc);
	}	
	
	/**
     * Removes a Disconection listener from a JMX Service.
     * 
     * @param jmxurl
     * @param disc
     * 
     * @throws ServiceException
     */
    public void removeDisconnectNotification(String jmxurl, DisconnectNotification disc) 
        throws ServiceException {
        
        removeDisconnectNotification(jmxurl, null, disc);
    }	
	
   /**
     * Removes a Disconection listener from a JMX Service.
     * 
     * @param jmxurl
     * @param name
     * @param disc
     * 
     * @throws ServiceException
     */
    public void removeDisconnectNotification(String jmxurl, String name, DisconnectNotification disc) 
        throws ServiceException {
        
        JmxContext ctx = getJmxContext(jmxurl);
        ctx.removeDisconnectNotification(name, disc);
    }	
	
	/**
	 * Get from the Map or create if necessary the JMX context specified by
	 * the supplied jmx connection url.
	 * 
	 * @param jmxurl URL of the JMX connection
	 * @return A JmxContext
     * @throws ServiceException 
	 */
	private synchronized JmxContext getJmxContext(String jmxurl) 
        throws ServiceException {
		
		JmxContext ctx = contexts.get(jmxurl);
		
		if(ctx == null) {
            
            JMXServiceURL jmxUrl;
            
            try {
                
                jmxUrl = new JMXServiceURL(jmxurl);
                
            } catch (MalformedURLException e) {
                
                log.error("cannot get proxy for url"+jmxurl, e);
                
                throw new ServiceException(e);
                
            }
            
            ctx = new JmxContext(jmxUrl);
            
			contexts.put(jmxurl,ctx);
		}
		
		return ctx;
	}
    
    
    public void addNotificationListener(JMXServiceURL jmxUrl,
            String name, NotificationListener notificationListener) 
        throws ServiceException, InstanceNotFoundException, IOException {
        
        addNotificationListener( jmxUrl.toString(), name, notificationListener );
    }    

    public void removeNotificationListener(JMXServiceURL jmxUrl,
            String name, NotificationListener notificationListener) 
        throws InstanceNotFoundException, ListenerNotFoundException, IOException, ServiceException {
        
        removeNotificationListener(jmxUrl.toString(), name, notificationListener);
    }        
    
    public void addNotificationListener(String jmxUrl,
            String name, NotificationListener notificationListener) 
        throws ServiceException, InstanceNotFoundException, IOException{
        
        JmxContext ctx = getJmxContext(jmxUrl);
        ctx.addNotificationListener(name, notificationListener);
    }

    public void removeNotificationListener(String jmxUrl,
            String name, NotificationListener notificationListener) 
        throws InstanceNotFoundException, ListenerNotFoundException, IOException, ServiceException {
        JmxContext ctx = getJmxContext(jmxUrl);
        ctx.removeNotificationListener(name, notificationListener);
    }
    
    public void addLostListener(String jmxUrl,
            String name, LostNotification notificationListener) 
        throws ServiceException, InstanceNotFoundException, IOException{
        
        JmxContext ctx = getJmxContext(jmxUrl);
        ctx.addLostNotification(name, notificationListener);
    }

    public void removeLostListener(String jmxUrl,
            String name, LostNotification notificationListener) 
        throws InstanceNotFoundException, ListenerNotFoundException, IOException, ServiceException {
        JmxContext ctx = getJmxContext(jmxUrl);
        ctx.removeLostNotification(name, notificationListener);
    }
    
    public synchronized void resetConnection(String jmxUrl) {
        
        JmxContext ctx = contexts.get(jmxUrl);
        
        if (ctx != null) {
            ctx.reset();
            contexts.remove(jmxUrl);
        }
        
    }
    
}
