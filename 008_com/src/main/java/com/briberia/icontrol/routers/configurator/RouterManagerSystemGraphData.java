/*
 * Carries a router manager's name, passed to RouterManagerData, together with a SystemGraphData
 * that getM_systemGraphData hands back as it was given.
 */
package com.briberia.icontrol.routers.configurator;

import com.briberia.icontrol.system.config.SystemGraphData;

/**
 * A router configuration sent together with its system graph.
 */
public class RouterManagerSystemGraphData extends RouterManagerData
{
  private static final long serialVersionUID = 1L;

  /**
   * Stored exactly as passed in, with no null check.
   */
  private final SystemGraphData m_systemGraphData;

  public RouterManagerSystemGraphData(String routerManagerName, SystemGraphData systemGraphData)
  {
    super(routerManagerName);
    m_systemGraphData = systemGraphData;
  }

  public SystemGraphData getM_systemGraphData()
  {
    return m_systemGraphData;
  }
}
