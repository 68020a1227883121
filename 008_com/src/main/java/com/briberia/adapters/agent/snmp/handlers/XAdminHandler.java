/*
 * Base for handlers that need the XAdmin management bean. getXadmin connects a JMX proxy through
 * JmxConnectionManager on first use and keeps it until disconnectNotification clears it. getConfig
 * fetches the machine network configuration through that proxy and caches it. The constructor
 * tries the fetch eagerly.
 */
package com.briberia.adapters.agent.snmp.handlers;

import com.briberia.adapter.vroom.data.NetworkConfigBean;
import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.commons.management.DisconnectNotification;
import com.briberia.commons.management.JmxConnectionManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class XAdminHandler extends AbstractHandler implements DisconnectNotification {

	private static final Log log = LogFactory.getLog(XAdminHandler.class);

	/**
	 * A null value means not connected. The next getXadmin call then reconnects.
	 */
	private XAdminMBean xadmin = null;

	/**
	 * Cached after a successful fetch and not cleared on disconnect, so a reconnect does not
	 * refresh it.
	 */
	private NetworkConfigBean[] config;
	
	public XAdminHandler()
	{
		try
		{
			// A failure here is only logged, so construction still succeeds and config stays null
			// until getConfig is called again.
			config = getConfig();
		}
		catch(Exception e)
		{
			log.error(e);
		}
	}

	public NetworkConfigBean[] getConfig() throws Exception
	{
		if(config == null)
		{
			// A null result from getMachineConfig leaves config null, so the next call fetches
			// again.
			config = getXadmin().getMachineConfig();
		}
		return config;
	}
	
	/**
	 * Handle disconnection events for the XAdmin MBean, causing a reconnect
	 * on the next call to getXadmin.
	 */
	public void disconnectNotification() {
		xadmin = null;
	}

	public XAdminMBean getXadmin() throws Exception {
		if (xadmin == null) {
			try
            {
                // Connects to a JMX RMI connector on localhost port 8086. This handler is passed
                // in as the DisconnectNotification callback, which is how disconnectNotification
                // can reset the proxy.
                xadmin =
                    JmxConnectionManager.getInstance().getMBeanProxy(
                        "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi",                                
                        XAdminMBean.MBEAN_NAME,
                        XAdminMBean.class, 
                        1000, this);
            }
            catch (Exception e)
            {
            	log.error(e);
            	// The exception is logged and rethrown, and xadmin stays null, so the next call
            	// tries to connect again.
            	throw e;
            }
		}
		
		return xadmin;
	}
}
