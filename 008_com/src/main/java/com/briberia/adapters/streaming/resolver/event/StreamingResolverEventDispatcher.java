package com.briberia.adapters.streaming.resolver.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Dispatches events that are fired by the StreamingResolver to listeners.
 *
 * Posted events are queued and delivered to the registered listeners by a single dispatcher thread.
 */
public class StreamingResolverEventDispatcher implements Runnable {

	private static final Log log = LogFactory.getLog(StreamingResolverEventDispatcher.class);

	/**
	 * Creating the singleton starts the dispatch thread, so the thread is running as soon as this
	 * class is loaded.
	 */
	private static final StreamingResolverEventDispatcher instance = new StreamingResolverEventDispatcher();

	private final Map<StreamingResolverEventType, List<StreamingResolverEventListener>> listeners = new HashMap<StreamingResolverEventType, List<StreamingResolverEventListener>>();
	private final BlockingQueue<StreamingResolverEvent> eventQueue = new LinkedBlockingQueue<StreamingResolverEvent>();

	/**
	 * Returns the singleton instance of the event dispatcher.
	 * 
	 * @return the event dispatcher instance
	 */
	public static final StreamingResolverEventDispatcher getInstance() {
		return instance;

	}

	private StreamingResolverEventDispatcher() {
		// One thread only, so events reach listeners one at a time in posting order.
		Thread dispatchThread = new Thread(this, "StreamingResolverEventDispatcherThread");
		dispatchThread.start();
	}

	/**
	 * Registers a listener to the dispatcher. After registration, all events of specified type are delivered to the registered listener.
	 * 
	 * @param eventType the event type
	 * @param listener the listener
	 */
	public void addEventListener(StreamingResolverEventType eventType, StreamingResolverEventListener listener) {
		// synchronize
		synchronized (listeners) {
			// find list of event listeners
			List<StreamingResolverEventListener> activeListeners = listeners.get(eventType);
			// Lists are created lazily per event type. removeEventListener drops them again once
			// they are empty.
			if (activeListeners == null) {
				activeListeners = new ArrayList<StreamingResolverEventListener>();
				listeners.put(eventType, activeListeners);
			}

			// add listener
			activeListeners.add(listener);
		}
	}

	/**
	 * Removes a previously registered event listener from the dispatcher.
	 * 
	 * @param eventType the event type
	 * @param listener the listener
	 */
	public void removeEventListener(StreamingResolverEventType eventType, StreamingResolverEventListener listener) {
		// synchronize
		synchronized (listeners) {
			// find list of event listeners
			List<StreamingResolverEventListener> activeListeners = listeners.get(eventType);
			if (activeListeners != null) {
				// remove listener
				activeListeners.remove(listener);

				// if there are no listeners for given event type, remove from listeners
				if (activeListeners.isEmpty()) {
					listeners.remove(eventType);
				}
			}
		}
	}

	/**
	 * Posts an event to the event dispatcher thread.
	 * 
	 * @param event the event to dispatch
	 */
	public void postEvent(StreamingResolverEvent event) {
		// Never blocks, because the queue is unbounded. Delivery happens later, on the dispatch
		// thread.
		eventQueue.add(event);
	}

	public void run() {
		try {
			while (true) {
				StreamingResolverEvent event = eventQueue.take();

				if (log.isDebugEnabled()) {
					log.debug("run - Dispatching " + event);
				}

				// Listeners run while holding this lock, so add and remove calls from other
				// threads wait until the current event has reached every listener.
				synchronized (listeners) {
					List<StreamingResolverEventListener> eventListeners = listeners.get(event.getEventType());

					if (eventListeners != null) {
						// call all registered listeners
						for (StreamingResolverEventListener listener : new ArrayList<StreamingResolverEventListener>(eventListeners)) {
							// A failing listener is logged and skipped, and the remaining
							// listeners still get the event.
							try {
								listener.processEvent(event);
							} catch (Exception ex) {
								// on error log a warning
								log.warn("run - Exception while notifying listener [" + listener + "]", ex);
							}
						}
					}
				}
				
				// Marked consumed only after every listener has returned.
				event.consume();
			}
		} catch (InterruptedException ex) {
			// Interruption ends the thread. Events still queued are dropped and are never marked
			// consumed.
			eventQueue.clear();
		}
	}
}
