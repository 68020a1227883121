/*
 * Singleton connection service for the local frame, created lazily through the holder class. On
 * creation it registers with the frame executive as a master observer. It turns node additions and
 * removals into JMX notifications of type nodeChanged. getClusterConnectionInfo asks the executive
 * for the slot's address and returns null when there is none. Otherwise it combines the inherited
 * JMX URL and head proxy name with the head's port from HeadPortFactory. Mapping between hard and
 * logical slots is not supported.
 */
package com.briberia.adapter.vroom.proxy.mbeans;

import com.briberia.adapter.vroom.server.connection.HeadPortFactory;
import com.briberia.executive.ExecutiveException;
import com.briberia.executive.FrameExecutive;
import com.briberia.executive.nodedetector.MasterObserver;
import com.briberia.executive.nodedetector.Node;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.InetAddress;

import javax.management.Notification;
import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Note: ConnectionService is *local to a frame*
 * 
 */
public class ConnectionService extends AbstractConnectionService implements MasterObserver {
	private static class InstanceHolder {
		private static final ConnectionService instance = new ConnectionService();
	}

	public static ConnectionService getInstance() {
		return InstanceHolder.instance;
	}

	private static final Log log = LogFactory.getLog(ConnectionService.class);

	/**
	 * If registration fails, the error is only logged, so the instance is still created but is not
	 * registered as an observer.
	 */
	private ConnectionService() {
		try {
			FrameExecutive.getInstance().registerObserver(this);
		} catch (final ExecutiveException e) {
			ConnectionService.log.error("Could not get the frame executive instance", e);
		}
	}

	@Override
	public ConnectionInfo getClusterConnectionInfo(final int slotNumber, final int headNumber) {
		final InetAddress address;
		try {
			address = FrameExecutive.getInstance().getInetAddress(slotNumber);
		} catch (final ExecutiveException e) {
			// Here an executive failure is rethrown unchecked, unlike in the constructor, where it
			// is only logged.
			throw new RuntimeException("Cannot retrieve the FrameExecutive instance!", e);
		}
		if (null == address) {
			return null;
		}

		final JMXServiceURL jmxUrl = getJMXURL(address, headNumber);
		return new ConnectionInfo(jmxUrl, getHeadProxyMBeanName(headNumber), address, HeadPortFactory.getPortNumber(headNumber));
	}

	/** called from MasterObserver.... */
	@Override
	public void addNode(final Node node) {
		update();
	}

	/** called from MasterObserver.... */
	@Override
	public void removeNode(final Node node) {
		update();
	}

	/** called from MasterObserver.... */
	@Override
	public void updateNode(final Node node) {
	}

	@Override
	public int mapHardSlotToLogical(final int hardSlotId) {
		// Both mapping methods throw an unchecked exception for every slot id.
		throw new UndeclaredThrowableException(new Throwable("not supported"));
	}

	@Override
	public int mapLogicalSlotToHard(final int logicalSlotId) {
		throw new UndeclaredThrowableException(new Throwable("not supported"));
	}

	/**
	 * Notify listeners that the nodes have changed.
	 */
	public synchronized void update() {
		// Every notification carries sequence number 0. The method is synchronized, so concurrent
		// add and remove callbacks send one at a time.
		final Notification notification = new Notification("nodeChanged", "nodes", 0L);
		this.sendNotification(notification);
	}

}
