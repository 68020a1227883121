package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.configurator.client.ConfigClient;

/**
 * The configurator's connection state: the router configuration client it uses, whether the
 * configuration service is reachable, and the address it was reached at (the system property
 * RouterClient.UNICAST_ADDRESS).
 */
public class DataManager
{
  private static final DataManager INSTANCE = new DataManager();

  private ConfigClient configClient;
  private boolean kxConfigServiceAvailable;
  private String ipAddress;

  public static DataManager getInstance()
  {
    return INSTANCE;
  }

  public synchronized void setConfigClient(ConfigClient client)
  {
    configClient = client;
  }

  public synchronized ConfigClient getConfigClient()
  {
    return configClient;
  }

  public synchronized void setKxConfigServiceAvailable(boolean available)
  {
    kxConfigServiceAvailable = available;
  }

  public synchronized boolean isKxConfigServiceAvailable()
  {
    return kxConfigServiceAvailable;
  }

  /** Stops the configuration client; the next connection starts a new one. */
  public void cleanUpAfterDisconnect()
  {
    ConfigClient c;
    synchronized (this)
    {
      c = configClient;
      configClient = null;
      ipAddress = null;
    }
    if (c != null)
      c.stop();
  }

  /** When the address changed, drops the client of the old address. */
  public void checkAndUpdateIPAddress()
  {
    String ip = System.getProperty(RouterClient.UNICAST_ADDRESS);
    boolean changed;
    synchronized (this)
    {
      changed = ip != null && !ip.equals(ipAddress) && ipAddress != null;
      ipAddress = ip;
    }
    if (changed)
    {
      cleanUpAfterDisconnect();
      synchronized (this)
      {
        ipAddress = ip;
      }
    }
  }

  public synchronized String getIPAddress()
  {
    return ipAddress;
  }
}
