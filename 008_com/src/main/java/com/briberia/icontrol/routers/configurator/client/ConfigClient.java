package com.briberia.icontrol.routers.configurator.client;

import com.briberia.icontrol.routers.configurator.proxy.ConfigProxyInterface;

import java.beans.PropertyChangeSupport;

/**
 * A connection from the configurator to one router manager's configuration service. Events go
 * out on the property handler as routerManagerName + "ROUTER_MANAGER_INIT_EVENT" (service found:
 * new value is this client; lost: old value) and + "ROUTER_MANAGER_TEXT_MESSAGE".
 */
public interface ConfigClient
{
  void init();

  void stop();

  void sendTextMessage(String message);

  PropertyChangeSupport getPropertyHandler();

  String getRouterManagerName();

  ConfigProxyInterface getConfigManager();
}
