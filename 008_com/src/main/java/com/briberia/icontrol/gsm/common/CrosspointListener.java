/*
 * Told when a router level's output switches from one input to another.
 */
package com.briberia.icontrol.gsm.common;

public interface CrosspointListener
{
  void changeCrosspoint(RouterInterface router, int level, int output, int oldInput, int newInput, long timestamp);
}
