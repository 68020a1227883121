package com.briberia.adapters.agent.kahuna;

import com.briberia.adapters.agent.kalypso.KalypsoData;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

/**
 * Data holder sized for the Kahuna sources and physical outputs.
 */
public class KahunaData extends KalypsoData {

  private final static int MAX_SOURCE_IDS = 129;

  private final static int MAX_PHYSICAL_OUTPUTS = 32;

  /**
   * Constructor.
   */
  public KahunaData(final String baseURI, final AlarmDispatcher alarmDispatcher) {
    // Sizes the base holder for 129 source IDs and 32 physical outputs. KahunaAgent passes the
    // same 32 to KalypsoCore.
    super(baseURI, alarmDispatcher, MAX_SOURCE_IDS, MAX_PHYSICAL_OUTPUTS);
  }
}
