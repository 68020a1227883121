/*
 * Collects items and hands them in batches to the registered sinks on each tick, using a consumer
 * thread created by start. The consumer thread and tick alternate through wait and notify on the
 * queue's monitor, and tick blocks until run has set enabled. stop clears enabled and interrupts
 * the consumer thread.
 */
package com.briberia.commons.util.queue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TickQueue<ItemType> implements Runnable {
	
	private static final Log log = LogFactory.getLog(TickQueue.class);

	private boolean enabled;
	private Thread thread;
	
	private Map<ItemType, ItemType> cache;
	private ArrayList<ItemType> queue = new ArrayList<ItemType>();
	private List<TickQueueDataSink<ItemType>> sinks = new ArrayList<TickQueueDataSink<ItemType>>();
	
	protected final String name;
	
	public TickQueue(Comparator<ItemType> comparator, String name) {
		cache = new TreeMap<ItemType, ItemType>(comparator);
		this.name = name;
	}
	
	public void start() {
		thread = new Thread(this);
		thread.start();
	}
	
	public void stop() {
		enabled = false;
		thread.interrupt();
	}
	
	public synchronized void add(ItemType item) {
		// An item the comparator finds equal to one already queued removes the earlier one, and
		// the new item goes at the end.
		Object temp = cache.get(item);
		if (temp != null)
			queue.remove(temp);
		queue.add(item);
		cache.put(item, item);

	}
	
	public void addDataSink(TickQueueDataSink<ItemType> newSink) {
		synchronized(sinks) {
			sinks.add(newSink);
		}
	}
	
	public void removeDataSink(TickQueueDataSink<ItemType> sink) {
		synchronized(sinks) {
			sinks.remove(sink);
		}
	}
	
	private int tickCount = 0;

	public synchronized void tick() {
		// Blocks callers until run has set enabled; the notify below then wakes the consumer
		// thread waiting in run.
		while (!enabled) {
			log.debug("Called tick on a not yet started queue");
			try {
				wait();
			} catch (InterruptedException e) { /*ignore*/ }
		}
		if (log.isDebugEnabled())
			if (++tickCount == 30) {
				log.debug("Received 30 tick - " + name);
				tickCount = 0;
			}
		notify();
	}
	
	@SuppressWarnings("unchecked")
	public void run() {
		enabled = true;
		while(enabled) {
			ArrayList<ItemType> listCopy;
			synchronized(this) {
				try {
					// Wakes a tick caller that may still be waiting for enabled. The do-while
					// sends the thread back to waiting when a tick finds the queue empty.
					notify();
					do
						wait();
					while (queue.isEmpty());
				} catch (InterruptedException ie) {
					// A stop hands what is still queued to the sinks once before the thread ends.
					if (enabled)
						log.error("TickQueue thread got interrupted");
					else if (queue.isEmpty())
						return;
				}
				// The batch is copied and cleared under the lock, so sinks receive it outside that
				// lock while add keeps working.
				listCopy = (ArrayList<ItemType>) queue.clone();
				queue.clear();
				cache.clear();
			}
			synchronized(sinks) {
				for (int x = 0; x < sinks.size(); x++)
					sinks.get(x).unqueue(listCopy);
			}
		}
	}

}
