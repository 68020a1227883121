package com.briberia.icontrol.routers.common;

/**
 * A router driver extension registers its driver classes with the router manager.
 */
public interface DriverReg
{
  void register();
}
