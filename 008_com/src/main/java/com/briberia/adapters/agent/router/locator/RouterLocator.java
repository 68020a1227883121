package com.briberia.adapters.agent.router.locator;

import com.briberia.icontrol.routers.common.client.RouterClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A thread that looks for one router and tells its listeners the client once found. A locator
 * found before a listener was added tells that listener at once.
 */
public abstract class RouterLocator extends Thread
{
  private final List<RouterLocatorListener> listeners = new CopyOnWriteArrayList<RouterLocatorListener>();

  /** Cleared by stopRetry: the locator gives up. */
  protected volatile boolean running = true;

  private RouterClient found = null;

  protected RouterLocator()
  {
    setDaemon(true);
    setName(getClass().getSimpleName());
  }

  public void addListener(RouterLocatorListener listener)
  {
    RouterClient client;
    synchronized (this)
    {
      listeners.add(listener);
      client = found;
    }
    if (client != null)
      listener.routerFound(client);
  }

  public void removeListener(RouterLocatorListener listener)
  {
    listeners.remove(listener);
  }

  protected void notifyListeners(RouterClient routerClient)
  {
    List<RouterLocatorListener> snapshot;
    synchronized (this)
    {
      found = routerClient;
      snapshot = new ArrayList<RouterLocatorListener>(listeners);
    }
    for (RouterLocatorListener listener : snapshot)
      listener.routerFound(routerClient);
  }

  public synchronized void stopRetry()
  {
    running = false;
  }
}
