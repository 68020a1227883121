package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote side of the configuration service that a ConfigProxy calls.
 */
public interface ConfigProxy_RI extends Remote
{
  RouterManagerData getRouterManagerData() throws RemoteException;

  void setRouterManagerData(RouterManagerData data) throws RemoteException;
}
