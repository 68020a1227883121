package com.briberia.commons.management;

import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Class that will manage the connection to and retrieval of an MBean.
 * 
 * It will ask the connection manager for a proxy, or use the local instance
 * when the MBean is registered locally. This mbean will be given to every listener.
 * 
 * The same mbean object will be reused for all the diffrent listeners.
 * 
 * When the connection is lost, the mbeanLost() method of all listeners will be called
 * while the connection is re-established; when the connection is finally established,
 * the mbeanFound() methods will be called.
 * 
 * @param <T>
 */
public class MBeanConnector<T> implements DisconnectNotification, Runnable, MBeanRegistryListener {

	private static final Log log = LogFactory.getLog(MBeanConnector.class);
	
	private static final List<String> localIps = new ArrayList<String>();	
	static {
		try {
			
			Enumeration<NetworkInterface> networkInterfaces = 
				NetworkInterface.getNetworkInterfaces();
			
			while(networkInterfaces.hasMoreElements()) {
				
				NetworkInterface net = networkInterfaces.nextElement();
				
				Enumeration<InetAddress> inetAdresses = net.getInetAddresses();
				while(inetAdresses.hasMoreElements()) {
					InetAddress address = inetAdresses.nextElement();
					localIps.add(address.getHostAddress().toLowerCase());
					localIps.add(address.getHostName().toLowerCase());
				}
				
			}
			
		} catch (SocketException e) {
			log.warn("Could not initialise our local IP Address list, all MBean will be considered as remote",e);
		}
	}
	
	/**
	 * The time to wait before doing another connection attempt. in milliseconds.
	 */
	private static final int WAIT_TIME = 5000;
	
	/**
	 * Thread started to loop until a connection is established with the mbean.
	 */
	private Thread thread;
	
	/**
	 * Whether the listeners must be told that the mbean was lost
	 */
	private volatile boolean notifyLost = false;
	
	/**
	 * The proxy to the remote mbean.
	 */
	private T mbean;
    
	private final String jmxServerIP;
	private final String jmxServerPort;
	
	/**
	 * The url of the remote MBean
	 */
	protected final JMXServiceURL jmxURL;
	
	/**
	 * The name of the mbean in the mbeanserver.
	 */
	protected final String mbeanName;
	
	/**
	 * The interface on which we are calling our proxy.
	 */
	private final Class<T> mbeanClass;
	
	/**
	 * lock used to synchronize the access to the mbean.
	 */
	private final Object lock = new Object();
	
	/**
	 * defines if we are handling a local or remote mbean
	 */
	private final boolean localMBean;
	
	/**
	 * The listeners which are attached to this connector.
	 */
	private final List<MBeanConnectorListener<T>> connectorListeners = 
        Collections.synchronizedList(new ArrayList<MBeanConnectorListener<T>>());
	
	/**
	 * Constructs an MBean Connector.
	 * 
	 * @param jmxServerIP the ip of the JMX server
	 * @param jmxServerPort
	 * @param mbeanName
	 * @param mbeanClass
	 */
	public MBeanConnector(final String jmxServerIP, final String jmxServerPort, final String mbeanName,
			final Class<T> mbeanClass) {
		this(MBeanUtils.getURL(jmxServerIP, jmxServerPort), mbeanName, mbeanClass);
	}
	
	/**
	 * Constructs an MBean Connector.
	 * 
	 * @param jmxURL
	 * @param mbeanName
	 * @param mbeanClass
	 */
	public MBeanConnector(final JMXServiceURL jmxURL, final String mbeanName,
			final Class<T> mbeanClass) {
		
		this.jmxURL    = jmxURL;
		
				
		String tempUrl = this.jmxURL.toString();
		jmxServerIP   = tempUrl.substring("service:jmx:rmi:///jndi/rmi://".length(),
				tempUrl.indexOf(":", "service:jmx:rmi:///jndi/rmi://".length()));
		jmxServerPort = 
			tempUrl.substring(tempUrl.indexOf(":", "service:jmx:rmi:///jndi/rmi://".length()) +
					":".length(), tempUrl.indexOf("/jmxrmi"));
		
		this.mbeanName = mbeanName;
		this.mbeanClass = mbeanClass;
		localMBean = isLocal();
		
		if(log.isDebugEnabled()) {
			
			log.debug("MBean: " + this.mbeanName + 
					" URL: " + this.jmxURL + 
					" IP: " + jmxServerIP +
					" Port: " + jmxServerPort +
					" Class: " + this.mbeanClass +
					" Local: " +  localMBean);
			
		}
	
		if (!localMBean) {
			
	        try {
	            
	            mbeanClass.getMethod("poke");
	            
	        } catch (SecurityException e) {
	            // ok
	            
	        } catch (NoSuchMethodException e) {
	            
	            log.warn("It is recommended to implement the poke method. MBean=" + mbeanClass);
	            
	        }	        
	        
		}
		
		if(localMBean) {

            MBeanLocalRegistry.getInstance().addListener(mbeanName, this);

		}
		
	}
	
	private boolean isLocal() {
		
		if(	jmxServerIP != null &&
			localIps.contains(jmxServerIP.toLowerCase()) && 
			JMXServerUtils.getJMXActivePorts().contains(jmxServerPort))
			return true;
		
		return false;
	}

	/**
	 * Add a new MBean listener
	 * @param connectorListener
	 */
	public void addMBeanConnectorListener(MBeanConnectorListener<T> connectorListener) {
		connectorListeners.add(connectorListener);
		
		T mbean = getMBean();
		if(mbean != null) {
			connectorListener.mbeanFound(mbean);
		}
	}

	/**
	 * Remove an MBean listener
	 * @param connectorListener
	 */
	public void removeMBeanConnectorListener(MBeanConnectorListener<T> connectorListener) {
		connectorListeners.remove(connectorListener);
	}
	
	/**
	 * Method used to get a proxy or local instance of the requested MBean.
	 * 
	 * @return the obtained mbean
	 */
	public T getMBean() {
		
		T tmpMbean = mbean;

		try {
			
			if (tmpMbean != null) {
				
	            if(tmpMbean instanceof Pokable) {
                    ((Pokable)tmpMbean).poke();
                } else {
                    try {
                        // try reflection (even if we cannot cast the mbean it
                        //     might have a poke method
                        Method pokeMethod = tmpMbean.getClass().getMethod("poke");
                        pokeMethod.invoke(tmpMbean);
                    } catch (NoSuchMethodException e) {
                        // ok
                    } catch (IllegalArgumentException e) {
                        // ok
                    } catch (IllegalAccessException e) {
                        // ok
                    }
                }
			
			}
		} catch (Exception e) {
				
			log.debug("Could not poke mbean", e);

			/* something happened with our connection and we could not
			 * get the mbean anymore.
			 */
			reconnect();
			
			tmpMbean = null;
		}

		return tmpMbean;
	}
    
	public T getMBeanNoPoke() {
        
        return mbean;
	    
	}
	
	/**
	 * Run the MBean Connector. If the mbean is not available, we will
	 * keep on trying until we get the connection established.
	 */
	public void run() {
		
		boolean errorLogged = false;
		boolean notifyFound = false;
		while(!shouldStop()) {
			
			if(notifyLost) {
				try {
					notifyMBeanLost();	
				} catch (Exception e) {
					log.error("Exception in listener (mbeanLost)", e);
				}
				notifyLost = false;
			}
			
			try {

				synchronized(lock) {
					
					if(shouldStop()) return;
					
					/*
					 * Already connected: wait until reconnect or abort is invoked.
					 */
					if(mbean != null) {
						lock.wait();
						continue;
					}
					
					mbean = JmxConnectionManager.getInstance().getMBeanProxy(
							jmxURL, 
							mbeanName,
							mbeanClass,
							1000,
							this
						);
					
					if(errorLogged) {
						log.info("Got back " + mbeanClass.getName() + 
								" from '" + jmxServerIP + "'");
						errorLogged = false;
					}
					
					notifyFound = true;
					
				}	
				
				if(notifyFound) {
					notifyMBeanFound(mbean);
					notifyFound = false;
				}
				
				/*
				 * Wait for another round or until
				 * reconnect is invoked.
				 */
				waitWithTimeout();
				
			} catch (UndeclaredThrowableException e) {
				
				log.error("Error occurred while trying to get MBean.",e);
				
				waitWithTimeout();
				
			} catch (Exception e) {
				
				if (log.isDebugEnabled()) {
					
					log.debug("Could not get " + mbeanClass.getName() + 
										" from '" + jmxServerIP + "'",e);
					
				} else {
					
					if (!errorLogged) {
						
						log.info("Could not get " + mbeanClass.getName() + 
									" from '" + jmxServerIP + "'");
						errorLogged = true;
						
					}
					
				}
				
				waitWithTimeout();
				
				reconnect();
			}
		}
		
	}
	
	/**
	 * Method that will stop the thread until it is notified or that the
	 * WAIT_TIME expires.
	 */
	private void waitWithTimeout() {
		try {
			
			synchronized(lock) {				
				lock.wait(WAIT_TIME);
			}
			
		} catch (InterruptedException e) { /* interruption only ends the wait early */ }
	}
	
	/**
	 * Notify all listeners that we found a new MBean.
	 */
	protected void notifyMBeanFound(T mbean) {
		
		if(mbean == null) {
			return;
		}
		
		for(MBeanConnectorListener<T> connectorListener : new ArrayList<MBeanConnectorListener<T>>(connectorListeners)) {
			try {
				connectorListener.mbeanFound(mbean);
			} catch (Exception e) {
				log.error("Exception in listener (mbeanFound)", e);
			}
		}
        
        synchronized(this) {
            
            notifyAll();
        
        }
	}
	
	/**
	 * Notify all listeners that we lost an MBean.
	 */
	protected void notifyMBeanLost() {
		
		for(MBeanConnectorListener<T> connectorListener : new ArrayList<MBeanConnectorListener<T>>(connectorListeners)) {
			try {
				connectorListener.mbeanLost();
			} catch (Exception e) {
				log.error("Exception in listener (mbeanLost)", e);
			}
		}
		
	}
	
	/**
	 * Reconnect to the mbean.
	 */
	public void reconnect() {
		
		/* If the mbean was not null	
		 * then someone has lost the connection 
		 * so wake up all listeners 
		 */		
		synchronized(lock) {
			
			// a loss not yet told stays to be told
			notifyLost = notifyLost || (mbean != null);
			
			mbean = null;
			
			lock.notifyAll();
			
		}
	}
	
	/**
	 * Receive the disconnection notification.
	 */
	public void disconnectNotification() {
		reconnect();
	}
	
	/**
	 * Start the connector that will try to connect to the resource. 
	 */
	public void start() {
		
		if(!localMBean) {
			
			synchronized(lock) {
				
				if(thread == null) {
					thread = new Thread(this);
					thread.setName("MBeanConnector thread for " + mbeanName + " at " + jmxURL.toString());
					thread.start();
				}
			
			}
			
		}
	}
	
	/**
	 * Stop the connector.
	 */
	public void abort() {
		
		synchronized(lock) {
			
			thread = null;
			
			try {
				JmxConnectionManager.getInstance().removeDisconnectNotification(jmxURL, this);
			} catch (Exception e) {
				// do nothing
			}
			
			lock.notifyAll();
			
		}
		
		if(localMBean) {
            
            MBeanLocalRegistry.getInstance().removeListener(mbeanName, this);
            
		}
		
	}
	
	/**
	 * Check if the connector should stop.
	 */
	private boolean shouldStop() {
		return thread != Thread.currentThread();
	}

	public void localMBeanFound(Object mbean) {
		synchronized(lock) {
			if(!mbeanClass.isAssignableFrom(mbean.getClass()))
				return;
			this.mbean =  (T)mbean;
		}	
		notifyMBeanFound(this.mbean);
	}
	
	public void localMBeanLost() {
		synchronized(lock) {
			this.mbean = null;
		}	
		notifyMBeanLost();
	}
	
}
