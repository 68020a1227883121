package com.briberia.medit.jmx;

import java.lang.management.ManagementFactory;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

/**
 * The editor's MBean server: the platform MBean server, on which the editor's own MBeans (the
 * persister manager) are registered so a JMX console can watch them. activateMBeans makes the
 * platform MBeans available at start.
 */
public class Server {

    private static final Server instance = new Server();

    private MBeanServer mbeanServer;

    public static Server getInstance() {
        return instance;
    }

    /** Creates the platform MBean server, with its MBeans, when it does not exist yet. */
    public synchronized void activateMBeans() {
        if (mbeanServer == null)
            mbeanServer = ManagementFactory.getPlatformMBeanServer();
    }

    public synchronized MBeanServer getMBeanServer() {
        activateMBeans();
        return mbeanServer;
    }

    /** Registers the MBean under name, replacing one already registered there. */
    public ObjectInstance registerMBean(Object mbean, ObjectName name) throws InstanceAlreadyExistsException,
            MBeanRegistrationException, NotCompliantMBeanException {
        MBeanServer server = getMBeanServer();
        if (server.isRegistered(name)) {
            try {
                server.unregisterMBean(name);
            } catch (InstanceNotFoundException e) {
                // gone in between: nothing to replace
            }
        }
        return server.registerMBean(mbean, name);
    }
}
