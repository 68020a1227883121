/*
 * Each lookup goes to the process-wide router manager; the followed map makes sure one crosspoint
 * listener is attached per router instance, and that listener forwards only type-0 commands
 * through the inherited fan-out.
 */
package com.briberia.icontrol.ndac.router.server;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Serves the routers of this process's router manager. It starts following a router's crosspoints
 * the first time a parser asks for it.
 */
public class LocalRouterCommandHandler extends AbstractRouterCommandHandler
{
  /**
   * Keyed by identity, not equals, so two distinct router objects each get their own listener.
   */
  private final Map<LogicalRouter, Boolean> followed = new IdentityHashMap<LogicalRouter, Boolean>();

  public LogicalRouter getLogicalRouter(int matrixID)
  {
    final LogicalRouter router = RouterManager.getInstance().getLogicalRouter(matrixID);
    if (router == null)
      return null;
    synchronized (followed)
    {
      // put returns null only for a router not seen before, so repeated lookups attach no second
      // listener.
      if (followed.put(router, Boolean.TRUE) == null)
        router.addCrosspointListener(new CrosspointListener()
        {
          public void handleCrosspoint(CrosspointCommand command)
          {
            if (command.getType() == 0)
              crosspointChanged(router, command);
          }
        });
    }
    return router;
  }

  @Override
  public void dispose()
  {
    super.dispose();
    synchronized (followed)
    {
      followed.clear();
    }
  }
}
