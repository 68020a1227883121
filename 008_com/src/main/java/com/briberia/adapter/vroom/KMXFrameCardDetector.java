/*
 * Tracks which hardware slots hold a card, using connect and disconnect events from the remote
 * Konnector, and reports each change of presence to the auto-update manager. Each event becomes a
 * task on a queue drained by one daemon worker thread started in the constructor. That thread
 * updates the shared presence map and calls cardAdded or cardRemoved only when a slot's state
 * actually flips. The constructor registers the object as an MBean, and start must then be called
 * to receive events. isCardPresent reads the map from other threads, so the map is synchronized.
 */
package com.briberia.adapter.vroom;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.konnector.KonnectorRemote;
import com.briberia.monako.konnector.KonnectorRemoteListener;
import com.briberia.monako.konnector.RemoteKonnection;
import com.briberia.monako.update.manager.UpdateDashboardProxy;
import com.briberia.monako.update.manager.kmx.KMXAutoUpdateManager;

import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import javax.management.JMException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KMXFrameCardDetector implements Serviceable, KMXFrameCardDetectorMBean, KonnectorRemoteListener {
	private static final Log log = LogFactory.getLog(KMXFrameCardDetector.class);

	/**
	 * Tasks run one at a time on the single worker thread. This keeps writes to the presence map
	 * on one thread and keeps add and remove events in arrival order.
	 */
	private final LinkedBlockingQueue<Runnable> cardStatusWorkerQueue = new LinkedBlockingQueue<Runnable>();

	private final UpdateDashboardProxy updateDashboardProxy;
	private final KMXAutoUpdateManager softwareUpdateManager;
	/**
	 * A slot that has never been reported has no entry, and isCardPresent treats that the same as
	 * false.
	 */
	private final Map<Integer, Boolean> cardPresence = Collections.synchronizedMap(new HashMap<Integer, Boolean>());

	public KMXFrameCardDetector() throws MalformedURLException, ServiceException {
		updateDashboardProxy = new UpdateDashboardProxy(8084, 180000);
		// The update manager is built on the proxy and receives every presence transition from the
		// worker thread.
		softwareUpdateManager = new KMXAutoUpdateManager(updateDashboardProxy);
		try {
			// If registration fails, construction aborts with ServiceException before the worker
			// thread is created, so no thread is left running.
			MBeanUtils.registerMBean(this, KMXFrameCardDetectorMBean.MBEAN_NAME, KMXFrameCardDetectorMBean.class);
		} catch (JMException e) {
			throw new ServiceException("Could not register CardDetectorMBean", e);
		}
		Thread updateCardStatusThread = new Thread("CardStatusWorkerThread") {
			@Override
			public void run() {
				// Catching Throwable means one failing task is logged and the loop moves on to the
				// next one; the daemon flag keeps this loop from holding the JVM open.
				while (true) {
					try {
						Runnable r = cardStatusWorkerQueue.take();
						r.run();
					} catch (Throwable e) {
						log.error("Could not execute task", e);
					}
				}
			}
		};
		updateCardStatusThread.setDaemon(true);
		updateCardStatusThread.start();
	}

	public void start(String[] args) throws ServiceException {
		Konnector konnector = KonnectorFactoryImpl.getKonnector();
		// Only a KonnectorRemote delivers these events; any other Konnector gets a warning, the
		// detector stays idle, and start does not throw.
		if (konnector instanceof KonnectorRemote) {
			((KonnectorRemote) konnector).addKonnectorRemoteListener(this);
		} else {
			log.warn("start - Cannot start the Frame Card Detector since the Konnector is not a KonnectorRemote [" + konnector + "]");
		}
	}

	public void reload(String[] args) {
	}

	public void stop() {
		// Tasks already queued still run on the worker after the listener is removed.
		Konnector konnector = KonnectorFactoryImpl.getKonnector();
		if (konnector instanceof KonnectorRemote) {
			((KonnectorRemote) konnector).removeKonnectorRemoteListener(this);
		}
	}

	public void connectionEstablished(final int id) {
		connectionEstablished(slotKonnection(id));
	}

	public void connectionLost(final int id) {
		connectionLost(slotKonnection(id));
	}

	/** The Konnector reports a slot by its hard id: the connection that carries that one slot. */
	private static RemoteKonnection slotKonnection(final int id) {
		return new RemoteKonnection() {
			public String getHostName() {
				return "slot " + id;
			}

			public List<Integer> getHardIDs() {
				return java.util.Collections.singletonList(id);
			}
		};
	}

	public void connectionEstablished(RemoteKonnection konnection) {
		log.debug("connectionEstablished - Card " + konnection.getHostName() + " has been connected.");
		// The id list is read on the calling thread and captured by the task; the presence map is
		// only touched later, on the worker.
		final List<Integer> hardSlotIds = konnection.getHardIDs();

		Runnable cardAdded = new Runnable() {
			public void run() {
				for (Integer hardSlotId : hardSlotIds) {
					// Only a change from absent or false to true notifies, so two
					// connectionEstablished events for slot 3 produce a single cardAdded(3).
					if (!cardPresence.containsKey(hardSlotId) || !cardPresence.get(hardSlotId)) {
						cardPresence.put(hardSlotId, true);
						log.debug("cardAdded - Notify updateManager card " + hardSlotId + " has been added.");
						softwareUpdateManager.cardAdded(hardSlotId);
					}
				}
			}
		};
		// The queue is unbounded, so add never blocks the listener thread that delivered the
		// event.
		cardStatusWorkerQueue.add(cardAdded);
	}

	public void connectionLost(RemoteKonnection konnection) {
		log.debug("connectionLost - Card " + konnection.getHostName() + " has been lost.");
		final List<Integer> hardSlotIds = konnection.getHardIDs();

		Runnable cardRemoved = new Runnable() {
			public void run() {
				for (Integer hardSlotId : hardSlotIds) {
					// Only a change from true to false notifies; a loss for a slot never seen, or
					// one already removed, is ignored.
					if (cardPresence.containsKey(hardSlotId) && cardPresence.get(hardSlotId)) {
						cardPresence.put(hardSlotId, false);
						log.debug("cardRemoved - Notify updateManager card " + hardSlotId + " has been removed.");
						softwareUpdateManager.cardRemoved(hardSlotId);
					}
				}
			}
		};
		cardStatusWorkerQueue.add(cardRemoved);
	}
	
	public boolean isCardPresent(int hardSlotId) {
		Boolean presence = cardPresence.get(hardSlotId);
		// A null entry counts as absent; the result can lag behind events still waiting in the
		// queue.
		return presence != null && presence;
	}
}
