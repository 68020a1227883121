/*
 * Subscribes a LatchConsumer directly to a new GSMServer for one descriptor and updates the alarm
 * through five states, dispatching after each update. The listener records the latched state of
 * every alarm it is handed, so the recorded list shows exactly which dispatches reached it.
 */
package com.briberia.adapters.gsm.client.spi;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.server.core.GSMServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A latch subscriber of the GSM server hears only the changes of an alarm's latched state. */
public class LatchConsumerTest
{
  @Test
  public void onlyLatchChangesReachTheListener() throws Exception
  {
    final List<Integer> latches = new ArrayList<Integer>();
    LatchConsumer consumer = new LatchConsumer(new LatchListener()
    {
      public void dispatchLatches(Alarm[] alarms)
      {
        for (Alarm a : alarms)
          latches.add(a.getLatchedState());
      }
    });
    GSMServer gsm = new GSMServer();
    AlarmDescriptor d = new AlarmDescriptorImpl("kx://frame/slot3/audio");
    // The consumer is activated on the server's multi wrapper for this one descriptor, with null
    // as the last argument.
    gsm.getMultiGSMWrapper().activateAlarms(consumer, new AlarmDescriptor[] { d }, null);
    AlarmImpl alarm = new AlarmImpl(d, -3, -3, 0L);
    // One plugin object is reused for every dispatch, so all updates come from the same source.
    Object plugin = new Object();
    for (int state : new int[] { 10, 30, 10, 20, 10 | Alarm.UNLATCH })
    {
      alarm.updateState(state);
      gsm.dispatchAlarms(new Alarm[] { alarm }, plugin);
    }
    // Five dispatches produce three latched values; the updates to 20 and to 10 with UNLATCH add
    // no entry.
    assertEquals("[10, 30, 10]", latches.toString());
  }
}
