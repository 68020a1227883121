package com.briberia.adapters.agent.router;

import com.briberia.common.util.ThreadPool;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherAliasInterface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.gsm.common.CrosspointListener;
import com.briberia.icontrol.gsm.common.LabelUpdateListener;
import com.briberia.icontrol.gsm.common.RouterDiscoveryInterface;
import com.briberia.icontrol.gsm.common.RouterDiscoveryListener;
import com.briberia.icontrol.gsm.common.RouterInterface;
import com.briberia.icontrol.gsm.common.Visitor;
import com.briberia.icontrol.ndac.router.server.AbstractRouterCommandHandler;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.DestAliasCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceAliasCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.listeners.DestAliasListener;
import com.briberia.icontrol.routers.common.listeners.DestLabelListener;
import com.briberia.icontrol.routers.common.listeners.SourceAliasListener;
import com.briberia.icontrol.routers.common.listeners.SourceLabelListener;
import com.briberia.icontrol.service.MirandaLongID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Discovers routers through a JMX connector to the RemoteRouterManagerMBean on the host named by
 * the "com.briberia.executive.machine.inetaddress" property, port 8086. It keeps one RouterKx per
 * router, keyed by long ID, and passes crosspoint, label and alias changes on to registered
 * listeners.
 */
public class RouterDiscoveryKx extends AbstractRouterCommandHandler implements RouterDiscoveryInterface, NotificationListener {

	private static final Log log = LogFactory.getLog(RouterDiscoveryKx.class);

	private final String masterJMXURL;
	private final NotificationEmitterMBeanConnector<RemoteRouterManagerMBean> connector;
	private final MBeanConnectorListener<RemoteRouterManagerMBean> mBeanConnectorListener;
	private final Map<String, RouterClientListener> routerListeners = Collections.synchronizedMap(new HashMap<String, RouterClientListener>());
	private final Map<String, RouterClientJMX> clients = Collections.synchronizedMap(new HashMap<String, RouterClientJMX>());

	public RouterDiscoveryKx() {
		String masterIP;
		masterIP = System.getProperty("com.briberia.executive.machine.inetaddress");
		// Every RouterClientJMX receives this URL, built from the same host and port as the
		// connector below.
		masterJMXURL = MBeanUtils.getURL(masterIP, "8086").toString();
		connector = new NotificationEmitterMBeanConnector<RemoteRouterManagerMBean>(masterIP, "8086", RemoteRouterManagerMBean.MBEAN_NAME, RemoteRouterManagerMBean.class);
		mBeanConnectorListener = new MBeanConnectorListener<RemoteRouterManagerMBean>() {
			public void mbeanFound(RemoteRouterManagerMBean mbean) {
				routerManagerFound(mbean);
			}

			public void mbeanLost() {
			}
		};
		// Both listeners are added before start(), so whatever the connector reports once started
		// already has a receiver.
		connector.addMBeanConnectorListener(mBeanConnectorListener);
		connector.addNotificationListener(this);
		connector.start();
	}

	/**
	 * A notification listener that is already gone does not stop disposal; the MBean listener is
	 * still detached and the connector aborted.
	 */
	public void dispose() {
		try {
			connector.removeNotificationListener(this);
		} catch (ListenerNotFoundException ignored) {
		}
		connector.removeMBeanConnectorListener(mBeanConnectorListener);
		connector.abort();
		synchronized (routerListeners) {
			for (RouterClientListener listener : routerListeners.values()) {
				listener.clean();
				listener.client.stop();
			}
			routerListeners.clear();
		}
	}

	/**
	 * Creates one client and one RouterClientListener per router name that has none yet. Nothing goes into clients
	 * or routers here; that waits until the client reports routerFound and routerClientAdded runs.
	 */
	private void routerManagerFound(RemoteRouterManagerMBean remoteRouterManager) {
		log.info("routerManagerFound");
		// here we get a proxied copy of the MBean which
		// operates like any normal Java object.
		// Get the names of all the routers in the system

		List<String> routers = remoteRouterManager.getRouterNames();

		// Create and add the listeners for all the clients
		synchronized (routers) {
			Iterator<String> iter = routers.iterator();
			while (iter.hasNext()) {
				String routerName = iter.next();
				if (routerListeners.containsKey(routerName)) {
					continue;
				}

				RouterClientJMX client = new RouterClientJMX(routerName, masterJMXURL);
				client.init();
				RouterClientListener listener = new RouterClientListener(client);
				routerListeners.put(routerName, listener);
			}
		}
	}

	/**
	 * The order matters. The client goes into clients first, so a repeated routerFound will not
	 * add it again. The RouterKx goes into routers before routerChanged is scheduled, because
	 * routerChanged looks it up by long ID and returns if it is missing. The entry stays not
	 * ready, and hidden from forEachRouter and addListener, until the first status arrives.
	 */
	public void routerClientAdded(final RouterClientJMX client) {
		log.info("logicalRouterAdded - " + client.getRouterName());
		clients.put(client.getRouterName(), client);
		final RouterKx routerKx = new RouterKx(client);

		synchronized (routers) {
			routers.put(routerKx.longID, routerKx);
		}
		// The first status fetch runs on a pool thread, alongside the listener setup below. Events
		// can therefore reach the handlers before that status is stored.
		ThreadPool.start(new Runnable() {
			public void run() {
				routerChanged(client);
			}
		}, "routerChanged event handler");
		final LogicalRouter router = client.getRouter();
		// Create a crosspoint listener
		router.setCrosspointListener(new com.briberia.icontrol.routers.common.listeners.CrosspointListener() {
			public void handleCrosspoint(CrosspointCommand cmd) {
				if (log.isDebugEnabled()) {
					log.debug("setCrosspointListener - cmd = " + cmd);
				}
				// only type 0 commands are handled as a single crosspoint change
				if (cmd.getType() == 0) {
					changeCrosspoint(router, cmd);
				} else {
					if (log.isDebugEnabled()) {
						log.debug("routerClientAdded - changeCrosspoint not call for cmd type = " + cmd.getType());
					}
				}
			}
		});
		                                                 // setSourceLabelListener
		router.setSourceLabelListener(new SourceLabelListener() {
			public void handleSourceLabel(SourceLabelCommand cmd) {
				if (log.isDebugEnabled()) {
					log.debug("handleSourceLabel - cmd = " + cmd);
				}
				sourceLabelsChanged(router);
			}
			public void handleSourceLabel(Collection<SourceLabelCommand> labelCommands) {
				sourceLabelsChanged(router);
            }
		});
		// setDestLabelListener
		router.setDestLabelListener(new DestLabelListener() {
			public void handleDestLabel(DestLabelCommand cmd) {
				if (log.isDebugEnabled()) {
					log.debug("handleDestLabel - cmd = " + cmd);
				}
				destLabelsChanged(router);
			}
			public void handleDestLabel(Collection<DestLabelCommand> labelCommands) {
				destLabelsChanged(router);
            }
			
		});
		// addDestAliasListener
		router.addDestAliasListener(new DestAliasListener() {
			public void handleDestAlias(DestAliasCommand cmd) {
				if (log.isDebugEnabled()) {
					log.debug("handleDestAlias - cmd = " + 
							cmd.getLevelId() + ":" + cmd.getDestId() + ", " + 
							Arrays.toString(cmd.getDestAliasIds()) + ", " + 
							Arrays.toString(cmd.getDestAliases()));
				}
				destAliasChanged(router, cmd);
			}
			public void handleDestAlias(Collection<DestAliasCommand> aliasCommands) {
				destAliasChanged(router, aliasCommands);
            }
		});
		// addSourceAliasListener
		router.addSourceAliasListener(new SourceAliasListener() {
			public void handleSourceAlias(SourceAliasCommand cmd) {
				if (log.isDebugEnabled()) {
					log.debug("handleSourceAlias - cmd = " + 
							cmd.getLevelId() + ":" + cmd.getSourceId() + ", " + 
							Arrays.toString(cmd.getSourceAliasIds()) + ", " + 
							Arrays.toString(cmd.getSourceAliases()));
				}
				sourceAliasChanged(router, cmd);
			}
			public void handleSourceAlias(Collection<SourceAliasCommand> aliasCommands) {
				sourceAliasChanged(router, aliasCommands);
            }
		});
		sendInitialStatus(router);
	}

	/**
	 * Every notification is cast to RouterManagerNotification; any other type throws
	 * ClassCastException. Adding a router follows the same steps as routerManagerFound, after
	 * stopping any earlier client of that name. Removal stops the client whether or not
	 * routerFound has fired for it.
	 */
	public void handleNotification(Notification baseNotification, Object handback) {
		RouterManagerNotification notification = (RouterManagerNotification) baseNotification;
		RouterManagerEvent event = notification.getRouterManagerEvent();

		if (event.isRouterAdded()) {
			// First construct the client, then add the listener,
			// so that the client can be used when the listener is fired.

			stopRouterClient(event.getRouterName());
			RouterClientJMX client = new RouterClientJMX(event.getRouterName(), masterJMXURL);
			client.init();
			RouterClientListener listener = new RouterClientListener(client);
			routerListeners.put(event.getRouterName(), listener);
		} else if (event.isRouterRemoved()) {
			stopRouterClient(event.getRouterName());
		}
	}

	/**
	 * Stops the client of the given router name and detaches its listener, whether or not the
	 * client has reported routerFound.
	 */
	private void stopRouterClient(String routerName) {
		RouterClientJMX client = clients.get(routerName);
		if (client != null) {
			routerClientRemoved(client);
		} else {
			RouterClientListener listener = routerListeners.remove(routerName);
			if (listener != null) {
				listener.clean();
				listener.client.stop();
			}
		}
	}
    
	/**
	 * Linear scan over the clients; the first match wins, and the result is null when none
	 * matches.
	 */
	public LogicalRouter getLogicalRouter(int matrixID) {
		synchronized (clients) {
			for (Iterator<RouterClientJMX> i = clients.values().iterator(); i.hasNext();) {
				RouterClientJMX client = i.next();
				if (client.getRouter().getRouterId() == matrixID) {
					return client.getRouter();
				}
			}
		}
		return null;
    }
    
	/**
	 * notifyRouterRemoved runs even when no RouterKx was found, so routerRemoved then receives
	 * null.
	 */
	public void routerClientRemoved(final RouterClientJMX client) {
		log.info("logicalRouterRemoved - " + client.getRouterName());
		clients.remove(client.getRouterName());
		client.getRouter().setCrosspointListener(null);
		client.getRouter().setSourceLabelListener(null);
		client.getRouter().setDestLabelListener(null);

		final RouterKx router;
		synchronized (routers) {
			// This key has to match the routerKx.longID used when the entry was put.
			router = routers.remove(RouterKx.getLongID(client));
		}
		if (router == null) {
			log.info("serviceRemoved - An unknown router has been removed from the look-up at ");
		}
		RouterClientListener listener = routerListeners.remove(client.getRouterName());
		if (listener != null) {
			listener.clean();
		}
		client.stop();
		notifyRouterRemoved(router);
	}

	/**
	 * The map of all known routers, indexed by long ID
	 */
	private final Map<String, RouterKx> routers = new HashMap<String, RouterKx>();

	/**
	 * A list of known crosspoint listeners
	 */
	protected List<CrosspointListener> crosspointListeners = new ArrayList<CrosspointListener>();

	/**
	 * A list of known label update listeners
	 */
	protected List<LabelUpdateListener> labelUpdateListeners = new ArrayList<LabelUpdateListener>();

	/**
	 * Adds an crosspoint listener. All listeners will be called and informed.
	 * That is, they will know the Matrix,Level and Input/Output and something
	 * useful, hopefully, will be done.
	 *
	 * @param listener an instance of CrosspointListener.
	 */
	public void addCrosspointListener(CrosspointListener listener) {
		synchronized (crosspointListeners) {
			crosspointListeners.add(listener);
		}
	}

	/**
	 * Removes a crosspoint listener
	 *
	 * @param listener the crosspoint listener that is currently registered
	 */
	public void removeCrosspointListener(CrosspointListener listener) {
		synchronized (crosspointListeners) {
			crosspointListeners.remove(listener);
		}
	}

	/**
	 * Adds a label update listener.
	 *
	 * @param listener an instance of LabelUpdateListener.
	 */
	public void addLabelUpdateListener(LabelUpdateListener listener) {
		synchronized (labelUpdateListeners) {
			labelUpdateListeners.add(listener);
		}
	}

	/**
	 * Removes a label update listener.
	 *
	 * @param listener a previously registered instance of LabelUpdateListener.
	 */
	public void removeLabelUpdateListener(LabelUpdateListener listener) {
		synchronized (labelUpdateListeners) {
			labelUpdateListeners.remove(listener);
		}
	}

	/** List of all known listeners */
	List<RouterDiscoveryListener> listeners = new ArrayList<RouterDiscoveryListener>();

	/**
	 * Adds a new listener. The new listener will have the router added event
	 * called for all existing routers.
	 *
	 * @param listener listener to add
	 */
	public void addListener(RouterDiscoveryListener listener) {
		// The listener is registered first. Ready routers are then copied under the lock and
		// replayed outside it, so routerAdded never runs while routers is locked.
		synchronized (listeners) {
			listeners.add(listener);
		}

		// Copy the ready routers into a local set, so the listener is
		// called without holding the lock on routers
		Set<RouterKx> existingRouters = new HashSet<RouterKx>();

		synchronized (routers) {
			for (final Iterator<RouterKx> routerIterator = routers.values().iterator(); routerIterator.hasNext();) {
				final RouterKx router = routerIterator.next();
				if (router.ready)
					existingRouters.add(router);
			}
		}
		for (Iterator<RouterKx> iter = existingRouters.iterator(); iter.hasNext();) {
			RouterKx router = iter.next();
			listener.routerAdded(router);
		}
	}

	/**
	 * Removes the specified router listener. The listener will be removed if it
	 * was previously added.
	 *
	 * @param listener the listener to remove
	 */
	public void removeListener(RouterDiscoveryListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Invokes the accept method on the visitor with the router proxy for each
	 * router known by this browser as long as the visitor returns true. If the
	 * visitor returns false, the iteration is terminated and this method
	 * returns.
	 */
	public void forEachRouter(Visitor visitor) {
		// The routers lock is held for every visit, so a visitor must not wait on another thread
		// that needs that lock.
		synchronized (routers) {
			for (Iterator<RouterKx> iter = routers.values().iterator(); iter.hasNext();) {
				RouterKx router = iter.next();
				// We only give access to this proxy if it has been
				// fully initialized
				if (router.ready && !visitor.visit(router))
					break;
			}
		}
	}

	/** Helper method to lookup routers by long ID */
	private RouterKx getRouterById(String longId) {
		synchronized (routers) {
			return routers.get(longId);
		}
	}

	/**
	 * Get a particular router.
	 * 
	 * @param longID
	 *            Miranda's LongID of specified router
	 * @return RouterInterface associated to the long ID
	 */
	public RouterInterface getRouter(MirandaLongID longID) {
		return getRouterById(longID.longId);
	}

	/*
	 * Get a particular router.
	 * @param routerName Name of specified router
	 * @return RouterKx associated to the name
	 */
	@Override
	public RouterKx getRouter(final String routerName) {

		// A one-element array carries the match out of the anonymous Visitor. It stays null when
		// no ready router has this name.
		final RouterKx[] outRouter = new RouterKx[1];
		forEachRouter(new Visitor() {
			public boolean visit(RouterInterface router) {
				if (((RouterKx) router).routerName.equals(routerName)) {
					outRouter[0] = (RouterKx) router;
					return false;
				}
				return true;
			}
		});
		return outRouter[0];
	}

	/*
	 * Get a particular router.
	 * @param routerMatrixID RouterID of specified router
	 * @return RouterKx associated to RouterID
	 */
	@Override
	public RouterKx getRouter(int routerMatrixID) {

		final RouterKx[] outRouter = new RouterKx[1];
		forEachRouter(new Visitor() {
			public boolean visit(RouterInterface router) {
				// Only ready routers are compared; the first one with this matrix ID is returned.
				if (((RouterKx) router).routerMatrixID == routerMatrixID) {
					outRouter[0] = (RouterKx) router;
					return false;
				}
				return true;
			}
		});
		return outRouter[0];
	}

	// ------------------------------------------------------- Change methods // Change a crosspoint
	private void changeCrosspoint(LogicalRouter proxy, CrosspointCommand cmd) {
		log.info("changeCrosspoint - SINGLE crosspoint changed (level " + cmd.getLevel() + ", destination " + cmd.getDest() + ")");
		RouterClientJMX clientProxy = (RouterClientJMX) proxy;
		// This RouterKx is built only to get the long ID for the lookup. The state is updated on
		// the stored instance.
		RouterKx routerProxy = new RouterKx(clientProxy);
		RouterKx router = getRouterById(routerProxy.longID);
		final int level = cmd.getLevel();
		final int destination = cmd.getDest();
		final int source = cmd.getSource();

		if (router == null) {
			log.error("changeCrosspoint - Router not found ");
			return;
		}
		if (!router.ready) {
			log.warn("changeCrosspoint - First status not yet received, change skipped");
			return;
		}

		// Convert level id to level index
		int index = router.levelIDToIndex(level);
		if (index == -1) {
			log.error("changeCrosspoint - No index found for level ID: " + level);
			return;
		}
		int newInput = source;

		synchronized (router) {
			// Listeners are notified before the overwrite so they still get the old input. Holding
			// the router lock keeps this from interleaving with routerChanged's
			// compare-and-replace.
			notifyCrosspoint(router, level, destination, router.statuses[index][destination], newInput, System.currentTimeMillis());

			router.statuses[index][destination] = newInput;
		}
	}

	/** Calls each listener's changeCrosspoint */
	public void notifyCrosspoint(RouterKx router, int level, int output, int oldInput, int newInput, long timestamp) {
		synchronized (crosspointListeners) {
			// Iterating from the end lets a listener remove itself during its callback without
			// another listener being skipped; the lock is reentrant on the same thread.
			for (int i = crosspointListeners.size() - 1; i >= 0; i--) {
				crosspointListeners.get(i).changeCrosspoint(router, level, output, oldInput, newInput, timestamp);
			}
		}
	}

	/**
	 * Called when we receive a DESTINATION label array from the Router.
	 * 
	 * @param proxy
	 */
	private void destLabelsChanged(LogicalRouter proxy) {

		RouterClientJMX clientProxy = (RouterClientJMX) proxy;
		RouterKx routerProxy = new RouterKx(clientProxy);
		RouterKx router = getRouterById(routerProxy.longID);

		if (router == null) {
			log.warn("destLabelsChanged - Unknown router ");
			return;
		}

		// The whole label array is fetched again from the proxy, for a single command as well as
		// for a batch.
		router.destinationLabels = proxy.getDestLabels();
		notifyDestLabelsUpdated(router);
	}

	/**
	 * Called when we receive a SOURCE label array from the Router.
	 * 
	 * @param proxy
	 */
	private void sourceLabelsChanged(LogicalRouter proxy) {

		RouterClientJMX clientProxy = (RouterClientJMX) proxy;
		RouterKx routerProxy = new RouterKx(clientProxy);
		RouterKx router = getRouterById(routerProxy.longID);

		if (router == null) {
			log.warn("sourceLabelsChanged - Unknown router ");
			return;
		}

		router.sourceLabels = proxy.getSourceLabels();
		notifySourceLabelsUpdated(router);
	}

	/**
	 * Called when we receive a DESTINATION aliases message from the Router.
	 * 
	 * @param proxy the router proxy
	 */
	private void destAliasChanged(LogicalRouter proxy) {

		RouterClientJMX clientProxy = (RouterClientJMX) proxy;
		RouterKx routerProxy = new RouterKx(clientProxy);
		RouterKx router = getRouterById(routerProxy.longID);

		if (router == null) {
			log.warn("destAliassChanged - Unknown router ");
			return;
		}
		if (proxy instanceof RoutingSwitcherAliasInterface) {
			int numberOfDestinations = proxy.getNumberOfDestinations();
			int[] levelIds = proxy.getLevelIds();

            // set all destAliases arrays
			for (int id = 0; id < levelIds.length; id++) {
				for (int src = 0; src < numberOfDestinations; src++) {
					router.destinationAlias[levelIds[id]][src] = proxy
					        .getDestAliases(levelIds[id], src);
				}
			}
		}
        notifyDestAliasUpdated(router);
	}

	/**
	 * Called when we receive a DESTINATION aliases message from the Router.
	 * 
	 * @param proxy the router proxy
	 */
    private void destAliasChanged(LogicalRouter proxy, DestAliasCommand cmd) {

		RouterClientJMX clientProxy = (RouterClientJMX) proxy;
		RouterKx routerProxy = new RouterKx(clientProxy);
		RouterKx router = getRouterById(routerProxy.longID);

		if (router == null) {
			log.warn("destAliasChanged - Unknown router ");
			return;
		}
		if (proxy instanceof RoutingSwitcherAliasInterface) {

			int[] aliasIDs = cmd.getDestAliasIds();
			String[] aliases = cmd.getDestAliases();

			// A command whose ID and alias counts differ is dropped and no notification is sent.
			if (aliasIDs.length != aliases.length) {
				log.error("destAliasChanged - amount of alias IDs does not match the amount of aliases.");
				return;
			}

			for (int i = 0; i < aliasIDs.length; i++) {
				int aliasID = aliasIDs[i];
				String alias = aliases[i];

				router.destinationAlias[cmd.getLevelId()][cmd.getDestId()] = putAlias(router.destinationAlias[cmd.getLevelId()][cmd.getDestId()], aliasID, alias);
			}
			notifyDestAliasUpdated(router);
		}
	}

	/**
	 * Called when we receive a DESTINATION aliases message from the Router.
	 * 
	 * @param proxy the router proxy
	 */
	private void destAliasChanged(LogicalRouter proxy, Collection<DestAliasCommand> aliasCommands) {
		// A null or empty batch changes nothing and notifies no one.
		if (aliasCommands == null || aliasCommands.size() < 1) {
			return;
		}
		RouterClientJMX clientProxy = (RouterClientJMX) proxy;
		RouterKx routerProxy = new RouterKx(clientProxy);
		RouterKx router = getRouterById(routerProxy.longID);
		
		if (router == null) {
			log.warn("destAliasChanged - Unknown router ");
			return;
		}
		if (proxy instanceof RoutingSwitcherAliasInterface) {
			
			for (DestAliasCommand cmd : aliasCommands) {
				int[] aliasIDs = cmd.getDestAliasIds();
				String[] aliases = cmd.getDestAliases();
				
				// One mismatched command ends the whole batch: later commands are not applied and
				// no notification is sent.
				if (aliasIDs.length != aliases.length) {
					log.error("destAliasChanged - amount of alias IDs does not match the amount of aliases.");
					return;
				}
				
				for (int i = 0; i < aliasIDs.length; i++) {
					int aliasID = aliasIDs[i];
					String alias = aliases[i];
					
					router.destinationAlias[cmd.getLevelId()][cmd.getDestId()] = putAlias(router.destinationAlias[cmd.getLevelId()][cmd.getDestId()], aliasID, alias);
				}
			}
			notifyDestAliasUpdated(router);
		}
	}

	/**
	 * Called when we receive a SOURCE aliases message from the Router.
	 * 
	 * @param proxy the router proxy
	 */
	private void sourceAliasChanged(LogicalRouter proxy) {

		RouterClientJMX clientProxy = (RouterClientJMX) proxy;
		RouterKx routerProxy = new RouterKx(clientProxy);
		RouterKx router = getRouterById(routerProxy.longID);

		if (router == null) {
			log.warn("sourceAliassChanged - Unknown router ");
			return;
		}
        
		if (proxy instanceof RoutingSwitcherAliasInterface) {
			int numberOfSources = proxy.getNumberOfSources();
			int[] levelIds = proxy.getLevelIds();

			// set all srcAliases arrays
			for (int id = 0; id < levelIds.length; id++) {
				for (int src = 0; src < numberOfSources; src++) {
					router.sourceAlias[levelIds[id]][src] = proxy
					        .getSrcAliases(levelIds[id], src);
				}
			}
		}
        notifySourceAliasUpdated(router);
	}

	/**
	 * Called when we receive a SOURCE aliases message from the Router.
	 * 
	 * @param proxy the router proxy
	 */
      private void sourceAliasChanged(LogicalRouter proxy, SourceAliasCommand cmd) {

	    RouterClientJMX clientProxy = (RouterClientJMX) proxy;
	    RouterKx routerProxy = new RouterKx(clientProxy);
	    RouterKx router = getRouterById(routerProxy.longID);

	    if (router == null) {
	        log.warn("sourceAliassChanged - Unknown router ");
	        return;
	    }
	    if (proxy instanceof RoutingSwitcherAliasInterface) {

	        int[] aliasIDs = cmd.getSourceAliasIds();
	        String[] aliases = cmd.getSourceAliases();

	        if (aliasIDs.length != aliases.length) {
	            log.error("sourceAliasChanged - amount of alias IDs does not match the amount of aliases.");
	            return;
	        }

	        for (int i = 0; i < aliasIDs.length; i++) {
	            int aliasID = aliasIDs[i];
	            String alias = aliases[i];

	            router.sourceAlias[cmd.getLevelId()][cmd.getSourceId()] = putAlias(router.sourceAlias[cmd.getLevelId()][cmd.getSourceId()], aliasID, alias);
	        }
	        notifySourceAliasUpdated(router);
	    }
	}

	/**
	 * Called when we receive a SOURCE aliases message from the Router.
	 * 
	 * @param proxy the router proxy
	 */
	private void sourceAliasChanged(LogicalRouter proxy, Collection<SourceAliasCommand> aliasCommands) {
        
        if (aliasCommands == null || aliasCommands.size() < 1) {
            return;
        }
        
		RouterClientJMX clientProxy = (RouterClientJMX) proxy;
		RouterKx routerProxy = new RouterKx(clientProxy);
		RouterKx router = getRouterById(routerProxy.longID);
		
		if (router == null) {
			log.warn("sourceAliassChanged - Unknown router ");
			return;
		}
		if (proxy instanceof RoutingSwitcherAliasInterface) {
			
			for (SourceAliasCommand cmd : aliasCommands) {
				
				int[] aliasIDs = cmd.getSourceAliasIds();
				String[] aliases = cmd.getSourceAliases();
				
				// One mismatched command ends the whole batch: later commands are not applied and
				// no notification is sent.
				if (aliasIDs.length != aliases.length) {
					log.error("sourceAliasChanged - amount of alias IDs does not match the amount of aliases.");
					return;
				}
				
				for (int i = 0; i < aliasIDs.length; i++) {
					int aliasID = aliasIDs[i];
					String alias = aliases[i];
					
					router.sourceAlias[cmd.getLevelId()][cmd.getSourceId()] = putAlias(router.sourceAlias[cmd.getLevelId()][cmd.getSourceId()], aliasID, alias);
				}
			}
			notifySourceAliasUpdated(router);
		}
	}

	/** Stores the alias at aliasID, growing the entry's alias array when it is missing or too short. */
	private static String[] putAlias(String[] aliases, int aliasID, String alias) {
		if (aliases == null || aliases.length <= aliasID) {
			aliases = aliases == null ? new String[aliasID + 1] : Arrays.copyOf(aliases, aliasID + 1);
		}
		aliases[aliasID] = alias;
		return aliases;
	}

	// ------------------------------------------------------- notifyXXX methods
	/** Calls each listener's destinationLabelsUpdated */
	public void notifyDestLabelsUpdated(RouterKx router) {
		synchronized (labelUpdateListeners) {
			for (int i = labelUpdateListeners.size() - 1; i >= 0; i--) {
				labelUpdateListeners.get(i).destinationLabelsUpdated(router);
			}
		}
	}

	/** Calls each listener's sourceLabelsUpdated */
	public void notifySourceLabelsUpdated(RouterKx router) {
		synchronized (labelUpdateListeners) {
			for (int i = labelUpdateListeners.size() - 1; i >= 0; i--) {
				labelUpdateListeners.get(i).sourceLabelsUpdated(router);
			}
		}
	}

	/** Calls each listener's destinationAliasesUpdated */
	public void notifyDestAliasUpdated(RouterKx router) {
		synchronized (labelUpdateListeners) {
			for (int i = labelUpdateListeners.size() - 1; i >= 0; i--) {
				labelUpdateListeners.get(i).destinationAliasesUpdated(router);
			}
		}
	}

	/** Calls each listener's sourceAliasesUpdated */
	public void notifySourceAliasUpdated(RouterKx router) {
		synchronized (labelUpdateListeners) {
			for (int i = labelUpdateListeners.size() - 1; i >= 0; i--) {
				labelUpdateListeners.get(i).sourceAliasesUpdated(router);
			}
		}
	}

	private void routerChanged(RoutingSwitcherInterface proxy) {
		log.debug("routerChanged");
		try {
			RouterClientJMX clientProxy = (RouterClientJMX) proxy;
			RouterKx routerProxy = new RouterKx(clientProxy);
			RouterKx router = getRouterById(routerProxy.longID);

			if (router == null) {
				log.warn("routerChanged - Unknown router ");
				return;
			}

			// One row per level and one column per output; each value is the input routed to that
			// output.
			int[][] allCPs = proxy.getAllCrossPointsStatus();
			int numLevels = allCPs.length;
			int numOutputs;
			int numInputs;

			// number of inputs and outputs are part of the matrix layout

			// Get matrix layout
			int[][] matrixLayout = proxy.getMatrixLayout();

			// Sanity check on matrix layout
			if (matrixLayout.length == 1) {
				// Only a single-row layout is understood: [0][0] is inputs and [0][1] is outputs.
				// {{32, 16}} gives 32 inputs, 16 outputs and "Router 32x16". Any other row count
				// gives 0x0.
				numOutputs = matrixLayout[0][1];
				numInputs = matrixLayout[0][0];
			} else {
				// Unknown layout: no inputs or outputs
				numOutputs = 0;
				numInputs = 0;
			}

			// set router type
			router.routerType = "Router " + numInputs + "x" + numOutputs;

			long now = System.currentTimeMillis();

			// A null statuses marks the first status. This branch is the only caller of
			// notifyRouterAdded, which is where ready becomes true.
			if (router.statuses == null) {
				// First status received, initialise the level
				// names and I/O names
				router.statuses = allCPs;
				router.numLevels = numLevels;
				router.numOutputs = numOutputs;
				router.numInputs = numInputs;

				router.levelNames = proxy.getLevelLabels();
				router.sourceLabels = proxy.getSourceLabels();
				router.destinationLabels = proxy.getDestinationLabels();

				// get level IDs from the routing matrix
				if (proxy instanceof LogicalRouter) {
					LogicalRouter logicalRouter = (LogicalRouter) proxy;
					router.levelIDs = logicalRouter.getLevelIds();
					router.routerMatrixID = logicalRouter.getRouterId();
				} else {
					log.info("routerChanged - Found proxy that is not of type RouterProxyInterface");

					// Otherwise use level IDs 0, 1, etc..
					router.levelIDs = new int[numLevels];
					// Without a LogicalRouter, level IDs are simply 0 to numLevels - 1, so IDs and
					// indexes coincide.
					for (int i = numLevels - 1; i >= 0; i--) {
						router.levelIDs[i] = i;
					}
				}

                // Outer dimensions come from the first status; each inner alias array is whatever
                // the proxy returns for that level and entry.
                router.sourceAlias = new String[numLevels][numInputs][];
                router.destinationAlias = new String[numLevels][numOutputs][];
				// fill the alias arrays
				for (int level = 0; level < numLevels; level++) {
					for (int src = 0; src < numInputs; src++) {
						router.sourceAlias[level][src] = proxy
                                .getSrcAliases(level, src);
					}
					for (int dest = 0; dest < numOutputs; dest++) {
						router.destinationAlias[level][dest] = proxy
								.getDestAliases(level, dest);
					}
				}

				// Notify the router added event
				notifyRouterAdded(router);
			} else {

				if (log.isDebugEnabled()) {
					log.debug("routerChanged - ... matrix layout received.");
				}
				// Changes in counts are only logged. The numLevels, numOutputs and numInputs
				// stored on the first status are kept.
				if (log.isDebugEnabled() && numLevels != router.numLevels) {
					log.debug("routerChanged - number of levels changed from " + router.numLevels + " to " + numLevels);
				}
				if (log.isDebugEnabled() && numOutputs != router.numOutputs) {
					log.debug("routerChanged - number of outputs changed from " + router.numOutputs + " to " + numOutputs);
				}
				if (log.isDebugEnabled() && numInputs != router.numInputs) {
					log.debug("routerChanged - number of inputs changed from " + router.numInputs + " to " + numInputs);
				}

				// Subsequent status received, notify the listeners
				// of each route that is being changed.
				// Iterate over each level and output

				synchronized (router) {
					// The loops use the new counts. When a new dimension is larger than the stored
					// array, the out-of-range cell is logged and skipped, and the remaining cells
					// are still compared.
					for (int level = 0; level < numLevels; level++) {
						for (int output = 0; output < numOutputs; output++) {
							try {
								int newInput = allCPs[level][output];
								int oldInput = router.statuses[level][output];
								if (newInput != oldInput) {
									notifyCrosspoint(router, router.levelIDs[level], output, oldInput, newInput, now);
								}
							} catch (ArrayIndexOutOfBoundsException xcpt) {
								log.error("routerChanged", xcpt);
							}
						}
					}
					// After comparing, the stored matrix is replaced whole with the new one.
					router.statuses = allCPs;
				}
            }
        } catch (Throwable e) {
            log.error("routerChanged", e);
        }
	}

	/**
	 * Deliver the specified router error event to all listeners
	 * 
	 * @param router router that raised the event
	 */
	public void notifyError(RouterKx router) {
		synchronized (listeners) {
			for (int i = listeners.size() - 1; i >= 0; i--) {
				listeners.get(i).routerError(router);
			}
		}
	}

	/** Deliver the specified router added event to all listeners */
	private void notifyRouterAdded(RouterKx router) {
		// ready is set before any listener is called, so a listener that walks forEachRouter
		// already sees this router.
		router.ready = true;

		synchronized (listeners) {
			for (int i = listeners.size() - 1; i >= 0; i--) {
				listeners.get(i).routerAdded(router);
			}
		}
	}

	/** Deliver the specified router removed event to all listeners */
	private void notifyRouterRemoved(RouterKx router) {
		synchronized (listeners) {
			for (int i = listeners.size() - 1; i >= 0; i--) {
				listeners.get(i).routerRemoved(router);
			}
		}
	}

	/**
	 * Creating the instance starts the connector; no reference to it is kept.
	 */
	public static void main(String[] args) {
		new RouterDiscoveryKx();
	}

	/**
	 * Registers itself with its client when constructed; clean() detaches it again.
	 */
	private class RouterClientListener implements RouterClientJMXListener {
		private final RouterClientJMX client;

		public RouterClientListener(RouterClientJMX client) {
			this.client = client;
			client.addRouterClientJMXListener(this);
		}

		public void clean() {
			client.removeRouterClientJMXListener(this);
		}

		public void routerFound() {
			// The clients check keeps a repeated routerFound from setting the router up twice.
			synchronized (clients) {
				if (clients.containsKey(client.getRouterName())) {
					return;
				}
				clients.put(client.getRouterName(), client);
			}
			routerClientAdded(client);
		}

		public void routerLost() {
		}
	}
}
