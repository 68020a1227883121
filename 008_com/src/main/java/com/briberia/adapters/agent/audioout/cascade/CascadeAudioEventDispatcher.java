/*
 * Forwards cascade audio events to the AudioOutManagerMBean of a remote frame. A static map keeps
 * one dispatcher per frame IP, each running its own thread started in the constructor. add buffers
 * events in a bounded queue and collapses repeats. run takes them one at a time, drops those older
 * than two seconds, and calls handleCascadeAudioEvent on the remote MBean obtained through a
 * lazily started connector.
 */
package com.briberia.adapters.agent.audioout.cascade;

import com.briberia.adapters.agent.audioout.AudioOutManager;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.commons.management.MBeanConnector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CascadeAudioEventDispatcher implements Runnable {

	private static final Log log = 
                LogFactory.getLog(CascadeAudioEventDispatcher.class);
	
	private static final int EVENT_QUEUE_SIZE = 20;
	private static final int EVENT_TIMEOUT = 2 * 1000;

	private static final Map<String, CascadeAudioEventDispatcher>
	    cascadeAudioEventDispatchers = 
		new HashMap<String, CascadeAudioEventDispatcher>();

	/**
	 * Synchronized on the class so concurrent callers for the same IP share one instance. Entries
	 * are never removed from the map, so each dispatcher and its thread live as long as the class.
	 */
	public static synchronized CascadeAudioEventDispatcher getCascadeAudioEventDispatcher(
	           String frameIp) {
		CascadeAudioEventDispatcher cascadeAudioEventDispatcher = 
		               cascadeAudioEventDispatchers.get(frameIp);
		if (cascadeAudioEventDispatcher == null) {
			cascadeAudioEventDispatcher = new CascadeAudioEventDispatcher(frameIp);
			cascadeAudioEventDispatchers.put(frameIp, cascadeAudioEventDispatcher);
		}
		
		return cascadeAudioEventDispatcher;
	}
	
	private final String frameIp;
	
	/**
	 * Capacity is 20; when the queue is full, add drops the oldest event to fit the new one.
	 */
	private final BlockingQueue<CascadeAudioEvent> queue = 
	      new LinkedBlockingQueue<CascadeAudioEvent>(EVENT_QUEUE_SIZE);

	private MBeanConnector<AudioOutManagerMBean> connector;
	
	private CascadeAudioEventDispatcher(String frameIp) {
		this.frameIp = frameIp;
		Thread thread = new Thread(this);
		thread.start();
	}

	public void add(CascadeAudioEvent event) {
		// Locking the queue makes the scan, removal and insertion one step against other add
		// calls; the consumer's take does not use this lock.
		synchronized (queue) {
			boolean shouldInsert = true;
			// a newer event supersedes queued events of the same type for the same slot and head
			if (event.getEventType() == CascadeAudioEvent.EventType.SET){
				// Only a queued event with the same slot, head and type is removed, so a SET and a
				// RESET for the same head can both stay queued in order.
				Iterator<CascadeAudioEvent> iQueue = queue.iterator();
				while (iQueue.hasNext()) {
					CascadeAudioEvent oldEvent = iQueue.next();
					if (oldEvent.getSlotNumber() == event.getSlotNumber() &&
						oldEvent.getHeadNumber() == event.getHeadNumber() && oldEvent.getEventType() == CascadeAudioEvent.EventType.SET) {
						iQueue.remove();
					}
				}
			}
			else if (event.getEventType() == CascadeAudioEvent.EventType.RESET){
				Iterator<CascadeAudioEvent> iQueue = queue.iterator();
				CascadeAudioEvent oldEvent;
				while (iQueue.hasNext()) {
					 oldEvent = iQueue.next();
					if (oldEvent.getSlotNumber() == event.getSlotNumber() &&
						oldEvent.getHeadNumber() == event.getHeadNumber() && oldEvent.getEventType() == CascadeAudioEvent.EventType.RESET) {
						iQueue.remove();
					}
				}
			}
			if (shouldInsert) {
				// offer fails only at capacity; the head (oldest) event is then polled and logged,
				// and the new event is offered again.
				if (!queue.offer(event)) {
					CascadeAudioEvent discardedEvent = queue.poll();
					log.error("The queue was full, we discarded some event: " + 
						  discardedEvent);
					queue.offer(event);
				}
			}
		}
	}

	public void run() {
		while (true) {
			try {
				MBeanConnector<AudioOutManagerMBean> connector = getAudioOutManagerConnector();
                        		// If the MBean is not available, the thread waits on the
                        		// connector's monitor until notified. It rechecks with
                        		// getMBeanNoPoke first so it does not wait when the MBean has
                        		// already appeared.
                        		AudioOutManagerMBean remoteAudioManager = getAudioOutManagerConnector().getMBean();
				if (remoteAudioManager == null) {
					log.debug("MBean not ready");
					synchronized (connector) {
						if (connector.getMBeanNoPoke() == null) {
							connector.wait();
						}
					}
					continue;
				}
				CascadeAudioEvent event = 
					queue.take();
				// An event older than EVENT_TIMEOUT (2000 ms) at dequeue is dropped: one created
				// at t=1000 and taken at t=3500 is discarded.
				if (System.currentTimeMillis() > 
					event.getTimestamp() + EVENT_TIMEOUT) {
					if (log.isDebugEnabled()) {
						log.debug("Trashing old event: " + 
							   event);
					}
					continue;
				}
				try {
					remoteAudioManager.handleCascadeAudioEvent(event);
					if (log.isDebugEnabled()) {
						log.debug(
							"Dispatched audio " + 
							"event: frameIp=" + 
							frameIp + ", event=" + 
							event);
					}
				} catch (Exception e) {
					log.error(
						"Error dispatching " + 
						"audio event: frameIp=" + 
						frameIp + ", event=" + 
						event, e);
					// After a failed call the queued events are cleared and the connector is asked
					// to reconnect, so the backlog is not replayed.
					queue.clear();
					getAudioOutManagerConnector().reconnect();
				}
			} catch (InterruptedException e) {}
		}
	}

	private synchronized MBeanConnector<AudioOutManagerMBean> getAudioOutManagerConnector() {
		// The connector is built on first use against port 8084 with the AudioOutManager MBean
		// name, then reused. The method is synchronized so every caller sees the same connector.
		if (connector != null) { return connector; }
		if (connector == null) {
			log.debug("Starting connector: frameIp=" + frameIp);
			connector = new MBeanConnector<AudioOutManagerMBean>(
                              		   frameIp, 
	                              	   Integer.toString(8084),
        		                       AudioOutManager.MBEAN_NAME,                          
                		               AudioOutManagerMBean.class);
			connector.start();
		}
		return connector;
	}
}
