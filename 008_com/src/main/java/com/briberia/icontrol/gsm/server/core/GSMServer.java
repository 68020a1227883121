package com.briberia.icontrol.gsm.server.core;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.Schedule;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The local alarm server. Plug-ins dispatch alarms into it; it stamps each with the server time,
 * keeps the latest alarm per descriptor and forwards it to the consumers subscribed to that
 * descriptor. The first plug-in that dispatches an alarm owns it: another plug-in may not
 * dispatch it.
 */
public class GSMServer implements com.briberia.icontrol.gsm.common.GSMServer
{
  private static final Log log = LogFactory.getLog(GSMServer.class);

  /** The server's own health alarm. */
  public final Health health = new Health();

  private final Map<AlarmDescriptor, Alarm> current = new HashMap<AlarmDescriptor, Alarm>();
  private final Map<AlarmDescriptor, Object> owners = new HashMap<AlarmDescriptor, Object>();
  private final Map<AlarmDescriptor, Set<AlarmConsumer>> subscribers = new HashMap<AlarmDescriptor, Set<AlarmConsumer>>();
  private long lastTimestamp;

  public static class Health
  {
    public final AlarmDescriptor alarmDescriptor =
      new AlarmDescriptorImpl(URI.create("gsm://localhost/health"), "GSM health", new String[] { "GSM" }, "GSM", null, 1);
  }

  /** Thrown when a plug-in dispatches an alarm that another plug-in owns. */
  public static class PluginNotOwnerException extends RuntimeException
  {
    private static final long serialVersionUID = 1L;

    public PluginNotOwnerException(String message)
    {
      super(message);
    }
  }

  /** The producer that subscribes consumers to every plug-in of this server. */
  public AlarmProducer getMultiGSMWrapper()
  {
    return this;
  }

  public SubscriptionResult activateAlarms(AlarmConsumer consumer, AlarmDescriptor[] descriptors, Schedule schedule)
  {
    SubscriptionResult result = new SubscriptionResult();
    List<Alarm> known = new ArrayList<Alarm>();
    synchronized (this)
    {
      for (AlarmDescriptor d : descriptors)
      {
        Set<AlarmConsumer> set = subscribers.get(d);
        if (set == null)
          subscribers.put(d, set = new LinkedHashSet<AlarmConsumer>());
        set.add(consumer);
        Alarm a = current.get(d);
        if (a != null)
          known.add(a);
      }
    }
    if (!known.isEmpty())
      result.currentStatus = known.toArray(new Alarm[known.size()]);
    return result;
  }

  public synchronized void deactivateAlarms(AlarmConsumer consumer, AlarmDescriptor[] descriptors)
  {
    for (AlarmDescriptor d : descriptors)
    {
      Set<AlarmConsumer> set = subscribers.get(d);
      if (set != null && set.remove(consumer) && set.isEmpty())
        subscribers.remove(d);
    }
  }

  /**
   * Publishes a plug-in's alarm descriptors (at the given time): the plug-in owns their alarms.
   */
  public synchronized void addAlarmDescriptors(AlarmDescriptor[] descriptors, Object plugin, long timestamp) throws PluginNotOwnerException
  {
    checkOwner(descriptors, plugin);
    for (AlarmDescriptor d : descriptors)
      owners.put(d, plugin);
  }

  /**
   * Withdraws a plug-in's alarm descriptors with their current alarms; the subscriptions stay, so
   * a descriptor published again reaches its consumers.
   */
  public synchronized void removeAlarmDescriptors(AlarmDescriptor[] descriptors, Object plugin, long timestamp) throws PluginNotOwnerException
  {
    checkOwner(descriptors, plugin);
    for (AlarmDescriptor d : descriptors)
    {
      owners.remove(d);
      current.remove(d);
    }
  }

  private void checkOwner(AlarmDescriptor[] descriptors, Object plugin)
  {
    for (AlarmDescriptor d : descriptors)
    {
      Object owner = owners.get(d);
      if (owner != null && owner != plugin)
        throw new PluginNotOwnerException("Alarm " + d.getURI() + " belongs to " + owner);
    }
  }

  /**
   * Stamps, stores and forwards the alarms; each consumer gets its alarms in one batch.
   */
  public void dispatchAlarms(Alarm[] alarms, Object plugin) throws PluginNotOwnerException
  {
    Map<AlarmConsumer, List<Alarm>> batches = new HashMap<AlarmConsumer, List<Alarm>>();
    synchronized (this)
    {
      for (Alarm a : alarms)
        checkOwner(new AlarmDescriptor[] { a.getDescriptor() }, plugin);
      for (Alarm a : alarms)
      {
        AlarmDescriptor d = a.getDescriptor();
        owners.put(d, plugin);
        // Strictly increasing, so consumers can drop events that arrive out of order.
        lastTimestamp = Math.max(lastTimestamp + 1, System.currentTimeMillis());
        a.setGSMTimestamp(lastTimestamp);
        current.put(d, a);
        Set<AlarmConsumer> set = subscribers.get(d);
        if (set != null)
          for (AlarmConsumer c : set)
          {
            List<Alarm> l = batches.get(c);
            if (l == null)
              batches.put(c, l = new ArrayList<Alarm>());
            l.add(a);
          }
      }
    }
    for (Map.Entry<AlarmConsumer, List<Alarm>> e : batches.entrySet())
    {
      try
      {
        e.getKey().dispatchAlarms(e.getValue().toArray(new Alarm[e.getValue().size()]));
      }
      catch (RemoteException re)
      {
        log.warn("dispatchAlarms - consumer " + e.getKey() + " failed", re);
      }
    }
  }
}
