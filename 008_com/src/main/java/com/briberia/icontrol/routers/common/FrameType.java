package com.briberia.icontrol.routers.common;

/**
 * The size of a router frame of a kind.
 */
public interface FrameType
{
  String getName();

  int getNumberOfSources();

  int getNumberOfDestinations();

  int getType();
}
