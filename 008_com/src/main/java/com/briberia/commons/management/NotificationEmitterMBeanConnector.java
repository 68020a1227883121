/*
 * Keeps JMX notification listeners and lost-connection listeners for an MBean reached through
 * MBeanConnector, and re-attaches them whenever the connector reports the MBean found again. Add
 * and remove calls update the stored lists first. They touch the live MBean only when getMBean
 * returns one, so a listener added while disconnected is attached at the next notifyMBeanFound. On
 * loss, the lost listeners are deregistered from JmxConnectionManager, and abort detaches both
 * kinds after stopping the parent.
 */
package com.briberia.commons.management;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.ListenerNotFoundException;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NotificationEmitterMBeanConnector<T extends NotificationEmitter> extends MBeanConnector<T> {

    private static final Log log = 
        LogFactory.getLog(NotificationEmitterMBeanConnector.class);

    /**
     * Copy-on-write lists let the replay loops iterate over a snapshot while other threads add or
     * remove listeners.
     */
    private final List<NotificationListener> mbeanListeners =
        new CopyOnWriteArrayList<NotificationListener>();
    
    private final List<LostNotification> lostNotificationListeners =
        new CopyOnWriteArrayList<LostNotification>();    
    
    /**
     * Holds a filter only for listeners added with one. ConcurrentHashMap rejects null values,
     * hence the null check on insert. A missing entry reads back as a null filter, which means
     * unfiltered.
     */
    private final Map<NotificationListener, NotificationFilter> notificationFilters =
        new ConcurrentHashMap<NotificationListener, NotificationFilter>();
    
    public NotificationEmitterMBeanConnector(final String jmxServerIP, final String jmxServerPort,
            final String mbeanName, final Class<T> mbeanClass) {
        super(jmxServerIP, jmxServerPort, mbeanName, mbeanClass);
    }    
    
    public NotificationEmitterMBeanConnector(final JMXServiceURL jmxURL,
            final String mbeanName, final Class<T> mbeanClass) {
        super(jmxURL, mbeanName, mbeanClass);
    }
    
    public void addNotificationListener(NotificationListener notificationListener) {
        this.addNotificationListener(notificationListener, null);
    }
    
    public void addNotificationListener(NotificationListener notificationListener,
            NotificationFilter filter) {
                
        // Duplicates are kept. Calling add(L, F) and then add(L) leaves L in the list twice and
        // mapped to F, so at the next found event both entries attach with F.
        mbeanListeners.add(notificationListener);
        
        if (filter != null) {
            notificationFilters.put(notificationListener, filter);    
        }
        
        // getMBean pokes the MBean. If the poke fails, it triggers a reconnect and returns null,
        // which leaves the listener to be attached at the next found event.
        T mbean = getMBean();
        if (mbean != null) {
            mbean.addNotificationListener(notificationListener, filter, null);
        }
    }
    
    public void removeNotificationListener(NotificationListener notificationListener)
        throws ListenerNotFoundException {
        // The stored entries are removed first, so the listener is not re-attached later even if
        // the live removal throws ListenerNotFoundException.
        mbeanListeners.remove(notificationListener);
        notificationFilters.remove(notificationListener);
        T mbean = getMBean();
        if (mbean != null) {
            mbean.removeNotificationListener(notificationListener);
        }
    }
    
    public void addLostListener(LostNotification lostNotificationListener) {
        
        lostNotificationListeners.add(lostNotificationListener);
        
        // The manager registration is made only while the MBean is reachable; otherwise
        // notifyMBeanFound makes it.
        T mbean = getMBean();
        if (mbean != null) {
            try {
                JmxConnectionManager.getInstance().addLostListener(
                        jmxURL.toString(), 
                        mbeanName, 
                        lostNotificationListener);
            } catch (Exception e) {
                log.warn("Could not add Lost Notification Listener", e);
            }
        }
    }    
    
    public void removeLostListener(LostNotification lostNotificationListener) {
        
        lostNotificationListeners.remove(lostNotificationListener);
        
        T mbean = getMBean();
        if (mbean != null) {
            try {
                JmxConnectionManager.getInstance().removeLostListener(
                        jmxURL.toString(), 
                        mbeanName, 
                        lostNotificationListener);
            } catch (Exception e) {
                log.warn("Could not remove Lost Notification Listener", e);
            }
        }
        
    }       
    
    /**
     * Attaches the listeners before the parent notifies MBeanConnectorListeners, so those
     * listeners see an MBean that already delivers notifications.
     */
    @Override
    protected void notifyMBeanFound(T mbean) {
        // Field initializers run only after the superclass constructor returns, and that
        // constructor already hands this to the local registry. These checks guard against a call
        // made while the lists are still unset.
        if (mbeanListeners != null) {
            for(NotificationListener notificationListener : mbeanListeners) {
                NotificationFilter filter = notificationFilters.get(notificationListener);
                mbean.addNotificationListener(notificationListener, filter, null);
            }
        }
        
        if (lostNotificationListeners != null) {
            for(LostNotification lostNotificationListener : lostNotificationListeners) {
                try {
                    JmxConnectionManager.getInstance().addLostListener(
                            jmxURL.toString(), 
                            mbeanName, 
                            lostNotificationListener);
                } catch (Exception e) {
                    log.warn("Could not add Lost Notification Listener", e);
                }
            }
        }
        super.notifyMBeanFound(mbean);
    }    
    
    @Override
    protected void notifyMBeanLost() {        
        // Listeners hear of the loss first. The lost listeners are then removed from the manager,
        // and notifyMBeanFound adds them back on reconnection.
        super.notifyMBeanLost();        
        if (lostNotificationListeners != null) {
            for(LostNotification lostNotificationListener : lostNotificationListeners) {
                try {
                    JmxConnectionManager.getInstance().removeLostListener(
                            jmxURL.toString(), 
                            mbeanName, 
                            lostNotificationListener);
                } catch (Exception e) {
                    log.warn("Could not remove Lost Notification Listener", e);
                }
            }
        }        
    }
    
    @Override
    public synchronized void abort() {
        // The parent stops the thread but does not clear the mbean field, so getMBean below can
        // still reach the MBean to detach listeners.
        super.abort();
        
        T mbean = getMBean();
        if (mbean != null) {
            for(NotificationListener notificationListener : mbeanListeners) {
                try {
                    // A listener that was never attached, such as one added while disconnected,
                    // throws here. The exception is ignored so that the loop goes on.
                    mbean.removeNotificationListener(notificationListener);
                } catch (ListenerNotFoundException e) {
                    // do nothing
                }                    
            }        
        }

        if (lostNotificationListeners != null) {
            for(LostNotification lostNotificationListener : lostNotificationListeners) {
                try {
                    JmxConnectionManager.getInstance().removeLostListener(
                            jmxURL.toString(), 
                            mbeanName, 
                            lostNotificationListener);
                } catch (Exception e) {
                    log.warn("Could not remove Lost Notification Listener", e);
                }
            }
        }

    }
    
}
