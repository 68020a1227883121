/*
 * Brings up an IP alias on the system Ethernet interface when the service starts and removes it
 * when the service stops, doing nothing on development systems. start connects over JMX to the
 * executive management MBean, reads the machine address and netmask, and closes the connection. If
 * an alias is already bound, it only registers a shutdown hook. Otherwise it resolves the address,
 * registers the hook, creates the alias with ifconfig and announces it with a gratuitous ARP. stop
 * hands removal to IPAliasUtil.
 */
package com.briberia.executive.service.services;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.process.ProcessUtil;
import com.briberia.executive.ExecutiveManagementMBean;
import com.briberia.executive.service.util.IPAliasUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;

import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Add an IPAliases interface on frame bootup from info stored on Executive MBean.
 *
 */
public class IPAliasingService implements Serviceable {

    private static final Log log = LogFactory.getLog(IPAliasingService.class);

    private String frameInetAddress;
    private ExecutiveManagementMBean execMBean;
    /**
     * Typed as Object and passed through String.valueOf, so whatever the MBean returns ends up in
     * the ifconfig argument as text.
     */
    private Object frameNetMask;
    private final boolean checkForDuplicate = false ;

    private static Serviceable instance = new IPAliasingService();

    /**
     * Return the singleton instance of this service
     *
     * @return the singleton instance of this service
     */
    public static Serviceable getInstance() {
        return instance;
    }

    /**
     * Read once when the class loads. Every alias check, creation, ARP and removal below uses this
     * same name.
     */
    private static String configuredEthInterfaceName = NativeInfo.getSystemEthInterfaceName();


    private IPAliasingService() {

    }

    /**
     * The arguments are ignored. The settings come from the executive MBean, not from the caller.
     */
    public void start(String[] arguments) throws ServiceException {

        if(NativeInfo.isDevelopmentSystem()) {
            return ;
        }

        // Get Executive Management stub
        JMXServiceURL url = null;
        try {
            // The system property com.briberia.executive.jmxurl overrides the default, which is the
            // local RMI registry on port 8086.
            String urls = System.getProperty("com.briberia.executive.jmxurl");
            if(urls==null) {
                urls = "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi";
            }
            url = new JMXServiceURL(urls);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new ServiceException("invalid executive JMX service URL", e);
        }

        JMXConnector jmxc;
        try {
            // A null environment map is passed, so the connection is made with default settings.
            jmxc = JMXConnectorFactory.connect(url,null);
            MBeanServerConnection executiveMbsc = jmxc.getMBeanServerConnection();
            execMBean = (ExecutiveManagementMBean) MBeanUtils.getMBeanProxy(executiveMbsc, ExecutiveManagementMBean.MBEAN_NAME, ExecutiveManagementMBean.class);

        } catch (IOException e) {
            log.fatal("cannot connect to executive MBean server", e);
            throw new ServiceException("cannot connect to executive MBean server");
        }

        // Both values are read through the proxy while the connection is still open. The finally
        // block closes it even when a read throws.
        try {
            frameInetAddress = execMBean.getMachineAddress();
            frameNetMask = execMBean.getMachineNetMask();
        } finally {
            try {
                jmxc.close();
            } catch (IOException e) {
                log.warn("cannot close connection to executive MBean server", e);
            }
        }

        // Does an alias exists yet?
        if(isAliasBounded(frameInetAddress)) {
            // yes then will only take it down at shutdown
            Runtime.getRuntime().addShutdownHook(new IPAliasingShutdownHook(this));
            // An alias that already exists is left as it is. No ifconfig or ARP is run, only the
            // shutdown hook is added.
            return ;
        }

        // Resolving the address first means a bad name throws before any hook is registered or any
        // command is run.
        try {
            InetAddress.getByName(frameInetAddress);
        } catch (UnknownHostException e) {
            throw new ServiceException("IPAliasing cannot resolve name " + frameInetAddress, e);
        }


        Runtime.getRuntime().addShutdownHook(new IPAliasingShutdownHook(this));

        // Create the IPAlias/Interface
        String args = "/sbin/ifconfig " + configuredEthInterfaceName + ":0 " +
            frameInetAddress + " netmask " + frameNetMask;
        // The array is what actually runs; args is only used for logging. For example, interface
        // eth0 with address A and mask M runs "/sbin/ifconfig eth0:0 A netmask M".
        String[] command = {
            "/sbin/ifconfig",
            configuredEthInterfaceName + ":0",
            String.valueOf(frameInetAddress),
            "netmask",
            String.valueOf(frameNetMask)
        };
        log.info("starting IPAliasing native: " + args);
        // The exit status is not checked, so the ARP step runs whether or not the alias came up.
        ProcessUtil.loadProcess(command, "IPAliasing");

        // Send out a gratuitous ARP
        if(NativeInfo.isAXO2() || NativeInfo.isPMV()) {
            // arping on AXO2 and PMV systems
            args = "/usr/bin/arping -U -c 2 -I " + configuredEthInterfaceName + " " + frameInetAddress;
            // On AXO2 and PMV systems this sends two unsolicited ARP packets (-U -c 2) from the
            // configured interface.
            command = new String[] {
                "/usr/bin/arping", "-U", "-c", "2", "-I",
                String.valueOf(configuredEthInterfaceName),
                String.valueOf(frameInetAddress)
            };

        } else {
            // normal method
            args = "/bin/gratarp -i " + configuredEthInterfaceName + " -a " + frameInetAddress;
            command = new String[] {
                "/bin/gratarp", "-i",
                String.valueOf(configuredEthInterfaceName),
                "-a",
                String.valueOf(frameInetAddress)
            };


        }

        log.info("executing gratuitous ARP command: " + args);
        ProcessUtil.loadProcess(command, "gratuitous ARP");
    }


    /**
     * The parameter is not used. The result depends only on the script's exit status for the
     * interface name, where 0 means an alias is bound.
     */
    private boolean isAliasBounded(String frameInetAddress) {

        // is alias bounded
        return ProcessUtil.loadProcess("/usr/local/k3/bin/isipalias.bash " + configuredEthInterfaceName, "ifconfig test") == 0;
    }


    /**
     * Reloading is a no-op.
     */
    public void reload(String[] args) throws ServiceException {
    }


    public void stop() {

        if(NativeInfo.isDevelopmentSystem()) {
            return ;
        }

        // Takes down the ":0" alias created in start, on the same interface name.
        IPAliasUtil.removeIPAliasing(configuredEthInterfaceName);

    }

}
