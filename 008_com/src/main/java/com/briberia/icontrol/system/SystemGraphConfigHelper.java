package com.briberia.icontrol.system;

import com.briberia.icontrol.routers.configurator.PhysicalLevelData;
import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.routers.system.PhysicalRouterLevelEquipmentData;
import com.briberia.icontrol.system.config.SystemGraphData;

/**
 * Makes a first system graph for a router configuration that has none: one equipment per
 * physical router level, with no cables.
 */
public final class SystemGraphConfigHelper
{
  private SystemGraphConfigHelper()
  {
  }

  public static SystemGraphData createSystemGraphData(RouterManagerData data)
  {
    SystemGraphData graph = new SystemGraphData();
    if (data != null)
      for (PhysicalRouterData r : data.getPhysicalRouters())
        for (PhysicalLevelData l : r.getLevels())
          graph.addEquipment(new PhysicalRouterLevelEquipmentData(PhysicalRouterLevelEquipmentData.TYPE, l.getLevelId()));
    return graph;
  }
}
