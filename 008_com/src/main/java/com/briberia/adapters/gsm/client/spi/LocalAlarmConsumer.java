package com.briberia.adapters.gsm.client.spi;

import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * A wrapper around an AlarmConsumer to be used locally.
 */

public class LocalAlarmConsumer implements AlarmConsumer, LatchListener {

  private Logger log = Logger.getLogger(LocalAlarmConsumer.class);

  /**
   * Weak so this wrapper does not keep the real consumer alive. Once it is collected, dispatches
   * are logged and dropped.
   */
  private WeakReference<AlarmConsumer> realConsumerRef;

  /**
   * The lastTimestamps Map is used to cache the last alarm event timestamp received
   * from GSM for each alarm URI. Only if the uri timestamp is not older than the one
   * cached in this Map, the alarm event will be forwarded to real consumer.
   * This is to ensure that GSM timestamps are always on sequence. Otherwise sometimes
   * momentary states may be lost but a warning will be issued..
   */
  private transient HashMap<AlarmDescriptor,Long> lastTimestamps = new HashMap<AlarmDescriptor, Long>(1);

  private final Set<AlarmDescriptor> descriptors = new HashSet<AlarmDescriptor>(1);
  /**
   * Set by a null descriptor array, which subscribes to all alarms rather than to a list.
   */
  private boolean hasGlobal = false;
  /**
   * Becomes true on the first dispatchAlarms, even a null one. After that, setInitialState is
   * ignored so an older snapshot cannot overwrite live events.
   */
  private boolean initialStateReceived = false;

  /* store the consumer name for instances where log statements only care for displaying
   * the name of the consumer rather than retrieving it each time from the consumer reference
   */
  private final String consumerName;

  public LocalAlarmConsumer(AlarmConsumer consumer, AlarmDescriptor[] sd) {
    // The name is captured once as a string so logging still works after the consumer is
    // collected.
    this.consumerName = "" +consumer;
    this.realConsumerRef = new WeakReference<AlarmConsumer>(consumer);
    addDescriptors(sd);
  }

  public AlarmConsumer getRealConsumer() {
    return (realConsumerRef==null) ? null : realConsumerRef.get();
  }

  public synchronized void addDescriptors(AlarmDescriptor[] sd) {
    if (sd != null) {
      descriptors.addAll(Arrays.asList(sd));
    } else {
      this.hasGlobal = true;
    }
  }

  /**
   * Removes alarm descriptors and tells whether this LocalAlarmConsumer is empty
   * and can be removed from unsubscribed producer.
   */
  public synchronized boolean removeDescriptors(AlarmDescriptor[] sd) {
    if (log.isDebugEnabled()) {
      log.debug("removeDescriptors - sd=" + ((sd==null) ? "null" : Arrays.asList(sd).toString()) );
    }
    if (sd != null) {
      Collection<AlarmDescriptor> c = Arrays.asList(sd);
      // Both branches leave the same set. The size check only picks which collection to walk.
      if (descriptors.size() > c.size()) {
        for (AlarmDescriptor alarmDescriptor : c) {
          descriptors.remove(alarmDescriptor);
        }
      } else {
        Iterator<AlarmDescriptor> i = descriptors.iterator();
        while (i.hasNext()) {
          if ( c.contains(i.next()) )
              i.remove();
        }
      }
    } else {
      hasGlobal=false;
    }
    
    // True means no descriptors and no global subscription remain, so the wrapper can be removed.
    if (descriptors.size() > 0 || hasGlobal) {
      return false;
    } else {
      return true;
    }
  }
  
  
  /**
   * Gets last cached timestamp for a given alarm descriptor
   * @param desc alarm descriptor for which to get last timestamp
   * @return last alarm timestamp received or 0 if no timestamps have been cached for desc
   */
  private long getLastTimestamp (AlarmDescriptor desc) {
	  Long timestamp = lastTimestamps.get(desc);
	  // Zero means never seen, so the first alarm with any non-negative timestamp passes the
	  // sequence check.
	  return ((timestamp == null) ? 0 : timestamp.longValue());
  }
  
  /**
   * sets a new timestamp for a given alarm descriptor
   * @param desc alarm descriptor for which to set the last timestamp
   * @param timestamp to use
   */
  private void setLastTimestamp (AlarmDescriptor desc, long timestamp) {
	  lastTimestamps.put(desc, new Long(timestamp));
  }
  
  
  /**
   * Forward initial state to consumer, unless alarms have already been dispatched.
   */
  public synchronized void setInitialState(Alarm[] signal) {
    // Dispatches only if no dispatchAlarms call has happened yet.
    if (!initialStateReceived) {
      dispatchAlarms(signal);
    }
  }

  /**
   * Forward received signal to consumer. Ensures that event timestamps are always in sequence, 
   * otherwise sometimes momentary states may be lost (but warnings will be issued..) 
   *  
   * @param signal Alarm(s) received
   */
  public synchronized void dispatchAlarms(Alarm[] signal) {

    initialStateReceived = true;

    if (signal == null) {
      log.warn("dispatchAlarms - signal is null. Consumer [" + consumerName + "] - Descriptors " + descriptors.toString());
      return;
    }

    AlarmConsumer consumer = getRealConsumer();
    if (consumer == null) {
      log.warn("dispatchAlarms - realConsumer ["+ consumerName + "] is null for descriptors "+descriptors.toString());
      return;
    }
    
    // check if there are any null alarms in the array
    // also out-of-sequence alarms are going to be filtered out
    Alarm [] filteredAlarms = null;
    // filteredAlarms stays null, and signal is forwarded as is, until the first entry is dropped.
    // From then on, kept alarms are copied into it.
    int filtered = 0; // number of alarms after filtering (may be smaller than signal.length)
    
    for (int i = 0; i < signal.length; i++) {
      	if (signal[i] == null) {
      		if (filteredAlarms == null) {
      			// copy all the alarms we have found doing the check until now (from index 0 to index i-1)
      			filteredAlarms=new Alarm[signal.length]; 
      			// Entries 0..i-1 were all kept, so they are copied and filtered becomes i. For
      			// example, 5 alarms with a null at index 2 copies indexes 0 and 1, and filtered is
      			// 2.
      			filtered=i; 
          		System.arraycopy(signal, 0, filteredAlarms, 0, filtered);
      		}
      		else {
      			// ignore the null alarm
      		}
      	}
      	else {
			AlarmDescriptor desc = signal[i].getDescriptor();
			long newTimestamp = signal[i].getGSMTimestamp();
			// A zero GSM timestamp skips the sequence check and does not update the cached
			// timestamp.
			if (newTimestamp == 0) {
				log.warn("dispatchAlarms - GSM timestamp is 0. This should never happen, alarm could be out of sequence:"+
						 desc.getURI(), new java.lang.Throwable());
			}
			else {
				// check for event sequence ...
				long lastTimestamp = getLastTimestamp(desc);
				if (newTimestamp < lastTimestamp) {
					// got an event out of sequence: skip it
					long lag = lastTimestamp - newTimestamp;
					// Lags over 10 seconds (10 * 1000 ms) warn with a stack trace, and shorter
					// lags log at info. For example, a cached 5000 and a new 3000 give a lag of
					// 2000 ms, which is info only.
					if (lag > 10 * 1000) {
						// be more loud when the alarm is delayed for more than 10 secs ...
						log.warn("dispatchAlarms - alarm is " + lag + " ms late, something is wrong: " + desc.getURI(),
								 new java.lang.Throwable());
					}
					else   if (log.isInfoEnabled()) {
						log.info("dispatchAlarms - ignoring outdated alarm " + desc.getURI() +
								 ", state=" +  signal[i].getState() + ", " + lag + " ms late");
					}
					
					// filter the alarm as well
			  		if (filteredAlarms == null) {
		      			// copy all the alarms we have found doing the check until now (from index 0 to index i-1)
		      			filteredAlarms=new Alarm[signal.length]; 
		      			filtered=i; 
		          		System.arraycopy(signal, 0, filteredAlarms, 0, filtered);
					}
				}
				else {
					// Equal timestamps pass the check, so a repeated event is forwarded again.
					if (lastTimestamp == (newTimestamp)) {
						// duplicate timestamps are not expected; log them but still forward the alarm
						log.info("dispatchAlarms - duplicate timestamp received for "+ signal[i].getDescriptor().getURI());
					}
					
					// forward the received alarm 
					if (filteredAlarms != null) filteredAlarms[filtered]=signal[i]; 
					filtered++;
					// The cache advances only for forwarded alarms, so a dropped late alarm never
					// moves it back.
					setLastTimestamp(desc,newTimestamp);
				}
        	}
      	}
    }
    
    try {
    	if (filteredAlarms != null) {
    		// Trims to the kept count. For example, 5 alarms with 2 dropped gives an array of 3.
    		Alarm [] tmp = new Alarm[filtered];
    		System.arraycopy(filteredAlarms, 0, tmp, 0, filtered);
    		filteredAlarms=tmp;
    	}
    	else {
    		filteredAlarms=signal;
    	}
    	// An empty result is not sent to the consumer.
    	if (filteredAlarms.length > 0) consumer.dispatchAlarms(filteredAlarms);
    }
    catch (RemoteException re) {
    	log.error("dispatchAlarms", re);
    }
  }

  /**
   * Latches go only to a real consumer that also implements LatchListener. Other consumers, or a
   * collected one, receive nothing.
   */
  public void dispatchLatches(Alarm[] latchedAlarms) {
    AlarmConsumer consumer = getRealConsumer();
    if (consumer instanceof LatchListener) {
      ((LatchListener)consumer).dispatchLatches(latchedAlarms);
    }
  }
}
