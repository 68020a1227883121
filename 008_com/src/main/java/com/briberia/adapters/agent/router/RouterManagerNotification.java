package com.briberia.adapters.agent.router;

import javax.management.Notification;

public class RouterManagerNotification extends Notification {
	private static final long serialVersionUID = 2293497833500917572L;

	/**
	 * notification id.
	 */
	final public static String ID = "com.briberia.adapters.agent.router.RouterManagerNotification";
	
	/**
	 * This counter is separate from the one in RouterCommandNotification. Numbers start at 1 and
	 * restart at 1 after Long.MAX_VALUE.
	 */
	private static transient volatile long seq = 0;

	private static synchronized long nextSeq()
	{
		long n = ++seq;
		if (seq==Long.MAX_VALUE) seq = 0;
		return n;
	}

	/**
	 * Creates the notification event for a specified source and with the
	 * associated event. 
	 * 
	 * @param source the object which emitted the notification.
	 * @param event the event which this notification describes.
	 */
	public RouterManagerNotification(Object source, RouterManagerEvent event)
	{
		super(ID, source, nextSeq(), System.currentTimeMillis());
		// getRouterManagerEvent casts the user data back, so it must stay a RouterManagerEvent.
		this.setUserData(event);
	}
	
	/**
	 * Gets the event associated with this notification.
	 * @return event.
	 */
	public RouterManagerEvent getRouterManagerEvent()
	{
		return (RouterManagerEvent)getUserData();
	}
}
