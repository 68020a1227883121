/*
 * Carries the monitor wall's output count as configuration, stored as a string under nbOutput.
 */
package com.briberia.adapters.agent.router.monitorwall;

import com.briberia.icontrol.system.config.EquipmentData;

import java.util.HashMap;

public class MonitorWallEquipmentData extends EquipmentData {
  public static final String TYPE = "MonitorWall";
  public static final String PARAM_NB_OUTPUT = "nbOutput";

  public MonitorWallEquipmentData(int nbOutputs) {
    super(TYPE, new HashMap());
    super.parameters.put(PARAM_NB_OUTPUT, "" + nbOutputs);
  }

  public int getNbOut() {
    // Parses the stored string back; a missing or non-numeric value throws NumberFormatException.
    return Integer.parseInt((String) super.parameters.get(PARAM_NB_OUTPUT));
  }
}
