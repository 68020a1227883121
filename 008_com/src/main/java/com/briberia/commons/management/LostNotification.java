package com.briberia.commons.management;

/**
 * Told by a JmxContext when the JMX connection reports that notifications of the MBean
 * it listens to were lost.
 */
public interface LostNotification {

	/**
	 * @param mbeanName the MBean whose listener was registered
	 * @param lostCount how many notifications the connection lost
	 */
	void notificationsLost(String mbeanName, long lostCount);
}
