package com.briberia.icontrol.gsm.common;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Subscribes consumers to alarms; the result carries the alarms' states at subscription time.
 */
public interface AlarmProducer extends Remote
{
  SubscriptionResult activateAlarms(AlarmConsumer consumer, AlarmDescriptor[] descriptors, Schedule schedule) throws RemoteException;

  void deactivateAlarms(AlarmConsumer consumer, AlarmDescriptor[] descriptors) throws RemoteException;

  class SubscriptionResult implements Serializable
  {
    private static final long serialVersionUID = 1L;

    /** The current alarms of the activated descriptors, null when none is known yet. */
    public Alarm[] currentStatus;
  }
}
