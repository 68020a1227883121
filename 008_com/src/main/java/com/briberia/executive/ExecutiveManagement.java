package com.briberia.executive;

import com.briberia.commons.lang.ServiceException;
import com.briberia.executive.nodedetector.MasterObserver;
import com.briberia.executive.nodedetector.Node;
import com.briberia.executive.service.ServiceExecutive;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

import org.apache.log4j.Logger;

/**
 * The executive MBean: hands the service commands to the ServiceExecutive, and follows the nodes
 * of the frame (it is registered as an observer of the node set) and tells its listeners when a
 * node comes or goes.
 */
public class ExecutiveManagement extends NotificationBroadcasterSupport implements ExecutiveManagementMBean, MasterObserver {

	private static final Logger log = Logger.getLogger(ExecutiveManagement.class);

	private final FrameExecutive executive;
	private final ServiceExecutive serviceExecutive;
	private final AtomicLong sequence = new AtomicLong();

	public ExecutiveManagement(FrameExecutive executive, ServiceExecutive serviceExecutive) {
		this.executive = executive;
		this.serviceExecutive = serviceExecutive;
	}

	public void startService(String name, String deviceUri, String deviceUid, String[] args) throws ServiceException {
		serviceExecutive.allocateAndStartService(name, deviceUri, deviceUid, args);
		// An unknown name throws here; a service that did not come up is reported to the caller.
		if (!serviceExecutive.isRunning(name, deviceUri, deviceUid)) {
			throw new ServiceException("service " + name + " could not be started");
		}
	}

	public void stopService(String name, String deviceUri, String deviceUid) throws ServiceException {
		serviceExecutive.stopService(name, deviceUri, deviceUid);
	}

	public void reloadService(String name, String deviceUri, String deviceUid, String[] args) throws ServiceException {
		serviceExecutive.reloadService(name, deviceUri, deviceUid, args);
	}

	public boolean isRunning(String name, String deviceUri, String deviceUid) throws ServiceException {
		return serviceExecutive.isRunning(name, deviceUri, deviceUid);
	}

	public String getMachineAddress() {
		return executive.getMachineAddress();
	}

	public String getMachineNetMask() {
		return executive.getMachineNetMask();
	}

	/**
	 * Without node detection there is no node set, and no slot address is known.
	 */
	public InetAddress getInetAddress(int logicalSlotId) {
		try {
			return executive.getInetAddress(logicalSlotId);
		} catch (NullPointerException e) {
			return null;
		}
	}

	public boolean useConnectionServiceForHeadInformation() {
		return true;
	}

	public void addNode(Node node) {
		log.info("node added: " + node);
		sendNotification(new Notification("nodeChanged", MBEAN_NAME, sequence.incrementAndGet()));
	}

	public void removeNode(Node node) {
		log.info("node removed: " + node);
		sendNotification(new Notification("nodeChanged", MBEAN_NAME, sequence.incrementAndGet()));
	}

	public void updateNode(Node node) {
		log.debug("node updated: " + node);
	}

	public int mapHardSlotToLogical(int hardSlotId) {
		return hardSlotId;
	}

	public int mapLogicalSlotToHard(int logicalSlotId) {
		return logicalSlotId;
	}
}
