package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.LogicalRouter;

/**
 * Publishes a logical router to remote clients. The router manager makes one per logical router,
 * of the class named by the system property com.briberia.RouterServiceClass (a public
 * constructor taking the LogicalRouter), and stops it when the router goes.
 */
public interface RouterService
{
  LogicalRouter getRouter();

  /** Starts publishing the router; parent names the router manager, token the router. */
  void init(String parent, String token);

  void stopService();
}
