package com.briberia.icontrol.routers.configurator.proxy;

import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * The client's copy of the configuration service: it keeps the last configuration received and
 * forwards changes to the service. The service's notifications (keyed by int[] event codes) go to
 * notificationFromTheService, which subclasses interpret.
 */
public abstract class ConfigProxy implements ConfigProxyInterface, Serializable
{
  private static final long serialVersionUID = 1L;

  /** Told when the service sent a configuration update. */
  public interface UpdateHandler
  {
    void handleUpdate();
  }

  protected final ConfigProxy_RI m_backend;
  protected RouterManagerData m_data;
  protected InitHandler m_initHandler;
  protected UpdateHandler m_updateHandler;

  protected ConfigProxy(ConfigProxy_RI backend)
  {
    m_backend = backend;
  }

  /** The configuration last received, fetched from the service the first time. */
  public synchronized RouterManagerData getRouterManagerData()
  {
    if (m_data == null)
      try
      {
        m_data = m_backend.getRouterManagerData();
      }
      catch (RemoteException e)
      {
        return null;
      }
    return m_data;
  }

  public void setRouterManagerData(RouterManagerData data) throws RemoteException
  {
    m_backend.setRouterManagerData(data);
    synchronized (this)
    {
      m_data = data;
    }
  }

  public synchronized void setInitHandler(InitHandler initHandler)
  {
    m_initHandler = initHandler;
  }

  public synchronized void setUpdateHandler(UpdateHandler updateHandler)
  {
    m_updateHandler = updateHandler;
  }

  /** Called by the service's notification listener. */
  public void serviceNotification(HashMap parameters)
  {
    notificationFromTheService(parameters);
  }

  protected abstract void notificationFromTheService(HashMap parameters);
}
