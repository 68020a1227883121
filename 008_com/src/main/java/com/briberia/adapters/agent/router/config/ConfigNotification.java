package com.briberia.adapters.agent.router.config;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

import javax.management.Notification;

public class ConfigNotification extends Notification {

	/**
	 * Descriptor for changing configuration data.
	 */
	public static final String CONFIG_CHANGE = "com.briberia.config";
	private static transient volatile long seq = 0;

	public ConfigNotification(Object source, RouterManagerData routerManagerData) {
		super(CONFIG_CHANGE, source, ++seq, System.currentTimeMillis());
		// Wraps the shared counter so the next notification restarts at sequence 1 instead of
		// overflowing.
		if (seq == Long.MAX_VALUE) {
			seq = 0;
		}
		setUserData(routerManagerData);
	}

	public RouterManagerData getRouterManagerData() {
		return (RouterManagerData) getUserData();
	}

}
