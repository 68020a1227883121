/*
 * Keeps a map from name to the object of each MBean registered through MBeanUtils, and a map from
 * name to listeners that may hold names not registered yet. A listener is told on addListener if
 * its MBean is already there, and then on each register and unregister of that name. Both maps are
 * guarded by the registry lock, while listeners run outside it on a copied list, so a listener may
 * add or remove listeners during its call.
 */
package com.briberia.commons.management;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The MBeans registered in this JVM through MBeanUtils, by name, with the listeners
 * (local MBeanConnectors) waiting for them.
 */
public class MBeanLocalRegistry {

	private static final Log log = LogFactory.getLog(MBeanLocalRegistry.class);

	private static final MBeanLocalRegistry INSTANCE = new MBeanLocalRegistry();

	private final Map<String, Object> mbeans = new HashMap<String, Object>();

	private final Map<String, List<MBeanRegistryListener>> listeners =
		new HashMap<String, List<MBeanRegistryListener>>();

	private MBeanLocalRegistry() {
	}

	public static MBeanLocalRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds a listener of the MBean of that name; it is told at once if the MBean is there.
	 */
	public void addListener(String name, MBeanRegistryListener listener) {
		Object mbean;
		synchronized (this) {
			List<MBeanRegistryListener> l = listeners.get(name);
			if (l == null) {
				l = new ArrayList<MBeanRegistryListener>();
				listeners.put(name, l);
			}
			l.add(listener);
			// Read under the same lock as the add, so an MBean registered concurrently cannot be
			// missed, though the listener may then be told twice.
			mbean = mbeans.get(name);
		}
		if (mbean != null) {
			listener.localMBeanFound(mbean);
		}
	}

	public synchronized void removeListener(String name, MBeanRegistryListener listener) {
		List<MBeanRegistryListener> l = listeners.get(name);
		if (l != null) {
			l.remove(listener);
			// Empty lists are dropped so names nobody waits for do not stay in the map.
			if (l.isEmpty()) {
				listeners.remove(name);
			}
		}
	}

	void register(String name, Object mbean) {
		for (MBeanRegistryListener listener : update(name, mbean)) {
			try {
				listener.localMBeanFound(mbean);
			} catch (RuntimeException e) {
				log.error("Exception in listener (localMBeanFound) of " + name, e);
			}
		}
	}

	void unregister(String name) {
		for (MBeanRegistryListener listener : update(name, null)) {
			try {
				listener.localMBeanLost();
			} catch (RuntimeException e) {
				log.error("Exception in listener (localMBeanLost) of " + name, e);
			}
		}
	}

	private synchronized List<MBeanRegistryListener> update(String name, Object mbean) {
		if (mbean == null) {
			// Unregistering a name that is not registered tells nobody, so a second unregister
			// does nothing.
			if (mbeans.remove(name) == null) {
				return new ArrayList<MBeanRegistryListener>();
			}
		} else {
			// Registering a name again replaces the object, and its listeners are told again with
			// the new one.
			mbeans.put(name, mbean);
		}
		List<MBeanRegistryListener> l = listeners.get(name);
		return l == null ? new ArrayList<MBeanRegistryListener>() : new ArrayList<MBeanRegistryListener>(l);
	}
}
