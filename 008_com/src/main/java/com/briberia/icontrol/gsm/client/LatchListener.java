package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.Alarm;

/**
 * Receives the alarms whose latched state changed.
 */
public interface LatchListener
{
  void dispatchLatches(Alarm[] alarms);
}
