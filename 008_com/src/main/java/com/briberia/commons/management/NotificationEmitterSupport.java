package com.briberia.commons.management;

import javax.management.NotificationBroadcasterSupport;

/**
 * Base class of the MBeans that send JMX notifications (sendNotification, listener bookkeeping).
 */
public class NotificationEmitterSupport extends NotificationBroadcasterSupport {

	public NotificationEmitterSupport() {
		super();
	}
}
