package com.briberia.icontrol.system.config;

import java.io.Serializable;
import java.util.Map;

/**
 * The saved form of an equipment: its type and text parameters, from which an EquipmentFactory
 * builds it again.
 */
public class EquipmentData implements Serializable
{
  private static final long serialVersionUID = 1L;

  protected final String type;
  protected final Map parameters;

  public EquipmentData(String type, Map parameters)
  {
    this.type = type;
    this.parameters = parameters;
  }

  public String getType()
  {
    return type;
  }

  public Map getParameters()
  {
    return parameters;
  }
}
