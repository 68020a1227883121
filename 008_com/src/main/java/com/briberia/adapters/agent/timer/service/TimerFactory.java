/*
 * Lazily supplies a TimerManagerMBean reached through an MBeanConnector. The first lookup starts a
 * connector to port 8084 on the host named by a system property. It then waits up to 5.1 seconds
 * for mbeanFound to deliver the bean, and null is returned if none arrives. Later calls return the
 * cached reference until mbeanLost clears it. setTimerManagerInstance lets a local TimerManager be
 * injected directly.
 */
package com.briberia.adapters.agent.timer.service;

import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimerFactory implements MBeanConnectorListener<TimerManagerMBean>{
    
    private static final Log log = LogFactory.getLog(TimerFactory.class);
    private static TimerFactory fINSTANCE = new TimerFactory();
    private static volatile TimerManagerMBean timerManager = null;
    private MBeanConnector<TimerManagerMBean> timerManagerConnector;
    private final Object lock = new Object();

    private TimerFactory(){	       
    }
    
    public static TimerManagerMBean getInstance(){
        return fINSTANCE.getTimerManagerInstance();
    }
   
    private TimerManagerMBean getTimerManagerInstance() {
        // The class lock serializes lookups, while the inner lock coordinates with the connector
        // callbacks.
        synchronized(TimerFactory.class) {
            if(timerManager != null)
                return timerManager;
            
            // The connector is created and started once and then reused by every later lookup.
            if(timerManagerConnector == null) {
                timerManagerConnector = new MBeanConnector(System.getProperty("com.briberia.executive.machine.inetaddress"), 
                        "8084", TimerManagerMBean.MBEAN_NAME, TimerManagerMBean.class);
                timerManagerConnector.addMBeanConnectorListener(this);
                timerManagerConnector.start();
            }
            // Wait a while for the connector to find the MBean
            synchronized(lock) {
                timerManager = timerManagerConnector.getMBean();
                if(timerManager == null) {                
                    try {
                           // The wait releases the lock so mbeanFound can store the bean and
                           // notify; it returns on notify, on timeout, or spuriously, hence the
                           // re-check below.
                           lock.wait(5100);
                    	} catch (InterruptedException e) {
                    	    // Restores the interrupt flag so callers can still see the
                    	    // interruption.
                    	    Thread.currentThread().interrupt();
                    }
                    if(timerManager == null) {
                        log.info("TimerFactory cannot connect to TimerFactory");
                    }
                }
            }
            return timerManager;
        }
    }

    public static void setTimerManagerInstance(TimerManager timerManager) {
        TimerFactory.timerManager = timerManager;
    }

    public void mbeanFound(TimerManagerMBean mbean) {
        synchronized(lock) {
            timerManager = mbean;
            lock.notifyAll();
        }
    }
    
    public void mbeanLost() {
        synchronized(lock) {
            timerManager = null;
        }
    }
}
