/*
 * Pairs a type code with the monitoring output object itself, not a copy. LogicalRouterImpl fires
 * type 2 after a monitor's lock or followed destination changes.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.MonitoringOutput;

/**
 * A monitoring output was added (0), removed (1) or changed (2).
 */
public class MonitorCommand implements RouterCommand
{
  private static final long serialVersionUID = 1L;

  private final int type;
  private final MonitoringOutput monitor;

  public MonitorCommand(int type, MonitoringOutput monitor)
  {
    this.type = type;
    this.monitor = monitor;
  }

  public int getType()
  {
    return type;
  }

  public MonitoringOutput getMonitor()
  {
    return monitor;
  }

  @Override
  public String toString()
  {
    return "MonitorCommand[" + type + "," + monitor + "]";
  }
}
