/*
 * Extends NotificationBroadcasterSupport with its own list of added listeners, one entry per add,
 * so clearListenerList can later take them all off the broadcaster. Each add or remove goes to the
 * broadcaster first, and a ListenerNotFoundException from it leaves the list unchanged.
 */
package com.briberia.commons.management;

import java.util.ArrayList;
import java.util.List;

import javax.management.ListenerNotFoundException;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationListener;

/**
 * Base class of the MBeans that send JMX notifications (sendNotification, listener bookkeeping).
 */
public class NotificationEmitterSupport extends NotificationBroadcasterSupport {

	/**
	 * Guarded by its own monitor and may hold a listener several times, once per filter and
	 * handback it was added with.
	 */
	private final List<NotificationListener> listeners = new ArrayList<NotificationListener>();

	public NotificationEmitterSupport() {
		super();
	}

	@Override
	public void addNotificationListener(NotificationListener listener, javax.management.NotificationFilter filter, Object handback) {
		super.addNotificationListener(listener, filter, handback);
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	@Override
	public void removeNotificationListener(NotificationListener listener) throws ListenerNotFoundException {
		super.removeNotificationListener(listener);
		synchronized (listeners) {
			// Removes every entry, as the superclass drops every registration of the listener.
			while (listeners.remove(listener)) {
			}
		}
	}

	@Override
	public void removeNotificationListener(NotificationListener listener, javax.management.NotificationFilter filter, Object handback) throws ListenerNotFoundException {
		super.removeNotificationListener(listener, filter, handback);
		synchronized (listeners) {
			// Removes a single entry, matching one registration.
			listeners.remove(listener);
		}
	}

	/**
	 * Removes every listener, for an MBean that is taken out of its server.
	 */
	public void clearListenerList() {
		List<NotificationListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<NotificationListener>(listeners);
			listeners.clear();
		}
		for (NotificationListener listener : copy) {
			try {
				// The first removal drops all of a listener's registrations, so its later
				// duplicates in the copy throw and are skipped.
				super.removeNotificationListener(listener);
			} catch (ListenerNotFoundException e) {
				// already gone
			}
		}
	}
}
