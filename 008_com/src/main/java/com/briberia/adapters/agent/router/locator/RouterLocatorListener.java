package com.briberia.adapters.agent.router.locator;

import com.briberia.icontrol.routers.common.client.RouterClient;

/**
 * Told when a router locator has found its router.
 */
public interface RouterLocatorListener
{
  void routerFound(RouterClient routerClient);
}
