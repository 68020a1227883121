package com.briberia.adapters.gsm.client.spi;

import com.briberia.icontrol.gsm.common.AlarmConsumer;

/**
 * Interface for those Objects in the server that will receive just
 * the High Priority Alarms.
 */
public interface HighPriorityAlarmConsumer extends AlarmConsumer {
  // Nothing in here. This is just to differentiate high priority alarms.
}
