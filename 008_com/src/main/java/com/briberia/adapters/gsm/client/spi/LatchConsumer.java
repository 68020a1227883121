package com.briberia.adapters.gsm.client.spi;

import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;

import java.util.ArrayList;
import java.util.List;

/**
 * AlarmConsumer that is going to be used by clients, to receive a filtered Alarm[],
 * so only the alarms whose latched state changed are going to be sent.
 */
public final class LatchConsumer implements AlarmConsumer {

  private final LatchListener listener;

  LatchConsumer(final LatchListener theListener) {
    assert (theListener != null) : "Missing mandatory latch listener argument";
    listener = theListener;
  }

  /**
   * Forwards only alarms whose latched state differs from the previous latched state, in input
   * order. When nothing changed, the listener is not called at all.
   */
  public void dispatchAlarms(final Alarm[] alarms) {
    List<Alarm> changed = new ArrayList<Alarm>();
    for (int i = 0; i < alarms.length; i++) {
      if (alarms[i].getLatchedState() != alarms[i].getPreviousLatchedState()) {
        changed.add(alarms[i]);
      }
    }
    if (changed.size() > 0) {
      listener.dispatchLatches(changed.toArray(new Alarm[changed.size()]));
    }
  }

}
