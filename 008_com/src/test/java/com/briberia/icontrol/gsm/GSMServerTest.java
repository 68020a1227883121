/*
 * Checks `GSMServer` alarm dispatch in-process. Subscriptions go through the producer from
 * `getMultiGSMWrapper`, and alarms reach the subscribed `consumer`, which appends them to
 * `received`. The object that dispatches or adds a descriptor first becomes its owner, and a
 * different object gets `PluginNotOwnerException`. A new subscription returns the stored alarm as
 * `currentStatus`, or null when there is none.
 */
package com.briberia.icontrol.gsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.server.core.GSMServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GSMServerTest
{
  /**
   * JUnit builds a new test instance per test, so each test starts with an empty list.
   */
  private final List<Alarm> received = new ArrayList<Alarm>();
  private final AlarmConsumer consumer = new AlarmConsumer()
  {
    public void dispatchAlarms(Alarm[] alarms)
    {
      for (Alarm a : alarms)
        received.add(a);
    }
  };

  @Test
  public void subscribedConsumerGetsAlarmsInOrderUntilDeactivated() throws Exception
  {
    GSMServer gsm = new GSMServer();
    AlarmDescriptor d = new AlarmDescriptorImpl("test://frame/slot1/video");
    Object plugin = new Object();
    AlarmProducer producer = gsm.getMultiGSMWrapper();
    // Nothing has been dispatched for the descriptor yet, so the first subscription gets no
    // current status.
    assertNull(producer.activateAlarms(consumer, new AlarmDescriptor[] { d }, null).currentStatus);

    // The third constructor argument becomes `getState()`; the first alarm's state is 30.
    gsm.dispatchAlarms(new Alarm[] { new AlarmImpl(d, -3, 30, 1L) }, plugin);
    // The second alarm uses a new descriptor with the same URI and is still delivered to the
    // subscriber of `d`.
    gsm.dispatchAlarms(new Alarm[] { new AlarmImpl(new AlarmDescriptorImpl("test://frame/slot1/video"), 30, 10, 2L) }, plugin);
    assertEquals(2, received.size());
    assertEquals(30, received.get(0).getState());
    // The server gives each dispatch a GSM timestamp, and the later alarm must carry a larger one.
    assertTrue(received.get(1).getGSMTimestamp() > received.get(0).getGSMTimestamp());

    // a later subscriber gets the current state at once
    assertEquals(10, producer.activateAlarms(consumer, new AlarmDescriptor[] { d }, null).currentStatus[0].getState());

    try
    {
      // A different object counts as a different plug-in, so the dispatch is refused.
      gsm.dispatchAlarms(new Alarm[] { new AlarmImpl(d, 10, 20, 3L) }, new Object());
      fail("another plug-in owns the alarm");
    }
    catch (GSMServer.PluginNotOwnerException expected)
    {
    }
    // After unsubscribing, the next dispatch by the owner must not reach the consumer, so the
    // count stays 2.
    producer.deactivateAlarms(consumer, new AlarmDescriptor[] { d });
    gsm.dispatchAlarms(new Alarm[] { new AlarmImpl(d, 10, 20, 4L) }, plugin);
    assertEquals(2, received.size());
  }

  @Test
  public void latchKeepsWorstStateUntilUnlatched()
  {
    // The latched state keeps the highest state seen: 10, then 30, and it stays 30 when the state
    // drops to 20. OR-ing `UNLATCH` into an update resets the latched state to that update's
    // value, while the previous latched state keeps 30.
    AlarmImpl a = new AlarmImpl(new AlarmDescriptorImpl("test://a"), -3, -3, 0L);
    a.updateState(10);
    assertEquals(10, a.getLatchedState());
    a.updateState(30);
    a.updateState(20);
    assertEquals(20, a.getState());
    assertEquals(30, a.getLatchedState());
    assertEquals(30, a.getPreviousLatchedState());
    a.updateState(10 | Alarm.UNLATCH);
    assertEquals(10, a.getLatchedState());
    assertEquals(30, a.getPreviousLatchedState());
  }

  @Test
  public void onlyItsPluginWithdrawsADescriptorAndItsAlarmGoesWithIt() throws Exception
  {
    GSMServer gsm = new GSMServer();
    AlarmDescriptor d = new AlarmDescriptorImpl("test://frame/slot2/status");
    Object plugin = new Object();
    // Adding the descriptor makes `plugin` its owner before any alarm is sent.
    gsm.addAlarmDescriptors(new AlarmDescriptor[] { d }, plugin, 1L);
    gsm.dispatchAlarms(new Alarm[] { new AlarmImpl(d, -3, 30, 2L) }, plugin);
    try
    {
      // A different object may not withdraw the descriptor, and the refused call leaves the alarm
      // in place, still at state 30.
      gsm.removeAlarmDescriptors(new AlarmDescriptor[] { d }, new Object(), 3L);
      fail("another plug-in owns the descriptor");
    }
    catch (GSMServer.PluginNotOwnerException expected)
    {
    }
    assertEquals(30, gsm.getMultiGSMWrapper().activateAlarms(consumer, new AlarmDescriptor[] { d }, null).currentStatus[0].getState());
    // Once the owner withdraws the descriptor, its stored alarm goes too and a new subscription
    // gets null.
    gsm.removeAlarmDescriptors(new AlarmDescriptor[] { d }, plugin, 3L);
    assertNull(gsm.getMultiGSMWrapper().activateAlarms(consumer, new AlarmDescriptor[] { d }, null).currentStatus);
  }
}
