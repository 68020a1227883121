/*
 * Tracks the services matching one template across Jini lookup services. The discovery manager
 * reports lookup services through discovered and discarded, which add or drop entries of the
 * shared seen map. A daemon poller, and each discovery, runs poll, which looks the template up in
 * every known lookup service and has update compare the answer with the last snapshot to tell the
 * listener of additions, attribute changes and removals. The seen map is guarded by its own lock,
 * and listener calls are made outside that lock.
 */
package com.briberia.icontrol.tools;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceMatches;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupDiscovery;
import net.jini.discovery.LookupDiscoveryManager;

import org.apache.log4j.Logger;

/**
 * Finds the services matching a template in the Jini lookup services: those found by multicast
 * discovery (all groups), unless unicastOnly, and those named in the file of unicast locators given
 * by -Dcom.briberia.jini.locators (one jini://host[:port] a line). Each lookup service found is read
 * again every few seconds and the listener is told of the services added, changed and removed.
 */
public class MTLookupLocatorExt implements DiscoveryListener {

	private static final Logger log = Logger.getLogger(MTLookupLocatorExt.class);

	private static final long POLL_PERIOD_MS = 3000;

	/**
	 * Caps the items one lookup returns; services beyond the cap are absent from that snapshot.
	 */
	private static final int MAX_MATCHES = 1000;

	private final ServiceTemplate template;

	private final MTNotifyInterfaceExt listener;

	private final LookupDiscoveryManager discovery;

	/** the services last seen in each lookup service */
	private final Map<ServiceRegistrar, Map<ServiceID, ServiceItem>> seen =
		new HashMap<ServiceRegistrar, Map<ServiceID, ServiceItem>>();

	/**
	 * Cleared by resetLocator. The poller loop and poll stop at their next check of it, and
	 * volatile makes the change visible to the poller thread.
	 */
	private volatile boolean running = true;

	/**
	 * Starts the discovery.
	 * @param unicastOnly whether to use the unicast locators only
	 * @throws IOException if the discovery cannot be started
	 */
	public MTLookupLocatorExt(ServiceTemplate template, MTNotifyInterfaceExt listener, boolean unicastOnly)
		throws IOException {
		this.template = template;
		this.listener = listener;
		// With unicastOnly no multicast group is joined, so only the lookup services listed in the
		// locators file are found.
		this.discovery = new LookupDiscoveryManager(unicastOnly ? LookupDiscovery.NO_GROUPS : LookupDiscovery.ALL_GROUPS,
				readLocators(), this);
		Thread poller = new Thread("MTLookupLocatorExt poller") {
			@Override
			public void run() {
				while (running) {
					poll();
					try {
						// Sleeping after the poll makes the first poll run at once. An interrupt
						// ends the poller.
						Thread.sleep(POLL_PERIOD_MS);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		// As a daemon, the poller does not keep the JVM alive.
		poller.setDaemon(true);
		poller.start();
	}

	private static LookupLocator[] readLocators() {
		String file = System.getProperty("com.briberia.jini.locators");
		List<LookupLocator> locators = new ArrayList<LookupLocator>();
		if (file != null) {
			try {
				BufferedReader in = new BufferedReader(new FileReader(file));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						line = line.trim();
						// Blank lines and lines starting with # are skipped. A malformed locator
						// is logged and dropped without losing the other lines.
						if (line.length() > 0 && line.charAt(0) != '#') {
							try {
								locators.add(new LookupLocator(line));
							} catch (MalformedURLException e) {
								log.error("ignoring invalid locator " + line, e);
							}
						}
					}
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// Locators read before the error are still returned; with no file at all, only
				// multicast discovery, if enabled, finds lookup services.
				log.warn("cannot read the locators of " + file, e);
			}
		}
		return locators.toArray(new LookupLocator[locators.size()]);
	}

	public void discovered(DiscoveryEvent e) {
		synchronized (seen) {
			for (ServiceRegistrar r : e.getRegistrars()) {
				// A registrar that is already known keeps its last snapshot, so finding it again
				// does not report its services as added a second time.
				if (!seen.containsKey(r)) {
					seen.put(r, new HashMap<ServiceID, ServiceItem>());
				}
			}
		}
		// Polls at once instead of waiting up to POLL_PERIOD_MS for the poller.
		poll();
	}

	public void discarded(DiscoveryEvent e) {
		for (ServiceRegistrar r : e.getRegistrars()) {
			Map<ServiceID, ServiceItem> gone;
			synchronized (seen) {
				// The entry is removed under the lock, and its services are reported removed
				// outside it.
				gone = seen.remove(r);
			}
			if (gone != null) {
				String ip = host(r);
				for (ServiceID id : gone.keySet()) {
					listener.serviceRemoved(id, ip);
				}
			}
		}
	}

	private void poll() {
		List<ServiceRegistrar> registrars;
		synchronized (seen) {
			// The keys are copied under the lock so that the remote lookups below run without
			// holding it.
			registrars = new ArrayList<ServiceRegistrar>(seen.keySet());
		}
		for (ServiceRegistrar r : registrars) {
			if (!running) {
				return;
			}
			try {
				ServiceMatches matches = r.lookup(template, MAX_MATCHES);
				// A null item array counts as empty, so every service seen before is reported
				// removed.
				update(r, matches.items == null ? new ServiceItem[0] : matches.items);
			} catch (RemoteException e) {
				log.debug("lookup service unreachable: " + e.getMessage());
				// A lookup service that fails is dropped through the manager.
				discovery.discard(r);
			}
		}
	}

	private void update(ServiceRegistrar r, ServiceItem[] items) {
		String ip = host(r);
		Map<ServiceID, ServiceItem> now = new HashMap<ServiceID, ServiceItem>();
		for (ServiceItem item : items) {
			// Items without a service object are left out of the snapshot.
			if (item != null && item.service != null) {
				now.put(item.serviceID, item);
			}
		}
		Map<ServiceID, ServiceItem> before;
		synchronized (seen) {
			before = seen.get(r);
			// A registrar discarded while its lookup was running is not brought back, and nothing
			// is reported for it.
			if (before == null) {
				return;
			}
			seen.put(r, now);
		}
		for (ServiceItem item : now.values()) {
			ServiceItem old = before.get(item.serviceID);
			if (old == null) {
				listener.serviceAdded(item, ip);
			} else if (!Arrays.equals(old.attributeSets, item.attributeSets)) {
				listener.serviceChanged(item, ip);
			}
		}
		for (ServiceID id : before.keySet()) {
			if (!now.containsKey(id)) {
				listener.serviceRemoved(id, ip);
			}
		}
	}

	private static String host(ServiceRegistrar r) {
		try {
			return r.getLocator().getHost();
		} catch (RemoteException e) {
			// An unreachable lookup service gives the listener a null ip.
			return null;
		}
	}

	/**
	 * Stops the discovery and forgets the services seen.
	 */
	public void resetLocator() {
		// The flag stops the poller before discovery ends. After the clear, no removals are
		// reported for the services that were seen.
		running = false;
		discovery.terminate();
		synchronized (seen) {
			seen.clear();
		}
	}
}
