/*
 * Describes the channel table equipment for configuration as type ChannelTable with an empty
 * parameter map.
 */
package com.briberia.adapters.agent.router.monitorwall;

import com.briberia.icontrol.system.config.EquipmentData;

import java.util.HashMap;

public class ChannelTableEquipementData extends EquipmentData {
  public static final String TYPE = "ChannelTable";

  public ChannelTableEquipementData() {
    super(TYPE, new HashMap());
  }
}
