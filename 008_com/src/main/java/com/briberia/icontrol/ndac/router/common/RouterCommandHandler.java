package com.briberia.icontrol.ndac.router.common;

import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;

/**
 * Gives the NDAC protocol parsers the logical routers (by matrix ID, the router ID) they control,
 * and tells them of crosspoint and label changes so they can send tallies to their clients.
 */
public interface RouterCommandHandler
{
  /** The router with this ID, or null. */
  LogicalRouter getLogicalRouter(int matrixID);

  void addListener(Listener listener);

  void removeListener(Listener listener);

  void dispose();

  interface Listener
  {
    /** A crosspoint of the router was set. */
    void crosspointChanged(LogicalRouter router, CrosspointCommand command);

    /** The router's source or destination labels changed. */
    void labelsChanged(LogicalRouter router);
  }
}
