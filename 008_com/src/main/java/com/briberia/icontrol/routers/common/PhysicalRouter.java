package com.briberia.icontrol.routers.common;

/**
 * A router device, driven by a driver, with its physical levels.
 */
public interface PhysicalRouter
{
  String getRouterName();

  /** The level with this ID, or null. */
  Level getLevel(int levelId);
}
