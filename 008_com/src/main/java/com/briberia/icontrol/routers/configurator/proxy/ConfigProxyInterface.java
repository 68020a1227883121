package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.rmi.RemoteException;

/**
 * Reads and replaces the router configuration of a router manager.
 */
public interface ConfigProxyInterface
{
  RouterManagerData getRouterManagerData();

  void setRouterManagerData(RouterManagerData data) throws RemoteException;

  void setInitHandler(InitHandler initHandler);
}
