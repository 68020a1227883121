package com.briberia.icontrol.routers.configurator.proxy;

/**
 * Told when the router configuration service has sent its configuration.
 */
public interface InitHandler
{
  void handleInit();
}
