package com.briberia.commons.management;

/**
 * Told by a JmxContext when its connection to a JMX server closes or fails.
 */
public interface DisconnectNotification {

	void disconnectNotification();
}
