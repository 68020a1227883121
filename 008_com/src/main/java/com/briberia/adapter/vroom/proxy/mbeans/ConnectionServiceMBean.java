/*
 * Management interface of the connection services: JMX notifications, poke, and lookup of
 * ConnectionInfo by slot and head. Its name is this package plus name=ConnectionService.
 */
package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.commons.management.Pokable;

import javax.management.NotificationEmitter;

import org.apache.commons.lang.ClassUtils;

public interface ConnectionServiceMBean extends NotificationEmitter, Pokable {
	/**
	 * Resolves to "com.briberia.adapter.vroom.proxy.mbeans:name=ConnectionService".
	 */
	public static final String MBEAN_NAME = ClassUtils.getPackageName(ConnectionServiceMBean.class) + ":name=ConnectionService";

	public ConnectionInfo getClusterConnectionInfo(int slotNumber, int headNumber);

}
