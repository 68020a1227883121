package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.routers.common.PhysicalRouter;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.system.Equipment;
import com.briberia.icontrol.system.EquipmentFactory;

import java.util.Map;

/**
 * Builds the run-time equipment of physical router levels from the router manager's routers;
 * subclasses add their own types and get null here for them.
 */
public class ICRouterRuntimeEquipmentFactory implements EquipmentFactory
{
  public Equipment createEquipment(String type, Map parameters)
  {
    if (!PhysicalRouterLevelEquipmentData.TYPE.equals(type))
      return null;
    int levelId = Integer.parseInt((String) parameters.get(PhysicalRouterLevelEquipmentData.PARAM_PHYSICAL_LEVEL_ID));
    PhysicalRouter router = RouterManager.getInstance().getPhysicalLevelOwner(levelId);
    return router == null ? null : new PhysicalRouterLevelRuntimeEquipment(router, (PhysicalLevel) router.getLevel(levelId));
  }
}
