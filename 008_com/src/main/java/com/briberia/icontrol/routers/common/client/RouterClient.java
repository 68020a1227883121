package com.briberia.icontrol.routers.common.client;

import com.briberia.icontrol.routers.common.LogicalRouter;

import java.beans.PropertyChangeSupport;

/**
 * The client side of a remote logical router: the router proxy, found by name. Level state
 * changes are published on the property handler under routerName + "ROUTER_CLIENT_LEVEL_STATE_EVENT".
 */
public abstract class RouterClient
{
  /** System property: the address the clients of this process listen on. */
  public static final String UNICAST_ADDRESS = RouterClient.class.getName() + ".UNICAST_ADDRESS";

  public static final String LEVEL_STATE_EVENT = "ROUTER_CLIENT_LEVEL_STATE_EVENT";

  private final String routerName;
  private final PropertyChangeSupport propertyHandler = new PropertyChangeSupport(this);

  protected RouterClient(String routerName)
  {
    this.routerName = routerName;
  }

  public String getRouterName()
  {
    return routerName;
  }

  public PropertyChangeSupport getPropertyHandler()
  {
    return propertyHandler;
  }

  /** The router proxy, null until the router is found. */
  public abstract LogicalRouter getRouter();
}
