package com.briberia.icontrol.routers.system;

import com.briberia.icontrol.system.config.EquipmentData;

import java.util.HashMap;

/**
 * The saved form of a physical router level in the system graph: its level ID under
 * "physicalRouterID". Its UUID and port IDs are built from the router name and numbers.
 */
public class PhysicalRouterLevelEquipmentData extends EquipmentData
{
  private static final long serialVersionUID = 1L;

  public static final String TYPE = "PhysicalRouterLevel";
  public static final String PARAM_PHYSICAL_LEVEL_ID = "physicalRouterID";

  public PhysicalRouterLevelEquipmentData(String type, int physicalLevelId)
  {
    super(type, new HashMap());
    parameters.put(PARAM_PHYSICAL_LEVEL_ID, String.valueOf(physicalLevelId));
  }

  /** The UUID of the equipment standing for level levelId of the physical router. */
  public static String getEquipmentUUID(String routerName, int levelId)
  {
    return "router:" + routerName + "/level:" + levelId;
  }

  /** The ID of input inputNo (0-based). */
  public static String getInputID(int inputNo)
  {
    return "in" + (inputNo + 1);
  }

  /** The ID of output outputNo (0-based). */
  public static String getOutputID(int outputNo)
  {
    return "out" + (outputNo + 1);
  }
}
