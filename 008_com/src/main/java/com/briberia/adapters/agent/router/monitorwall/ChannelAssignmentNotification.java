/*
 * Wraps a channel-to-destination assignment in a JMX Notification of type ID, carrying the pair as
 * a Crosspoint in the user data and numbering each instance from a shared static counter.
 */
package com.briberia.adapters.agent.router.monitorwall;

import javax.management.Notification;

/**
 * The notification object emitted when a channel is connected or disconnected to a monitor wall
 * destination.
 */
public class ChannelAssignmentNotification extends Notification {
	private static final long serialVersionUID = 5483161104663360052L;

	public static final String ID = "com.briberia.adapters.agent.router.monitorwall.ChannelAssignmentNotification";

	private static transient volatile long seq = 0;

	/**
	 * Synchronized so concurrent constructors get distinct numbers; once seq reaches
	 * Long.MAX_VALUE it resets to 0, so that value is handed out once and the following call
	 * returns 1.
	 */
	private static synchronized long nextSeq() {
		long next = ++seq;
		if (seq == Long.MAX_VALUE) {
			seq = 0;
		}
		return next;
	}

	public ChannelAssignmentNotification(Object source, String channelUUID, String destinationID) {
		super(ID, source, nextSeq(), System.currentTimeMillis());

		setUserData(new Crosspoint(channelUUID, destinationID));
	}

	public String getChannelUUID() {
		return ((Crosspoint) getUserData()).getChannelUUID();
	}

	public String getDestinationID() {
		return ((Crosspoint) getUserData()).getDestinationID();
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		return getChannelUUID() + " -> " + getDestinationID();
	}
}
