package com.briberia.adapters.agent.router.launcher;

import com.briberia.icontrol.routers.configurator.client.gui.RouterStarter;
import com.briberia.icontrol.tools.Log4JHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

import jwrapper.jwutils.JWSystem;
import jwrapper.updater.JWLaunchProperties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * KXi Router Launcher used when launching an IC Router on the KXi. 
 */
public class KXiRouterLauncher {
	// General
	private static final Logger log = Logger.getLogger(KXiRouterLauncher.class);
	 private static final String IC_ROUTER_STARTER_LOG4J_PROPERTY = "/com/briberia/icontrol/routers/configurator/client/gui/log4j_routerStarter.properties";
	 private static final String IC_ROUTER_DIR = ".iControlRouter";
	 private static final String REMOTE_IP_KEY = "remoteIP";							// System property holding the remote iControl server ip when not launched through JWrapper
	 private static final String IP_TOKEN = "@ip_token@";
	 private static final String PROPERTY_FILE = "KXiRouterLauncher.properties";
	 
	/**
	 * Launcher entry method
	 */
	public static void main(String[] args) {
		// Initialise logging for IC Router
		Log4JHelper.configureApplication(IC_ROUTER_STARTER_LOG4J_PROPERTY, IC_ROUTER_DIR);
		
		// Any failure while setting properties or starting the router is logged, and the process
		// exits with status 1.
		try {
			// Set the system property for the iControl server IP
			setSystemProperties();
			
			// Launch the IC Router
			RouterStarter.main(args);
		} catch (Exception e1) {
			log.fatal("Uncaught exception", e1);
			System.exit(1);
		}
	}

	/**
	 * Gets the remote ip property and loads in the KXi router launcher properties 
	 * and then sets these in the System.
	 * 
	 * @throws Exception If remoteIP is not set or invalid
	 */
	private static void setSystemProperties() throws Exception
	{
		// Under JWrapper the IP comes from the update URL. Otherwise it comes from the remoteIP
		// property, which defaults to 127.0.0.1.
		String ipAddress;

		// Get remote ip address
		if (JWLaunchProperties.isJWrapperSetup())
		{
			// Get the ip address as per the JWrapper url
			ipAddress = KXiRouterLauncher.getIp(JWSystem.getUpdateURL());
			if (StringUtils.isEmpty(ipAddress))
				throw new Exception("A valid IP address cannot be parsed from the url: " + JWSystem.getUpdateURL());
		}
		else
		{
			// Try get the ip address from the system property
			ipAddress = System.getProperty(REMOTE_IP_KEY, "127.0.0.1");
			// A default is supplied, so this fails only when remoteIP is explicitly set to an
			// empty string.
			if (StringUtils.isEmpty(ipAddress))
				throw new Exception("A valid IP address isn't set for property remoteIP");
		}
		
		// Get properties
		InputStream in = null;
		Properties props = new Properties();
		try
		{
			// Get properties
			in = KXiRouterLauncher.class.getResourceAsStream(PROPERTY_FILE);
			props.load(in);
			
			// Replace all @ip_token@ with actual ip address
			for (Map.Entry<Object, Object> entry : props.entrySet())
			{
				String value = (String) entry.getValue();
				// The token is used as a regular expression. It has no metacharacters, so it
				// matches literally.
				value = value.replaceAll(IP_TOKEN, ipAddress);
				
				// Every property in the file is copied into the system properties, replacing any
				// existing value with the same key.
				System.setProperty((String) entry.getKey(), value);
			}
		} catch (IOException e)
		{
			// A read failure is only logged, and the launch continues with whatever properties
			// were already set.
			log.error("Problem while reading the properties file.", e);
		} finally
		{
			try
			{
				if (in != null)
					in.close();
			} catch (Exception e)
			{
				// Ignored
			}
		}
		
		log.info("Using ip address: " + ipAddress);
		log.info("Using system properties: " + System.getProperties());
	}
	
	/**
	 * Extract the remote IP address from the JWrapper update url
	 * 
	 * @param updateUrl the url (ie. http://192.168.1.xxx:port/...)
	 * @return the host part of the url
	 */
	private static String getIp(String updateUrl)
	{
		if (StringUtils.isEmpty(updateUrl)) throw new IllegalArgumentException("updateUrl cannot be null or empty.");
		
		String remote_ip = null;
		String addressAndPort = updateUrl.substring(updateUrl.indexOf(':') + 3);
		int index = addressAndPort.lastIndexOf(':');
		remote_ip = addressAndPort.substring(0, index == -1 ? addressAndPort.indexOf('/') : index);
		
		return remote_ip;
	}
}
