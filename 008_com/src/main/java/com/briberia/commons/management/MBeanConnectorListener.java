package com.briberia.commons.management;

/**
 * Told by an MBeanConnector when its MBean is reached and when it is lost.
 *
 * @param <T> the MBean interface
 */
public interface MBeanConnectorListener<T> {

	void mbeanFound(T mbean);

	void mbeanLost();
}
