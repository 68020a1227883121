package com.briberia.executive;

import com.briberia.commons.lang.ServiceException;

import java.net.InetAddress;

import org.apache.commons.lang.ClassUtils;

/**
 * Management view of a node's executive: starts, stops, reloads and queries the services of its
 * service table, and tells the frame address. Other slots reach it over JMX.
 */
public interface ExecutiveManagementMBean extends javax.management.NotificationEmitter {

	/**
	 * This resolves to "com.briberia.executive:name=ExecutiveManagement".
	 */
	static final String MBEAN_NAME = ClassUtils.getPackageName(ExecutiveManagementMBean.class) + ":name=ExecutiveManagement";

	void startService(String name, String deviceUri, String deviceUid, String[] args) throws ServiceException;

	void stopService(String name, String deviceUri, String deviceUid) throws ServiceException;

	void reloadService(String name, String deviceUri, String deviceUid, String[] args) throws ServiceException;

	boolean isRunning(String name, String deviceUri, String deviceUid) throws ServiceException;

	String getMachineAddress();

	String getMachineNetMask();

	/**
	 * The address of the node seen on the given logical slot, or null.
	 */
	InetAddress getInetAddress(int logicalSlotId);

	/**
	 * True: the heads of this frame are found through its connection service.
	 */
	boolean useConnectionServiceForHeadInformation();
}
