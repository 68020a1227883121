package com.briberia.icontrol.routers.common;

/**
 * One level (signal type) of a router: a matrix of sources and destinations.
 */
public interface Level
{
  int getLevelId();

  String getLevelName();

  int getNumberOfSources();

  int getNumberOfDestinations();

  boolean isEnabled();
}
