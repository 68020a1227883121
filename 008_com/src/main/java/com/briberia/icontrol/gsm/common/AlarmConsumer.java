package com.briberia.icontrol.gsm.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Receives batches of alarms it subscribed to through an AlarmProducer.
 */
public interface AlarmConsumer extends Remote
{
  void dispatchAlarms(Alarm[] alarms) throws RemoteException;
}
