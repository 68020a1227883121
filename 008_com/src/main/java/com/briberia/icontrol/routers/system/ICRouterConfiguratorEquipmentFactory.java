package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.routers.configurator.PhysicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.EquipmentFactory;

import java.util.Map;

/**
 * Builds the configuration-time equipment of physical router levels from the configuration being
 * edited; subclasses add their own types and get null here for them.
 */
public class ICRouterConfiguratorEquipmentFactory implements EquipmentFactory
{
  private RouterManagerData routerManagerData;

  public void setRouterManagerData(RouterManagerData routerManagerData)
  {
    this.routerManagerData = routerManagerData;
  }

  protected RouterManagerData getRouterManagerData()
  {
    return routerManagerData;
  }

  public Equipment createEquipment(String type, Map parameters)
  {
    if (!PhysicalRouterLevelEquipmentData.TYPE.equals(type) || routerManagerData == null)
      return null;
    int levelId = Integer.parseInt((String) parameters.get(PhysicalRouterLevelEquipmentData.PARAM_PHYSICAL_LEVEL_ID));
    PhysicalRouterData router = routerManagerData.getPhysicalRouter(levelId);
    return router == null ? null : new PhysicalRouterLevelConfiguratorEquipment(router, router.getLevel(levelId));
  }
}
