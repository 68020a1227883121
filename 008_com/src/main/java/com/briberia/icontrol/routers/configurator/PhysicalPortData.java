package com.briberia.icontrol.routers.configurator;

import java.io.Serializable;

/**
 * A port of the system graph, by equipment UUID and port ID.
 */
public class PhysicalPortData implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String equipmentUID;
  private final String portID;

  public PhysicalPortData(String equipmentUID, String portID)
  {
    this.equipmentUID = equipmentUID;
    this.portID = portID;
  }

  public String getEquipmentUID()
  {
    return equipmentUID;
  }

  public String getPortID()
  {
    return portID;
  }
}
