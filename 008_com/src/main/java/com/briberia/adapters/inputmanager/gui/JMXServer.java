package com.briberia.adapters.inputmanager.gui;

import com.briberia.commons.management.JMXServerUtils;
import com.briberia.commons.management.MBeanUtils;

import javax.management.MBeanServer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A lazily created single instance whose activateMBeans starts a JMX MBean server on port 8088
 * when the platform MBean server lookup returns null. Any exception is logged and swallowed, so
 * the application still starts without JMX.
 */
public class JMXServer {
	private static final int JMX_PORT=8088;
	private static final Log log = LogFactory.getLog(JMXServer.class);
	private static JMXServer server = null;
	
	public static JMXServer getInstance() {
		if (server == null)
			server = new JMXServer();
		return server;
	}
	
	private JMXServer() {
	}
	
	public synchronized void activateMBeans() {
		try {
			MBeanServer mbeans = MBeanUtils.getPlatformMBeanServer();
			if (mbeans == null) {
				log.warn("Starting JMX server on port " + JMX_PORT);
				JMXServerUtils.createMBeanServer(JMX_PORT);
			}
		} catch (Exception e) {
			log.error("Unable to create MBean server.", e);
		}
	}
}
