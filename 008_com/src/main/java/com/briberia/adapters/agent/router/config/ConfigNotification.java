/*
 * Wraps RouterManagerData as the user data of a JMX notification of type CONFIG_CHANGE, stamped
 * with a process-wide sequence number and the current time.
 */
package com.briberia.adapters.agent.router.config;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

import javax.management.Notification;

public class ConfigNotification extends Notification {

	/**
	 * Descriptor for changing configuration data.
	 */
	public static final String CONFIG_CHANGE = "com.briberia.config";
	private static transient volatile long seq = 0;

	/**
	 * Synchronized so concurrent constructors get distinct numbers. When the counter reaches
	 * Long.MAX_VALUE that value is returned and the counter resets to 0, so the next number is 1.
	 */
	private static synchronized long nextSeq() {
		long next = ++seq;
		if (seq == Long.MAX_VALUE) {
			seq = 0;
		}
		return next;
	}

	public ConfigNotification(Object source, RouterManagerData routerManagerData) {
		super(CONFIG_CHANGE, source, nextSeq(), System.currentTimeMillis());
		setUserData(routerManagerData);
	}

	public RouterManagerData getRouterManagerData() {
		return (RouterManagerData) getUserData();
	}

}
