/*
 * Fans router events out to the registered listeners (the protocol parsers): subclasses call the
 * protected report methods, and each listener hears each call synchronously, in registration
 * order.
 */
package com.briberia.icontrol.ndac.router.server;

import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the parsers listening and passes on what subclasses report of their routers.
 */
public abstract class AbstractRouterCommandHandler implements RouterCommandHandler
{
  /**
   * Copy-on-write, so a listener that adds or removes itself during a report does not break the
   * loop.
   */
  private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

  public void addListener(Listener listener)
  {
    listeners.add(listener);
  }

  public void removeListener(Listener listener)
  {
    listeners.remove(listener);
  }

  public void dispose()
  {
    listeners.clear();
  }

  protected void crosspointChanged(LogicalRouter router, CrosspointCommand command)
  {
    for (Listener l : listeners)
      l.crosspointChanged(router, command);
  }

  protected void sourceLabelsUpdated(LogicalRouter router)
  {
    for (Listener l : listeners)
      l.labelsChanged(router);
  }

  /**
   * This makes the same call as for sources, so listeners cannot tell which side changed.
   */
  protected void destLabelsUpdated(LogicalRouter router)
  {
    for (Listener l : listeners)
      l.labelsChanged(router);
  }

  /** Reports every crosspoint of the router as if it had just been set. */
  protected void sendInitialStatus(LogicalRouter router)
  {
    int[] levelIds = router.getLevelIds();
    int[][] status = router.getAllCrosspointsStatus();
    // Stops at the shorter array and skips negative (unrouted) entries; e.g. status[1][4] = 7
    // becomes a type-0 crosspoint of source 7, dest 4, level levelIds[1].
    for (int l = 0; l < levelIds.length && l < status.length; l++)
      for (int d = 0; d < status[l].length; d++)
        if (status[l][d] >= 0)
          crosspointChanged(router, new CrosspointCommandImpl(status[l][d], d, levelIds[l], 0));
  }
}
