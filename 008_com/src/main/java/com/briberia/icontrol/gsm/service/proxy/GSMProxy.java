/*
 * Holds the exported GSMService and forwards activateAlarms and deactivateAlarms to it with their
 * arguments unchanged. It returns the service's SubscriptionResult and lets any RemoteException
 * through to the caller.
 */
package com.briberia.icontrol.gsm.service.proxy;

import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.icontrol.gsm.service.GSMService;

import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * What a lookup service hands to clients of the GSM service: it forwards to the exported service.
 */
public class GSMProxy implements GSMService, Serializable
{
  private static final long serialVersionUID = 1L;

  private final GSMService service;

  public GSMProxy(GSMService service)
  {
    this.service = service;
  }

  public SubscriptionResult activateAlarms(AlarmConsumer consumer, AlarmDescriptor[] descriptors, Schedule schedule) throws RemoteException
  {
    return service.activateAlarms(consumer, descriptors, schedule);
  }

  public void deactivateAlarms(AlarmConsumer consumer, AlarmDescriptor[] descriptors) throws RemoteException
  {
    service.deactivateAlarms(consumer, descriptors);
  }

  /**
   * Equality and hashCode both go by the wrapped service, so proxies around equal services are
   * interchangeable as map keys or set members, and the two methods stay consistent.
   */
  @Override
  public boolean equals(Object o)
  {
    return o instanceof GSMProxy && ((GSMProxy) o).service.equals(service);
  }

  @Override
  public int hashCode()
  {
    return service.hashCode();
  }
}
