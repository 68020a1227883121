/*
 * Collects alarm updates per URI and forwards them on a background worker thread to a remote
 * AlarmDispatcher that an MBeanConnector looks up over JMX. Each dispatch overload keeps only the
 * newest Alarm for a URI in a map, and adds the URI to a FIFO queue only the first time it
 * arrives. So repeated updates to a waiting URI merge into the latest one, while the order of
 * first arrival is kept. The worker, launched by start, waits on this object's monitor, replays
 * the queue to the remote dispatcher, and then forwards pending unregister requests. The remote
 * reference is shared with the connector callbacks under alarmDispatcherLock.
 */
package com.briberia.monako.generic.alarms;

import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class QueuedAlarmDispatcher implements AlarmDispatcher, Runnable,
		MBeanConnectorListener<AlarmDispatcher> {

	private static final Log log = LogFactory
			.getLog(QueuedAlarmDispatcher.class);

	/**
	 * Starts as true so the first start passes its guard; it is volatile because stop writes it
	 * without holding the monitor.
	 */
	private volatile boolean stop = true;
	private Thread worker;
	/**
	 * Each pending URI appears once here, in first-arrival order, and its newest Alarm sits in map
	 * under the same key.
	 */
	private LinkedList<String> queue = new LinkedList<String>();
	private HashMap<String, Alarm> map = new HashMap<String, Alarm>();
	private List<String> baseURIToUnregister = new Vector<String>();
	private AlarmDispatcher alarmDispatcher;
	/**
	 * Guards alarmDispatcher across the connector callbacks, ensureAlarmDispatcher and the worker,
	 * and is the monitor that ensureAlarmDispatcher waits on.
	 */
	private final Object alarmDispatcherLock = new Object();
	private final String name;
	private final JMXServiceURL jmxURL;
	private final String mbeanName;
	private MBeanConnector<AlarmDispatcher> connector;
	
	public QueuedAlarmDispatcher(JMXServiceURL jmxURL, String mbeanName, String name) {
		this.jmxURL = jmxURL;
		this.mbeanName = mbeanName;
		
		if (log.isTraceEnabled()) {
			log.trace("Created new QueuedAlarmDispatcher (" + name + ")", 
				new Exception("New QueuedAlarmDispatcher"));
		}
		
		this.name = name;
		
		connector = new MBeanConnector<AlarmDispatcher>(jmxURL, mbeanName, AlarmDispatcher.class);
		connector.addMBeanConnectorListener(this);
		connector.start();
	}
	
	public QueuedAlarmDispatcher(JMXServiceURL jmxURL, String mbeanName) {
		this(jmxURL, mbeanName, "");
	}

	/**
	 * Tags that tell run which remote dispatch overload to replay an Alarm through.
	 */
	private static final int ALARM_TEXT_STATE = 1;
	private static final int ALARM_STATE = 2;
	private static final int ALARM_TEXT = 3;

	synchronized public void dispatch(String theURI, String name, int theAlarmState, String theAlarmText,
			String []path, String deviceClass, String deviceURI, int type) {

		if (log.isDebugEnabled()) {
			log.debug(name + " received :" + theURI + ", " + theAlarmState + ", " + theAlarmText);
		}

		if (theURI == null) {
			Exception e = (Exception) new Exception().fillInStackTrace();
			log.error("Received alarm with null URI: name=" + name + ", text=" + theAlarmText, e);
			return;
		}

		// Example: dispatch("a",1), dispatch("b",2), dispatch("a",3) leaves the queue as [a, b]
		// and maps a to state 3, so the worker sends a with state 3 and then b.
		if (!map.containsKey(theURI)) {
			queue.addLast(theURI);
		}
		map.put(theURI, new Alarm(ALARM_TEXT_STATE, theURI, theAlarmState, theAlarmText, name, path, deviceClass, deviceURI, type));
		// Wakes the worker if it is blocked in wait.
		this.notifyAll();
	}

	synchronized public void dispatch(String theURI, int theAlarmState, String theAlarmText) {

		if (log.isDebugEnabled()) {
			log.debug(name + " received :" + theURI + ", " + theAlarmState + ", " + theAlarmText);
		}

		if (theURI == null) {
			Exception e = (Exception) new Exception().fillInStackTrace();
			log.error("Received alarm with null URI: text=" + theAlarmText, e);
			return;
		}

		if (!map.containsKey(theURI)) {
			queue.addLast(theURI);
		}
		// Replayed through the full eight-argument remote dispatch, with null name, path and
		// device fields and type 1.
		map.put(theURI, new Alarm(ALARM_TEXT_STATE, theURI, theAlarmState, theAlarmText, null, null, null, null, 1));
		this.notifyAll();
	}

	synchronized public void dispatch(String theURI, int theAlarmState) {
		
		if (log.isDebugEnabled()) {
			log.debug(name + " received :" + theURI + ", " + theAlarmState);
		}
		
		if (theURI == null) {
			Exception e = (Exception) new Exception().fillInStackTrace();
			log.error("Received alarm with null URI.", e);
			return;
		}
		
		if (!map.containsKey(theURI)) {
			queue.addLast(theURI);
		}

		map.put(theURI, new Alarm(ALARM_STATE, theURI, theAlarmState, null, null, null, null, null, 1));
		this.notifyAll();
	}

	synchronized public void dispatch(String theURI, String theAlarmText) {

		if (log.isDebugEnabled()) {
			log.debug(name + " received :" + theURI + ", " + theAlarmText);
		}

		if (theURI == null) {
			Exception e = (Exception) new Exception().fillInStackTrace();
			log.error("Received alarm with null URI: text=" + theAlarmText, e);
			return;
		}

		if (!map.containsKey(theURI)) {
			queue.addLast(theURI);
		}
		// Status 0 is only filler, because ALARM_TEXT replays just the URI and the text.
		map.put(theURI, new Alarm(ALARM_TEXT, theURI, 0, theAlarmText, null, null, null, null, 1));
		this.notifyAll();
	}

	synchronized public void unregister(String baseURI) {
		baseURIToUnregister.add(baseURI);
		this.notifyAll();
	}

	synchronized public void start() {
		if (!stop) {
			log.warn("Trying to start QueuedAlarmDispatcher (" + name + ") twice!");
			return;
		}
		stop = false;
		// Each start launches a new thread. The guard relies on stop, which the current worker
		// sets back to true when it ends.
		worker = new Thread(this, "QueuedAlarmDispatcher (" + name + ")");
		worker.start();
	}

	/**
	 * Clearing queue and map discards undelivered alarms; the worker reads stop only at the end of
	 * a pass.
	 */
	public void stop() {
		stop = true;
		synchronized(this) {
			this.notifyAll();
			queue.clear();
			map.clear();
		}
	}

	/**
	 * If the connector has no MBean yet, waits up to 5100 ms for mbeanFound to notify, then logs
	 * an error if there is still none.
	 */
	private void ensureAlarmDispatcher() {
		
		synchronized (alarmDispatcherLock) {
			alarmDispatcher = connector.getMBean();
			if (alarmDispatcher == null) {
				try {
					alarmDispatcherLock.wait(5100);
				} catch (InterruptedException ignoreExpectedException) {
				}
				if (alarmDispatcher == null) {
					log.error("Cannot get AlarmDispatcher named '" + mbeanName + "' at '" + jmxURL + "'.");
				}
			}
		}
	}

	/**
	 * Holds this monitor for the whole loop except inside wait, so dispatch callers block while
	 * the worker calls the remote dispatcher.
	 */
	public void run() {

		synchronized (this) {
			try {
				do {
					try {
						// Whait for entity to arrive
						if (queue.isEmpty() && baseURIToUnregister.isEmpty()) {
							this.wait();
						}

						Iterator<String> iter = queue.iterator();
						while (iter.hasNext()) {
							synchronized (alarmDispatcherLock) {
								alarmDispatcher = connector.getMBean();
							}
							// Waiting releases the monitor so new dispatches can enter; the
							// iterator is then rebuilt because the queue may have changed, and the
							// old one would fail on the next call.
							if (alarmDispatcher == null) {
								log.warn("AlarmDispatcher (" + name + ") not availlable. Will retry in 2 sec.");
								this.wait(2000);
								iter = queue.iterator();
								continue;
							}
							String key = iter.next();
							QueuedAlarmDispatcher.Alarm alarm = map.get(key);
							switch (alarm.type) {
							case ALARM_TEXT_STATE:
								if (log.isInfoEnabled()) {
									log.info(name + ":" + alarm.uri + ", " + alarm.status + ", " + alarm.text);
								}
								alarmDispatcher.dispatch(alarm.uri, alarm.name, alarm.status, alarm.text, 
										alarm.path, alarm.deviceClass, alarm.deviceURI, alarm.alarmType);
								break;
							case ALARM_STATE:
								if (log.isInfoEnabled()) {
									log.info(name + ":" + alarm.uri + ", " + alarm.status);
								}
								alarmDispatcher.dispatch(alarm.uri, alarm.status);
								break;
							case ALARM_TEXT:
								if (log.isInfoEnabled()) {
									log.info(name + ":" + alarm.uri + ", " + alarm.text);
								}
								alarmDispatcher.dispatch(alarm.uri, alarm.text);
								break;
							}

							// Remove entity to dispatch from the list
							iter.remove();
							map.remove(key);
						}

						map.clear();

						// end of dispatching all changes
						Iterator<String> iter1 = baseURIToUnregister.iterator();
						while (iter1.hasNext()) {
							String baseURI = iter1.next();
							// An unregister request is removed from the list even when no
							// dispatcher is available to receive it.
							if (alarmDispatcher != null) {
								alarmDispatcher.unregister(baseURI);
							}
							iter1.remove();
						}
					} catch (UndeclaredThrowableException e1) {

						// Treated as losing the remote dispatcher: the reference is cleared and
						// the pass is retried after 2 seconds.
						log.warn("Lost AlarmDispatcher (" + name + "). ("
								+ e1.getCause().getMessage() + ")");
						alarmDispatcher = null;
						this.wait(2000);
					} catch (Exception e) {
						if (e instanceof InterruptedException) {
							// An interrupt ends the thread, and the finally block marks the
							// dispatcher stopped if this is still its worker.
							break;
						}
						log.warn("Unknown error occured in QueuedAlarmDispatcher (" + name + ").", e);
						alarmDispatcher = null;
						this.wait(2000);
					}
				} while (!stop && worker == Thread.currentThread());
			} catch (InterruptedException e) {
				log.error("Error", e);
			} finally {
				// Only the current worker resets stop, so an old thread ending does not mark a
				// newer worker stopped.
				if (worker == Thread.currentThread()) {
					stop = true;
				}
				log.warn("QueuedAlarmDispatcher ended");
			}
		}
	}

	private class Alarm {
		public int type;
		public String uri;
		public int status;
		public String text;
		public String name;
		public String []path;
		public String deviceClass;
		public String deviceURI;
		public int	  alarmType;
		
		
		public Alarm(int type, String uri, int status, String text, String alarmName,
				String []path, String deviceClass, String deviceURI, int alarmType) {
			this.type = type;
			this.uri = uri;
			this.status = status;
			this.text = text;
			this.name = alarmName;
			this.path = path;
			this.deviceClass = deviceClass;
			this.deviceURI = deviceURI;
			this.alarmType = alarmType;
		}

	}

	public void poke() {
		
	}

	/**
	 * Bypasses the queue and calls the remote dispatcher at once, on the caller's thread.
	 */
	public void dispatchAlarms(com.briberia.icontrol.gsm.common.Alarm[] signal) {
		ensureAlarmDispatcher();
		// The local copy keeps the null check and the call on the same reference, even if
		// mbeanLost clears the field in between.
		AlarmDispatcher currentAlarmDispatcher = alarmDispatcher;
		if (currentAlarmDispatcher == null) {
			return;
		}
		currentAlarmDispatcher.dispatchAlarms(signal);
	}

	@Override
	public void mbeanFound(AlarmDispatcher mbean) {
		synchronized(alarmDispatcherLock) {
			alarmDispatcher = mbean;
			// Wakes ensureAlarmDispatcher if it is waiting for a dispatcher to appear.
			alarmDispatcherLock.notifyAll();
		}
	}

	@Override
	public void mbeanLost() {
		synchronized(alarmDispatcherLock) {
			alarmDispatcher = null;
		}
	}
}
