/*
 * Command-line client that reads master-discovery state over JMX from a local MBean server. The
 * port comes from a system property and defaults to 8089. It retries the connection once a second
 * until a shared deadline, then repeats the state query while the result is UNKNOWN, up to the
 * same deadline. Option -s prints the master slot and -m the state name; otherwise it prints both
 * as key=value lines.
 */
package com.briberia.executive.masterdiscovery;

import com.sun.org.apache.xalan.internal.xsltc.cmdline.getopt.GetOpt;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class MasterDiscoveryClient {

    private static MasterDiscoveryServerMBean proxy;
    private static final String PORT = System.getProperty("executive.masterdiscovery.JMX_PORT", "8089");
    private static final int TIMEOUT_MS = Integer.getInteger("executive.masterdiscovery.TIMEOUT_MS", 10000);
    
    public static void main( String[] args ) {
        // Option string "msa": 'a' is accepted but matches no case, so it leads to the default
        // output of both values.
        GetOpt opt = new GetOpt( args, "msa" );
        int optChar = 0;
        String result = "unknown";
        String url      = "service:jmx:rmi:///jndi/rmi://localhost:"+PORT+"/jmxrmi";
        // One deadline covers both connecting and waiting for a known state. With the default
        // 10000 ms, a 4 s connect leaves 6 s for the state wait.
        long expiration = System.currentTimeMillis() + TIMEOUT_MS;
        boolean proxyAvailable = false;
        String masterStateName = MasterState.UNKNOWN.name();
        do {
            try {
                JMXServiceURL jmxUrl = new JMXServiceURL(url);
                JMXConnector jmxc = JMXConnectorFactory.connect(jmxUrl, null);
                MBeanServerConnection mbsc = jmxc.getMBeanServerConnection();
                ObjectName oname = new ObjectName(MasterDiscoveryServerMBean.MBEAN_NAME);
                proxy = MBeanServerInvocationHandler.newProxyInstance(mbsc, oname, MasterDiscoveryServerMBean.class, false);
                proxyAvailable = true;
            } catch (Exception e) {
                // After the deadline it prints the exception and returns with no output; before
                // it, it sleeps 1 s and retries.
                if (System.currentTimeMillis() >= expiration) {
                    System.err.println(e);
                    return;
                } else {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                }                
            }
        } while (!proxyAvailable);

        masterStateName = proxy.getMasterStateName();
        // Queries repeatedly with no pause and may leave the loop still holding UNKNOWN once the
        // deadline passes.
        while (masterStateName.equals(MasterState.UNKNOWN.name()) && System.currentTimeMillis()<expiration) {
            masterStateName = proxy.getMasterStateName();
        }

        while( true ) {
             try {
                 optChar = opt.getNextOption();
             } catch( Exception ex ) {
                 // Don't print anything for exceptions if no option
             }
             switch( optChar ) {
                //the slot which hosts the master process/FME
                case 's':
                    result = proxy.getMasterSlot() + "";
                    System.out.println(result);
                    return;
                //the current status of the master
                case 'm':
                    result = proxy.getMasterStateName();
                    System.out.println(result);
                    return;
             } // switch
             // getNextOption returns -1 when the options are used up.
             if( optChar == -1 ) {
                 break;
             }
        } // while
        // Reached only when neither -s nor -m was given.
        System.out.println("com.briberia.executive.MasterSlot="+proxy.getMasterSlot());
        System.out.println("masterState="+proxy.getMasterStateName());
    }

}
