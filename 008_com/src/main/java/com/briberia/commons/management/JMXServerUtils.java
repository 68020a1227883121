/*
 * Builds a standalone MBean server, registers the JVM's platform MXBeans into it under their
 * standard object names, and exposes it through an RMI connector. createMBeanServer registers the
 * beans before addJMXConnector runs, so any bean that registers is already present when the
 * connector accepts clients. The port of each started connector is kept as a string in a static
 * list, which MBeanConnector.isLocal checks to tell whether a URL points back at this JVM.
 * Failures to register optional beans are logged and skipped rather than thrown.
 */
package com.briberia.commons.management;

import java.io.IOException;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryManagerMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.reflect.Method;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogManager;

import javax.management.InstanceAlreadyExistsException;
import javax.management.JMException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import com.briberia.commons.util.VMVersionComparator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JMXServerUtils {

	private static final Log log = LogFactory.getLog(JMXServerUtils.class);

	private static final List<String> serverPorts = new ArrayList<String>();
	
	public static void createMBeanServer(int port) 
		throws IOException, JMException {
		
		// This is a new server rather than the platform one, so the platform MXBeans must be
		// registered into it explicitly.
		MBeanServer server = MBeanServerFactory.createMBeanServer();
		registerPlatformMBeans(server);
		addJMXConnector(server, port);
			
	}
	
	public static void registerPlatformMBeans(MBeanServer server) throws JMException {
		if (VMVersionComparator.getInstance().compare("1.5") >= 0) {
	        
	        register( server, ManagementFactory.getRuntimeMXBean(), "java.lang:type=Runtime" );
	        register( server, ManagementFactory.getOperatingSystemMXBean(),
	                  "java.lang:type=OperatingSystem" );
	        register( server, ManagementFactory.getThreadMXBean(), "java.lang:type=Threading" );
	        register( server, ManagementFactory.getMemoryMXBean(), "java.lang:type=Memory" );
	        // Boolean.getBoolean reads a system property, and only the value "true" (in any case)
	        // skips the compilation bean. An unset property still registers it.
	        if(!Boolean.getBoolean("com.briberia.commons.management.usejprofiler")) {
	            register( server, ManagementFactory.getCompilationMXBean(),
	            		"java.lang:type=Compilation");
	        }
	        register( server, ManagementFactory.getClassLoadingMXBean(), "java.lang:type=ClassLoading" );
	        register( server, LogManager.getLoggingMXBean(), 
	                "java.util.logging:type=Logging" );
	
	        // Any failure here ends only this block. Remaining managers and pools are skipped, but
	        // the HotSpot registration below still runs.
	        try {
	            // register every memory manager and memory pool individually
	            final List<MemoryManagerMXBean> memorynManagerMBeans = ManagementFactory.getMemoryManagerMXBeans(); 
	            for ( int x = 0; x < memorynManagerMBeans.size(); x++ ) {
	                final MemoryManagerMXBean mgr = memorynManagerMBeans.get(x);
	                // A manager that is also a collector gets a GarbageCollector name. For
	                // example, the name "Copy" becomes
	                // "java.lang:type=GarbageCollector,name=Copy".
	                register( server, mgr, getMBeanObjectName( mgr ) );
	            }
	            
	            final List<MemoryPoolMXBean> memoryPools = ManagementFactory.getMemoryPoolMXBeans(); 
	            for ( int x = 0; x < memoryPools.size(); x++ ) {
	                final MemoryPoolMXBean pool = memoryPools.get(x);
	                register( server, pool, getMBeanObjectName( pool ) );
	            }
	                
	        } catch ( Throwable t ) {
				log.warn("cannot register platform memory beans", t);
	        }
	        
	        // Resolved by reflection so that neither the method nor the com.sun interface has to
	        // exist. If either is absent, the case is treated as expected and ignored.
	        try {
	            // "dynamically" obtain a reference to the HotSpotDiagnosticMXBean so we don't immediately
	            //    prompt a class not found in non-HotSpot JVMs
	            Method getPlatformMBeans = ManagementFactory.class.getMethod( "getPlatformMXBeans", new Class[] { Class.class } );
	            Class hotSpotDiagnosticMXBeanClass = Class.forName( "com.sun.management.HotSpotDiagnosticMXBean" );
	            Object hotSpotDiagnosticMXBeans = getPlatformMBeans.invoke( null, new Object[] { hotSpotDiagnosticMXBeanClass } );
	            // invoke returns Object, so only a List result is walked, and each element is
	            // registered under the same fixed name.
	            if ( hotSpotDiagnosticMXBeans instanceof List) {
	                for (Object hotSpotDiagnosticMXBean : (List)hotSpotDiagnosticMXBeans) {
	                    register( server, hotSpotDiagnosticMXBean, "com.sun.management:type=HotSpotDiagnostic" );
	                }
	            }
	        } catch ( NoSuchMethodException e ) {
	            // this is ok, if we don't have the method we probably don't have the 
	            //   HotSpotDiagnosticMXBean anyhow.
	        } catch ( ClassNotFoundException e ) {
	            // no worries, we are running a non HotSpot VM
	            
	        } catch ( Throwable t ) {
				log.warn("cannot register the HotSpotDiagnosticMXBean", t);
	        	
	       }
	            
		} else {
			log.warn("Using a 1.4 JVM. 1.5 MBeans have not been registered.");
		}

	}
	
	/**
	 * A null bean is logged and skipped, so one absent bean does not stop the rest. A duplicate
	 * name or a non-compliant bean throws to the caller.
	 */
	private static void register( MBeanServer server, Object bean, String beanName )
    throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException,
        MalformedObjectNameException, NullPointerException {
        
        if (bean == null) {
            log.warn("could not register (get) " + beanName);
        } else {
            server.registerMBean( bean, new ObjectName( beanName ) );
        }
        
    }	

	public static void addJMXConnector(MBeanServer server, int port) throws IOException {

		// start the registry
		LocateRegistry.createRegistry(port);
		
		// create the service url
		JMXServiceURL url = 
			new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" +
								port + "/jmxrmi");
		
		// create the JMXConnectorServer
		JMXConnectorServer con = 
			JMXConnectorServerFactory.newJMXConnectorServer(url, null, server);
		
		// start the connector
		con.start();
		
		// Reached only after start succeeds, so a failed start leaves the port out of the list.
		// The string "9999" is compared as text with the port that MBeanConnector parses from a
		// URL.
		serverPorts.add(String.valueOf(port));
	}

	/**
	 * Returns the live list, not a copy, so callers see ports added later.
	 */
	public static List<String> getJMXActivePorts() {
		return serverPorts;
	}
	
    private static String getMBeanObjectName( MemoryPoolMXBean pool ) {
        return "java.lang:type=MemoryPool,name=" + pool.getName();
    }
    /**
     * Overloads are chosen by static type, so a GarbageCollectorMXBean passed in as a
     * MemoryManagerMXBean arrives here. The instanceof check forwards it to the collector naming.
     */
    private static String getMBeanObjectName( MemoryManagerMXBean mgr ) {
    	if ( mgr instanceof GarbageCollectorMXBean) {
    		return getMBeanObjectName((GarbageCollectorMXBean)mgr );
    	}
        return "java.lang:type=MemoryManager,name=" + mgr.getName();
    }
    private static String getMBeanObjectName( GarbageCollectorMXBean gc ) {
        return "java.lang:type=GarbageCollector,name=" + gc.getName();
    }    
	
}
