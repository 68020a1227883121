package com.briberia.icontrol.system;

import java.util.Map;

/**
 * Builds equipment from its saved type and parameters; null when the type is unknown.
 */
public interface EquipmentFactory
{
  Equipment createEquipment(String type, Map parameters);
}
