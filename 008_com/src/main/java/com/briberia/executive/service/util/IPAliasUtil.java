package com.briberia.executive.service.util;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.process.ProcessUtil;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utility to bound or release an ipalias on the configured interface.
 *
 */
public class IPAliasUtil {

    private static Log log = LogFactory.getLog(IPAliasUtil.class);

    private static boolean checkForDuplicate = false ;

    /**
     * Bind the given inetAddress and netMask with the configured interface.
     * @param frameInetAddress -  the inet address
     * @param frameNetMask - the net mask.
     * @param configuredEthInterfaceName - the interface to bind to.
     */
    public static void addIPAliasing(String frameInetAddress, String frameNetMask, String configuredEthInterfaceName) {

        // When enabled, waits up to 5 seconds for the address to stop answering. If it still
        // answers at the deadline, no alias is created, so the address is not taken while another
        // host holds it.
        if (checkForDuplicate) {
            // wait until the address no longer answers before taking it over
            boolean reacheable = true;
            // time out... 5 seconds
            long end = System.nanoTime() + (long)5e9;
            while (reacheable && (System.nanoTime() < end)) {
                // A 1000 ms timeout becomes "ping -w 1.0" with two probes half a second apart.
                // Exit status 0 counts as reachable.
                if (!IPAliasUtil.isReachable(frameInetAddress,1000)) {
                    reacheable = false;
                }
            }
            if (reacheable) {
                return;
            }
        }

        // Create the IPAlias/Interface
        String args = "/sbin/ifconfig " + configuredEthInterfaceName + ":0 " +
                frameInetAddress + " netmask " + frameNetMask;
        String[] command = {
            "/sbin/ifconfig",
            configuredEthInterfaceName + ":0",
            String.valueOf(frameInetAddress),
            "netmask",
            String.valueOf(frameNetMask)
        };
        log.info("starting IPAliasing native: " + args);
        ProcessUtil.loadProcess(command, "IPAliasingStart");

        // The alias is created first so the ARP announces an address already on the interface.
        sendArping(frameInetAddress, configuredEthInterfaceName);
    }

    /**
     * Send an arping using arping
     * @param frameInetAddress - the inet address
     * @param configuredEthInterfaceName - the interface to send from.
     */
    public static void sendArping(String frameInetAddress, String configuredEthInterfaceName) {

        // -U sends two unsolicited ARP packets so neighbours refresh their caches.
        String args = "/usr/bin/arping -U -c 2 -I " + configuredEthInterfaceName + " " + frameInetAddress;
        log.info("sending arping command: " + args);
        ProcessUtil.loadProcess(args, "arping", 5000, 2);

    }

    /**
     * Remove any ipalias that may exists.
     * @param configuredEthInterfaceName - the interface to unbound.
     */
    public static void removeIPAliasing(String configuredEthInterfaceName) {

        if(NativeInfo.isDevelopmentSystem()) {
            return ;
        }
        // Takes down only the ":0" label, the one addIPAliasing creates.
        String args = "/sbin/ifconfig " + configuredEthInterfaceName + ":0 down";
        ProcessUtil.loadProcess(args, "IPAliasingStop");

    }

    /**
     * notify that database that some network hiccup occurred.
     * @param serviceName -  postgres
     */
    public static void notifyDB(String serviceName) {
        log.info("Notifying database: " + serviceName);
        // No restart happens on development or single-node systems. Both flags are logged to show
        // which one applied.
        if(NativeInfo.isDevelopmentSystem() || NativeInfo.isSingleNode()) {
            log.info("Database NOT notified. Is development system: " + NativeInfo.isDevelopmentSystem() + " Is single node: " +  NativeInfo.isSingleNode());
            return ;
        }

        // The postgresql init script "restart", serviceName and the log path are all passed as
        // arguments to async_shell.bash.
        String[] command = {
            "/usr/local/k3/bin/async_shell.bash",
            "/bin/bash",
            "/etc/init.d/postgresql",
            "restart",
            serviceName ,
            "/var/log/postgres-init.log"
        };
        ProcessUtil.loadProcess(command, "postgresql restart");

    }

    /**
     * returns true if the address is reachable
     * @param address a hostname or IP address
     * @param timout time out in milliseconds
     */
    public static boolean isReachable(String address, int timout) {
        // ping
        return ProcessUtil.loadProcess("ping -i 0.5 -c 2 -w " + ((double)timout/1000.0) + " " + address, "ping") == 0;
    }

}
