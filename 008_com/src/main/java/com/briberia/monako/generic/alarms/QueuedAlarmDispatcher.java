/*
 * Buffers alarm calls per URI in an insertion-ordered map and forwards them from a worker thread
 * to a remote AlarmDispatcher, which an MBeanConnector looks up by JMX URL and MBean name. The
 * dispatch and unregister methods record a call, replacing any pending call for that URI, and wake
 * the worker. run replays each entry against the remote and removes it only after the call
 * returns, so entries outlive an unavailable or failing remote and are retried. The constructor
 * starts the connector, but nothing is forwarded until start is called. dispatchAlarms skips the
 * queue.
 */
package com.briberia.monako.generic.alarms;

import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implements the listener interface so the connector can report when the remote MBean appears or
 * goes away.
 */
public class QueuedAlarmDispatcher implements AlarmDispatcher, Runnable, MBeanConnectorListener<AlarmDispatcher>
{
  private static final Log log=LogFactory.getLog(QueuedAlarmDispatcher.class);
  /**
   * Counter for default instance names, used only when the constructor gets no name.
   */
  private static int id=0;
  /**
   * Entry type codes stored in Alarm.type, and run picks the remote overload from them: 1 is the
   * full form, 2 is state only and 3 is text only.
   */
  private static final int ALARM_TEXT_STATE = 1;
  private static final int ALARM_STATE = 2;
  private static final int ALARM_TEXT = 3;
  /**
   * Starts true so the first start call goes ahead. start clears it, while stop and the end of the
   * worker set it again.
   */
  private volatile boolean stop=true;
  /**
   * run keeps looping only while this field names its own thread, so a thread replaced by a later
   * start leaves after its current pass.
   */
  private Thread worker;
  /**
   * Pending calls keyed by URI, in forwarding order, where a null value means unregister. The map
   * is guarded by this object's monitor.
   */
  private final LinkedHashMap<String,Alarm> alarmDispatcherCache=new LinkedHashMap<String,Alarm>();
  /**
   * Last remote dispatcher obtained, or null. mbeanFound notifies alarmDispatcherLock after
   * setting it so that a waiting ensureAlarmDispatcher can continue.
   */
  private AlarmDispatcher alarmDispatcher;
  private final Object alarmDispatcherLock=new Object();
  private final String name;
  private final JMXServiceURL jmxURL;
  private final String mbeanName;
  private MBeanConnector<AlarmDispatcher> connector;
  
  /**
   * Milliseconds run waits before retrying when the remote is missing or a call failed. The
   * default is 2000, and a system property can override it.
   */
  private static final int DISPATCHER_WAIT_TIMEOUT=Integer.getInteger("com.briberia.adapters.vroom.QueueAlarmDispatcherTimeout",2000);
  /**
   * Milliseconds ensureAlarmDispatcher waits for mbeanFound when the connector has no MBean yet.
   * The default is 5100, and a system property can override it.
   */
  private static final int ENSURE_DISPATCHER_TIMEOUT=Integer.getInteger("com.briberia.adapters.vroom.EnsureQueueDispatcherTimeout",5100);
	  
  /**
   * The connector starts searching here with this object as its listener, but the worker still
   * needs start. An empty or null name becomes QAD plus the counter, for example QAD0 for the
   * first unnamed instance and QAD1 for the next.
   */
  public QueuedAlarmDispatcher(JMXServiceURL jmxURL,String mbeanName,String name)
  {
    this.jmxURL=jmxURL;
    this.mbeanName=mbeanName;
    if (StringUtils.isEmpty(name))
      this.name="QAD"+(id++);
    else
      this.name=name;
    if (log.isTraceEnabled())
      log.trace("Created new QueuedAlarmDispatcher ("+this.name+")",new Exception("New QueuedAlarmDispatcher"));
    
    connector=new MBeanConnector<AlarmDispatcher>(jmxURL,mbeanName,AlarmDispatcher.class);
    connector.addMBeanConnectorListener(this);
    connector.start();
  }
  
  public QueuedAlarmDispatcher(JMXServiceURL jmxURL,String mbeanName)
  {
    this(jmxURL,mbeanName,"");
  }
  
  /**
   * An alarm replaces any pending one for the same URI and moves it to the end of the queue. A
   * null alarm unregisters: every pending key equal to theURI or below it is dropped (for "a/b",
   * also "a/b/c" and "a/b#c", not "a/bc"), then a null marker is queued under theURI.
   */
  private void updateDispatcherQueue(String theURI, Alarm theAlarm)
  {
    // Re-entrant for the synchronized callers, so the map is only changed while this monitor is
    // held.
    synchronized (this)
    {
      if (theAlarm != null)
        alarmDispatcherCache.remove(theURI); //re-inserted at the end of the queue
      else
      {
        for (Iterator<Map.Entry<String,Alarm>> iter=alarmDispatcherCache.entrySet().iterator();
             iter.hasNext();)
        {
          Map.Entry<String,Alarm> pair=iter.next();
          if (pair.getKey().equals(theURI) || pair.getKey().startsWith(theURI+"/") || pair.getKey().startsWith(theURI+"#"))
          {
            iter.remove();
          }
        }
      }
      alarmDispatcherCache.put(theURI,theAlarm);
    }
  }
  
  /**
   * Queued as type 1, which run replays with every field. SRC and Source travel as deviceClass and
   * deviceURI.
   */
  @Override
  public synchronized void dispatch(String theURI,
                                    String name,
                                    int theAlarmState,
                                    String theAlarmText,
                                    String[] path,
                                    String SRC,
                                    String Source,
                                    int alarmType)
  {
    if (log.isDebugEnabled())
      log.debug("dispatch - URI:"+theURI+" name:"+name+" alarmState:"+theAlarmState+" alarmText:"+theAlarmText+" path:"+StringUtils.join(path,"/")+" deviceClass:"+SRC+" deviceURI:"+Source+" type:"+alarmType);
    // Keys must stay non-null because the prefix scan in updateDispatcherQueue calls equals and
    // startsWith on every key.
    if (theURI == null)
    {
      // Created only so that the error log shows the stack of the caller that passed the null URI.
      Exception e=(Exception)new Exception().fillInStackTrace();
      log.error("Received alarm with null URI: name="+name+", text="+theAlarmText,e);
      return;
    }
    Alarm theAlarm=new Alarm(ALARM_TEXT_STATE,
                             theURI,
                             theAlarmState,
                             theAlarmText,
                             name,
                             path,
                             SRC,
                             Source,
                             alarmType);
    updateDispatcherQueue(theURI,theAlarm);
    // Wakes the worker whether it waits on an empty queue or on a retry timeout. A retry wait ends
    // early, so the remote lookup is tried again at once.
    notifyAll();
  }
  
  @Override
  public synchronized void dispatch(String theURI, int theAlarmState, String theAlarmText)
  {
    if (log.isDebugEnabled())
      log.debug(name+" received :"+theURI+", "+theAlarmState+", "+theAlarmText);
    if (theURI == null)
    {
      Exception e=(Exception)new Exception().fillInStackTrace();
      log.error("Received alarm with null URI: text="+theAlarmText,e);
      return;
    }
    // Also type 1, with the extra fields null and alarmType 1, so the remote receives the
    // eight-argument call rather than this three-argument one.
    Alarm theAlarm=new Alarm(ALARM_TEXT_STATE,
                             theURI,
                             theAlarmState,
                             theAlarmText,
                             null,
                             null,
                             null,
                             null,
                             1);
    updateDispatcherQueue(theURI,theAlarm);
    notifyAll();
  }
  
  @Override
  public synchronized void dispatch(String theURI, int theAlarmState)
  {
    if (log.isDebugEnabled())
      log.debug(name+" received :"+theURI+", "+theAlarmState);
    if (theURI == null)
    {
      Exception e=(Exception)new Exception().fillInStackTrace();
      log.error("Received alarm with null URI.",e);
      return;
    }
    // Type 2 is replayed through the remote's two-argument state overload, and the text stays
    // null.
    Alarm theAlarm=new Alarm(ALARM_STATE,
                             theURI,
                             theAlarmState,
                             null,
                             null,
                             null,
                             null,
                             null,
                             1);
    updateDispatcherQueue(theURI,theAlarm);
    notifyAll();
  }
  
  @Override
  public synchronized void dispatch(String theURI, String theAlarmText)
  {
    if (log.isDebugEnabled())
      log.debug(name+" received :"+theURI+", "+theAlarmText);
    if (theURI == null)
    {
      Exception e=(Exception)new Exception().fillInStackTrace();
      log.error("Received alarm with null URI: text="+theAlarmText,e);
      return;
    }
    // Type 3 is replayed through the text overload, and the status 0 is never sent. Replacement is
    // per URI, not per field: dispatch(u, 2) followed by dispatch(u, "x") before forwarding leaves
    // only the text call, so state 2 is never sent.
    Alarm theAlarm=new Alarm(ALARM_TEXT,
                             theURI,
                             0,
                             theAlarmText,
                             null,
                             null,
                             null,
                             null,
                             1);
    updateDispatcherQueue(theURI,theAlarm);
    notifyAll();
  }
  
  @Override
  public synchronized void unregister(String baseURI)
  {
    // Queues a null marker after dropping pending entries at or below baseURI. run later makes one
    // remote unregister call for baseURI.
    updateDispatcherQueue(baseURI,null);
    notifyAll();
  }
  
  /**
   * A second start while running only logs a warning. Because stop only sets the flag, a start
   * right after stop can create a new thread while the old one is still finishing, and the old one
   * then leaves its loop because worker no longer names it.
   */
  public synchronized void start()
  {
    if (!stop)
    {
      log.warn("Trying to start QueuedAlarmDispatcher ("+name+") twice!");
      return;
    }
    stop=false;
    worker=new Thread(this,"QueuedAlarmDispatcher ("+name+")");
    worker.start();
  }
  
  /**
   * The flag is set before taking the monitor, which may block while the worker forwards. The
   * notify then wakes a waiting worker so its loop condition sees the flag, and pending entries
   * stay in the map.
   */
  public void stop()
  {
    stop=true;
    synchronized(this)
    {
      notifyAll();
    }
  }
  
  /**
   * Takes the connector's current MBean and, if there is none, waits up to
   * ENSURE_DISPATCHER_TIMEOUT for mbeanFound to store one and notify. wait releases the lock so
   * mbeanFound can enter, and an interrupt ends the wait early without being reported.
   */
  private void ensureAlarmDispatcher()
  {
    synchronized(alarmDispatcherLock)
    {
      alarmDispatcher=connector.getMBean();
      if (alarmDispatcher == null)
      {
        try { alarmDispatcherLock.wait(ENSURE_DISPATCHER_TIMEOUT); } catch(InterruptedException ie) {}
        if (alarmDispatcher == null)
          log.error("Cannot get AlarmDispatcher named '"+mbeanName+"' at '"+jmxURL+"'.");
      }
    }
  }
  
  /**
   * Ends when stop is set, when another thread has become the worker, or on an interrupt.
   */
  @Override
  public void run()
  {
    // The thread holds this monitor except inside wait(). Dispatch calls can therefore change the
    // queue only while it waits, and they block while entries are forwarded.
    synchronized(this)
    {
      try
      {
        do
        {
          try
          {
            // Waits only when the map is empty. A wake-up with nothing queued runs an empty pass
            // and then rechecks the loop condition.
            if (alarmDispatcherCache.isEmpty())
              wait();
            for (Iterator<Map.Entry<String,Alarm>> iter=alarmDispatcherCache.entrySet().iterator();
                 iter.hasNext();)
            {
              synchronized(alarmDispatcherLock)
              {
                // Looked up again for every entry, so each remote call uses the connector's
                // current answer.
                alarmDispatcher=connector.getMBean();
              }
              AlarmDispatcher currentAlarmDispatcher=alarmDispatcher;
              if (currentAlarmDispatcher == null)
              {
                log.warn("AlarmDispatcher ("+name+") not availlable. Will retry in 2 sec.");
                wait(DISPATCHER_WAIT_TIMEOUT);
                // No entry is taken; the pass restarts after the wait, so stop is checked and the
                // same entry is retried.
                break;
              }
              Map.Entry<String,Alarm> pair=iter.next();
              String theUri=pair.getKey();
              Alarm theAlarm=pair.getValue();
              if (theAlarm != null)
              {
                if (theAlarm.type == ALARM_TEXT_STATE)
                {
                  if (log.isInfoEnabled())
                    log.info(name + ":" + theAlarm.uri + ", " + theAlarm.status + ", " + theAlarm.text);
                  currentAlarmDispatcher.dispatch(theAlarm.uri,
                                                  theAlarm.name,
                                                  theAlarm.status,
                                                  theAlarm.text,
                                                  theAlarm.path,
                                                  theAlarm.deviceClass,
                                                  theAlarm.deviceURI,
                                                  theAlarm.alarmType);
                }
                else if (theAlarm.type == ALARM_STATE)
                {
                  if (log.isInfoEnabled())
                    log.info(name + ":" + theAlarm.uri + ", " + theAlarm.status);
                  currentAlarmDispatcher.dispatch(theAlarm.uri,theAlarm.status);
                }
                else if (theAlarm.type == ALARM_TEXT)
                {
                  if (log.isInfoEnabled())
                    log.info(name + ":" + theAlarm.uri + ", " + theAlarm.text);
                  currentAlarmDispatcher.dispatch(theAlarm.uri,theAlarm.text);
                }
              }
              else
              {
                if (log.isInfoEnabled())
                  log.info("Unregister : " + theUri);
                currentAlarmDispatcher.unregister(theUri);
              }
              // Removal comes after the remote call, so an entry whose call throws stays queued
              // and is retried on the next pass.
              iter.remove();
            }
          }
          catch(UndeclaredThrowableException e)
          {
            // A remote proxy call that fails with a checked exception arrives wrapped in this
            // type. The entry stays queued, and the wait gives the connector time before the
            // retry.
            log.warn("Lost AlarmDispatcher ("+name+"). ("+e.getCause().getMessage()+")",
		     e);
            alarmDispatcher=null;
            wait(DISPATCHER_WAIT_TIMEOUT);
          }
          catch(Exception e)
          {
            // An interrupt during one of the waits inside the try lands here and ends the worker
            // without logging, and the finally block still runs.
            if (e instanceof InterruptedException)
              return;
            log.warn("Unknown error occured in QueuedAlarmDispatcher ("+name+").",e);
            alarmDispatcher=null;
            wait(DISPATCHER_WAIT_TIMEOUT);
          }
        } while (!stop && worker == Thread.currentThread());
      }
      catch(InterruptedException ie)
      {
        // Reached when an interrupt hits the wait in one of the catch blocks, which lie outside
        // the inner try.
        log.error("Error",ie);
      } finally
      {
        // Lets start() launch a new thread after this one ends, unless it already has.
        if (worker == Thread.currentThread())
          stop=true;
        log.warn("QueuedAlarmDispatcher ended");
      }
    }
  }
  /**
   * Record of one pending call. type selects the overload run uses, and the fields that overload
   * does not send hold null or defaults. As an inner class, each instance also refers to its
   * dispatcher.
   */
  class Alarm
  {
    public int type;
    public String uri;
    public int status;
    public String text;
    public String name;
    public String[] path;
    public String deviceClass;
    public String deviceURI;
    public int alarmType;
    public Alarm(int type,
                 String uri,
                 int status,
                 String text,
                 String name,
                 String[] path,
                 String deviceClass,
                 String deviceURI,
                 int alarmType)
    {
      this.type=type;
      this.uri=uri;
      this.status=status;
      this.text=text;
      this.name=name;
      this.path=path;
      this.deviceClass=deviceClass;
      this.deviceURI=deviceURI;
      this.alarmType=alarmType;
    }
  }

  /**
   * Skips the queue and forwards the array at once on the calling thread, waiting for the remote
   * if needed and dropping the array if none is found. It is not synchronized on this object, so a
   * forwarding worker does not block it. The parameter is the library Alarm type, not the inner
   * class.
   */
  public void dispatchAlarms(com.briberia.icontrol.gsm.common.Alarm[] signal)
  {
	  ensureAlarmDispatcher();
	  AlarmDispatcher currentAlarmDispatcher=alarmDispatcher;
	  if (currentAlarmDispatcher == null)
		  return;
	  currentAlarmDispatcher.dispatchAlarms(signal);
  }

  /**
   * Connector callback. The notify releases an ensureAlarmDispatcher call that is waiting.
   */
  public void mbeanFound(AlarmDispatcher mbean)
  {
    synchronized(alarmDispatcherLock)
    {
      alarmDispatcher=mbean;
      alarmDispatcherLock.notifyAll();
    }
  }

  /**
   * Connector callback. run also asks the connector again before each entry, so it does not rely
   * on this field alone.
   */
  public void mbeanLost()
  {
    synchronized(alarmDispatcherLock)
    {
      alarmDispatcher=null;
    }
  }

  /**
   * Does nothing, so a poke has no effect on the queue or the worker.
   */
  @Override
  public void poke()
  {
  }

}; /* class QueuedAlarmDispatcher */
