/*
 * Management interface for ConfigServiceJMX. The client builds its proxy from it, and extending
 * NotificationBroadcaster lets that proxy accept listeners.
 */
package com.briberia.adapters.agent.router.config;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

import javax.management.NotificationBroadcaster;

public interface ConfigServiceJMXMBean extends NotificationBroadcaster {
	public void init();
	public void stop();
	public RouterManagerData getRouterManagerData();
	public void setRouterManagerData(RouterManagerData data) throws Exception;
}
