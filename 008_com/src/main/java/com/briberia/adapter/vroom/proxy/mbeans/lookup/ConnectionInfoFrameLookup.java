/*
 * Watches one remote frame over JMX for the connection info of requested layer heads. Two
 * connectors start at construction, one for the cluster connection service and one for the
 * executive management bean, and each head is registered with both. Each connector keeps a map
 * from head to a found flag. It queries the remote bean for every unfound head when a head is
 * added, when the bean becomes available, and on any notification from it. A head found by a
 * connector is reported to the listener and not queried again by that connector; dispose aborts
 * both connectors.
 */
package com.briberia.adapter.vroom.proxy.mbeans.lookup;

import com.briberia.adapter.vroom.proxy.mbeans.ConnectionInfo;
import com.briberia.adapter.vroom.proxy.mbeans.ConnectionServiceMBean;
import com.briberia.adapter.vroom.proxy.mbeans.LegacyConnectionService;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.executive.ExecutiveManagementMBean;
import com.briberia.monako.data.bean.head.HeadBean;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.HashMap;
import java.util.Map;

import javax.management.Notification;
import javax.management.NotificationEmitter;
import javax.management.NotificationListener;
import javax.management.ReflectionException;

/**
 * This class connects to a remote frame and searches ConnectionInfo bean about the layerheads in that frame.
 * 
 */
public class ConnectionInfoFrameLookup {

	/**
	 * Both connectors reach the remote frame on this JMX port.
	 */
	private static final String JMX_SERVER_PORT="8086";

	private final String remoteFrameAddress;
	private final ClusterServiceConnector connectionServiceConnector;
	private final ExecutiveServiceConnector executiveManagementConnector;
	private final ConnectionInfoLookupListener listener;

	public ConnectionInfoFrameLookup(String remoteFrameAddress, ConnectionInfoLookupListener listener) {
		this.remoteFrameAddress = remoteFrameAddress;
		this.listener = listener;
		// Each connector starts connecting inside its own constructor, before any head is
		// registered.
		connectionServiceConnector = new ClusterServiceConnector(remoteFrameAddress, JMX_SERVER_PORT);
		executiveManagementConnector = new ExecutiveServiceConnector(remoteFrameAddress, JMX_SERVER_PORT);
	}

	public String getRemoteframeAddress() {
		return remoteFrameAddress;
	}

	/**
	 * Registers the head with both connectors, so it is reported by whichever remote bean can
	 * supply its connection info.
	 */
	public void lookupForHead(HeadBean.LayerHead headToSearch) {
		if (connectionServiceConnector!=null) {
			connectionServiceConnector.addHead(headToSearch);
		}
		if (executiveManagementConnector!=null) {
			executiveManagementConnector.addHead(headToSearch);
		}
	}

	/**
	 * Only stops further queries for the head; the connectors keep running until dispose.
	 */
	public void removeLookupForHead(HeadBean.LayerHead headToSearch) {
		if (connectionServiceConnector!=null) {
			connectionServiceConnector.removeHead(headToSearch);
		}
		if (executiveManagementConnector!=null) {
			executiveManagementConnector.removeHead(headToSearch);
		}
	}

	/**
	 * True once every head has been removed from both connectors; ConnectionInfoLookup uses this
	 * to decide when to dispose.
	 */
	public boolean isEmpty() {
		return this.connectionServiceConnector.isEmpty() && this.executiveManagementConnector.isEmpty();
	}

	public void dispose() {
		if (connectionServiceConnector != null) {
			connectionServiceConnector.abort();
		}
		if (executiveManagementConnector != null) {
			executiveManagementConnector.abort();
		}
	}

	private abstract class AbstractServiceConnector<T extends NotificationEmitter> extends NotificationEmitterMBeanConnector<T> implements NotificationListener {

		// first value - head, second value - already found
		private final Map<HeadBean.LayerHead, Boolean> layerHeads = new HashMap<HeadBean.LayerHead, Boolean>();

		public AbstractServiceConnector(String jmxServerIP, String jmxServerPort, String MBeanName, Class<T> mbeanClass) {
			super(jmxServerIP, jmxServerPort, MBeanName, mbeanClass);
			// Registered before start, so the listener is already attached when the connection
			// begins.
			addNotificationListener(this);
			start();
		}

		/**
		 * Adding a head again resets its found flag to false, so it is queried and reported again
		 * if the bean is already available.
		 */
		public void addHead(HeadBean.LayerHead layerHead) {
			synchronized (layerHeads) {
				layerHeads.put(layerHead, false);
				T remoteMBean = getMBean();
				if (remoteMBean!=null) {
					initHeadConnection(remoteMBean, layerHead);
				}
			}
		}

		public void removeHead(HeadBean.LayerHead layerHead) {
			synchronized (layerHeads) {
				layerHeads.remove(layerHead);
			}
		}

		public boolean isEmpty() {
			synchronized (layerHeads) {
				return layerHeads.isEmpty();
			}
		}

		protected abstract boolean initializeHead(T remoteMBean, HeadBean.LayerHead layerHead);

		/**
		 * Must be called with the lock held and for a head that is in the map; a false result from
		 * initializeHead leaves the head unfound for the next retry.
		 */
		private void initHeadConnection(T remoteMBean, HeadBean.LayerHead layerHead) {
			if (!layerHeads.get(layerHead).booleanValue()) {
				if (initializeHead(remoteMBean, layerHead)) {
					layerHeads.put(layerHead, true);
				}
			}
		}

		@Override
		protected void notifyMBeanFound(T remoteMBean) {
			super.notifyMBeanFound(remoteMBean);
			if (remoteMBean!=null) {
				initHeadConnections(remoteMBean);
			}
		}

		@Override
		public void handleNotification(Notification notification, Object handback) {
			T remoteMBean = getMBean();
			if (remoteMBean!=null) {
				initHeadConnections(remoteMBean);
			}
		}

		private void initHeadConnections(T remoteMBean) {
			// Field initializers run only after the superclass constructor returns, so this guards
			// against a callback made during that constructor, while the map is still null.
			if (layerHeads!=null) {
				synchronized (layerHeads) {
					for (  HeadBean.LayerHead layerHead: layerHeads.keySet()) {
						initHeadConnection(remoteMBean, layerHead);
					}
				}
			}
		}
	}

	/**
	 * Connects to the ExecutiveManagementMBean of a given frame.
	 * If the found system is legacy, ConnectionInfo will be searched in that system.
	 * 
	 */
	private class ExecutiveServiceConnector extends AbstractServiceConnector<ExecutiveManagementMBean> {

		public ExecutiveServiceConnector(String jmxServerIP, String jmxServerPort) {
			super(jmxServerIP, jmxServerPort,  ExecutiveManagementMBean.MBEAN_NAME, ExecutiveManagementMBean.class);
		}

		/**
		 * A remote bean whose interface lacks the query raises a ReflectionException wrapped by
		 * the proxy, and this is treated as legacy. Other wrapped causes give false, and other
		 * exceptions propagate.
		 */
		private boolean isLegacySystem(ExecutiveManagementMBean remoteExecutiveManagement) {
			boolean legacySystem = false;
			try {
				legacySystem =  !remoteExecutiveManagement.useConnectionServiceForHeadInformation();
			} catch (UndeclaredThrowableException ex) {
				Throwable t = ex.getCause();
				if (t instanceof ReflectionException) {
					legacySystem = true;
				}
			}
			return legacySystem;
		}

		@Override
		protected boolean initializeHead(ExecutiveManagementMBean remoteExecutiveManagement, HeadBean.LayerHead layerHead) {
			// For a frame that is not legacy this returns false, leaving the head unfound here so
			// that the cluster connector supplies the info.
			if (isLegacySystem(remoteExecutiveManagement)) {
				LegacyConnectionService connectionservice = new LegacyConnectionService(remoteExecutiveManagement);
				ConnectionInfo connectionInfo = connectionservice.getClusterConnectionInfo(layerHead.getSlotNumber(), layerHead.getHeadNumber());
				if (connectionInfo!=null) {
					listener.connectionInfoFound(layerHead, connectionInfo);
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Connects to the ConnectionServiceMBean of a given frame and searches
	 * ConnectionInfo there.
	 * 
	 */
	private class ClusterServiceConnector extends AbstractServiceConnector<ConnectionServiceMBean> {

		public ClusterServiceConnector(String jmxServerIP, String jmxServerPort) {
			super(jmxServerIP, jmxServerPort, ConnectionServiceMBean.MBEAN_NAME, ConnectionServiceMBean.class);
		}

		@Override
		protected boolean initializeHead(ConnectionServiceMBean remoteClusterService, HeadBean.LayerHead layerHead) {
			// A null result leaves the head unfound; it is retried on the next notification or
			// when the head is added again.
			ConnectionInfo connectionInfo = remoteClusterService.getClusterConnectionInfo(layerHead.getSlotNumber(), layerHead.getHeadNumber());
			if (connectionInfo!=null) {
				listener.connectionInfoFound(layerHead, connectionInfo);
				return true;
			}
			return false;
		}
	}
}
