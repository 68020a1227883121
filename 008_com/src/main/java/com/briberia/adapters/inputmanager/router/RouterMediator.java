/*
 * Connects the input manager to logical routers. At construction it reads the video input URIs
 * from the URI bundle and subscribes to the system graph connector. When the graph MBean appears,
 * each input is traced through the graph to a logical router output port, a locator is started for
 * that router name, and the input manager is told of the mapping. When a locator reports a router,
 * the router is stored, crosspoint and level listeners are attached, and levels that are already
 * enabled are replayed. Crosspoint requests, queries and labels go through the stored routers, and
 * losing the graph MBean stops every locator and drops the stored routers.
 */
package com.briberia.adapters.inputmanager.router;

import com.briberia.adapters.agent.router.locator.RouterLocator;
import com.briberia.adapters.agent.router.locator.RouterLocatorListener;
import com.briberia.adapters.agent.router.locator.RouterLocatorManager;
import com.briberia.adapters.inputmanager.InputManager;
import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.KXInput;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.Utils;
import com.briberia.adapters.inputmanager.remote.InputManagerServer;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.Pokable;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.RouterStatusFlags;
import com.briberia.icontrol.routers.common.UUIDGenerator;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.LevelStateCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.listeners.TextMessageCommandListener;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.LockException;
import com.briberia.icontrol.system.remote.LogicalPort;
import com.briberia.icontrol.system.remote.PhysicalPort;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;
import com.briberia.monako.map.bundle.UriBundleUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RouterMediator {

	private static final Log log = LogFactory.getLog(RouterMediator.class);

	private final SystemGraphConnectorListener systemGraphMBeanListener = new SystemGraphConnectorListener();
	/**
	 * One instance is added to every locator created in registerLogicalRouter, so every router
	 * those locators report goes through updateLogicalRouter.
	 */
	private final ConnectedRouterListener connectedRouterListener = new ConnectedRouterListener();

	private RemoteSystemGraphAnalyserMBean systemGraph;
	private final InputManager inputManager;

	/**
	 * Keyed by logical router name. An entry appears only after a locator reports the router and
	 * is removed by cleanupRouter; callers treat a missing entry as a router not found yet.
	 */
	private final Map<String, LogicalRouter> logicalRouters = Collections.synchronizedMap(new HashMap<String, LogicalRouter>());
	/**
	 * Filled once at construction and not refreshed, so isValidKXInputURI and updateConnections
	 * only know the URIs present at that time.
	 */
	private final List<String> kxVideoInputs = Collections.synchronizedList(new ArrayList<String>());

	/**
	 * A key here means a lookup has been started for that name, even if logicalRouters has no
	 * router yet. The map's own monitor also guards the check-then-put in registerLogicalRouter
	 * and the sweep in mbeanLost.
	 */
	private final Map<String, RouterLocator> routerLocators = Collections.synchronizedMap(new HashMap<String, RouterLocator>());
	/**
	 * Listeners are kept per router name and reused when the same router is found again, so the
	 * same objects are passed to the new router.
	 */
	private final Map<String, RouterMediatorCrosspointListener> crosspointListeners = Collections.synchronizedMap(new HashMap<String, RouterMediatorCrosspointListener>());
	private final Map<String, RouterMediatorLevelStateListener> levelStateListeners = Collections.synchronizedMap(new HashMap<String, RouterMediatorLevelStateListener>());

	/**
	 * Set only in mbeanFound, after the first updateConnections call; mbeanLost does not reset it.
	 */
	private volatile boolean systemGraphLoaded;

	/**
	 * Identifies this mediator as the client when requesting crosspoints.
	 */
	private final String CLIENT_ID = UUIDGenerator.getUUID();

	public RouterMediator(InputManager inputManager) {
		this.inputManager = inputManager;
		// The URI list is filled before the connector listener is added, so updateConnections, run
		// from mbeanFound, has inputs to map.
		init();
	}

	private void init() {
		initKXVideoInputList();
		MBeanConnectors.systemGraphConnector.addMBeanConnectorListener(systemGraphMBeanListener);
	}

	private void initKXVideoInputList() {
		// URIs are indexed from 1 to count inclusive; a null entry is logged and skipped, so the
		// list can hold fewer than count URIs.
		int count = UriBundleUtil.getInstance().getCount(UriBundleUtil.UriType.VIDEO);
		for (int i = 1; i <= count; i++) {
			String uri = UriBundleUtil.getInstance().getUri(UriBundleUtil.UriType.VIDEO, i);
			if (uri == null) {
				log.error("initKXVideoInputList - UriBundleUtil integrity error.");
			} else {
				if (log.isDebugEnabled()) {
					log.debug("initKXVideoInputList - Found video input URI:" + uri);
				}
				kxVideoInputs.add(uri);
			}
		}
	}

	/**
	 * @param source NULL to disconnect
	 * @param destination
	 * @return an error if any
	 */
	public KXDestination.ErrorStatus setCrosspoint(RouterSource source, KXInput destination) {
		// Returns null on success. The destination supplies the router name, level and destination
		// id; a non-null source must be on the same router and level, which only the asserts
		// check.
		int destinationId = destination.getLogicalRouterDestinationId();
		int levelId = destination.getLogicalRouterLevelId();
		assert (source == null || source.getLogicalRouterLevelId() == levelId);

		String logicalRouterName = destination.getLogicalRouterName();
		assert (source == null || source.getLogicalRouterName().equals(logicalRouterName));
		// -1 means no source. With a non-null source whose id is -1, no crosspoint is sent and
		// only level readiness decides the result.
		int sourceId = (source != null) ? source.getLogicalRouterSourceId() : -1;

		LogicalRouter logicalRouter = logicalRouters.get(logicalRouterName);
		if (logicalRouter == null) {
			if (log.isDebugEnabled()) {
				log.debug("setCrosspoint - Router not found yet: " + logicalRouterName);
			}
			// Starts the lookup so a later call can succeed, but this call still fails with
			// ROUTER_CONTROL_ERROR.
			registerLogicalRouter(logicalRouterName);
			return KXDestination.ErrorStatus.ROUTER_CONTROL_ERROR;
		}

		if (source == null) {
			try {
				// A null source frees the destination on the one level; this branch does no
				// readiness check afterwards.
				logicalRouter.connectFreeSource(levelId, destinationId);
			} catch (Exception e) {
				log.error("setCrosspoint - Unable to set the destination free: " + "LogicalRouterName=" + logicalRouterName + " DestinationId=" + destinationId + " LevelId="
						+ levelId + ".", e);
				return KXDestination.ErrorStatus.ROUTER_CONTROL_ERROR;
			}
		} else {
			if (sourceId != -1) {
				try {
					if (log.isDebugEnabled()) {
						log.debug("setCrosspoint - Requesting crosspoint: " + "(" + destination + ") " + logicalRouterName + "/LV" + levelId + "/DEST" + destinationId
								+ " <-- SRC" + sourceId + " clientID=" + CLIENT_ID);
					}
					// Routes a single level, and CLIENT_ID marks the request as coming from this
					// mediator.
					logicalRouter.setCrosspoints(sourceId, destinationId, new int[] { levelId }, CLIENT_ID);
				} catch (DisabledLevelException e) {
					log.error("setCrosspoint - Unable to set crosspoint: " + "LogicalRouterName=" + logicalRouterName + " SourceId=" + sourceId + " DestinationId="
							+ destinationId + " LevelId=" + levelId + " : The level is disabled. We might not be connected to the router.");
					return KXDestination.ErrorStatus.ROUTER_CONTROL_ERROR;
				} catch (LockException e) {
					log.error("setCrosspoint - Unable to set crosspoint: The destination is locked: " + "LogicalRouterName=" + logicalRouterName + " SourceId=" + sourceId
							+ " DestinationId=" + destinationId + " LevelId=" + levelId);
					// Only a lock maps to DESTINATION_LOCKED; a disabled level or any other
					// failure gives ROUTER_CONTROL_ERROR.
					return KXDestination.ErrorStatus.DESTINATION_LOCKED;
				} catch (Exception e) {
					log.error("setCrosspoint - Unable to set crosspoint: " + "LogicalRouterName=" + logicalRouterName + " SourceId=" + sourceId + " DestinationId="
							+ destinationId + " LevelId=" + levelId, e);
					return KXDestination.ErrorStatus.ROUTER_CONTROL_ERROR;
				}
			}
			// Even after the request is accepted, a router that fails its readiness check or a
			// disabled level reports an error.
			if (!isRouterLevelReady(logicalRouterName, levelId)) {
				return KXDestination.ErrorStatus.ROUTER_CONTROL_ERROR;
			}
		}
		return null;
	}

	/**
	 * @param logicalRouterName
	 * @param levelId
	 * @param destinationId
	 * @return the sourceId connected to the destination. May be -1 if none was
	 *         found.
	 */
	public int getSourceForDestination(String logicalRouterName, int levelId, int destinationId) {
		// An unknown router starts its locator and answers -1, the same value as a destination
		// with no source.
		LogicalRouter logicalRouter = logicalRouters.get(logicalRouterName);
		if (logicalRouter == null) {
			if (log.isDebugEnabled()) {
				log.debug("getSourceForDestination - Router not found yet: " + logicalRouterName);
			}
			registerLogicalRouter(logicalRouterName);
			return -1;
		}
		// The status array is read by position in getLevelIds. For example, level ids {3, 7} with
		// levelId 7 give index 1, so the source is crosspointStatuses[1].
		int levelIndex = getLevelIndex(logicalRouter, levelId);
		int[] crosspointStatuses = logicalRouter.getCrosspointStatus(destinationId);
		// An unknown level, a null answer or an array too short for the index all log an error and
		// return -1.
		if (levelIndex >= 0 && crosspointStatuses != null && crosspointStatuses.length > levelIndex) {
			int source = crosspointStatuses[levelIndex];
			if (log.isDebugEnabled()) {
				log.debug("getSourceForDestination - Asking the driver for crosspoint status: " + logicalRouterName + "/LV" + levelId + "/DEST" + destinationId + " <-- SRC"
						+ source);
			}
			return source;
		} else {
			log.error("getSourceForDestination - Unexpected crosspoint status answer from the driver.");
			return -1;
		}
	}

	/**
	 * @return the levelIndex for the given levelId, or -1 if the router has no
	 *         such level.
	 */
	private int getLevelIndex(LogicalRouter logicalRouter, int levelId) {
		// Linear scan, and the first matching position wins.
		int[] levelIds = logicalRouter.getLevelIds();
		for (int i = 0; i < levelIds.length; i++) {
			if (levelIds[i] == levelId) {
				return i;
			}
		}
		return -1;
	}

	private class SystemGraphConnectorListener implements MBeanConnectorListener<RemoteSystemGraphAnalyserMBean> {

		public void mbeanFound(RemoteSystemGraphAnalyserMBean mbean) {
			if (log.isDebugEnabled()) {
				log.debug("mbeanFound - RemoteSystemGraphAnalyserMBean found.");
			}
			// The graph is stored before updateConnections, which returns at once on null. The
			// flag is set afterwards, so isSystemGraphLoaded turns true only after inputs have
			// been mapped once.
			systemGraph = mbean;
			updateConnections();
			systemGraphLoaded = true;
		}

		public void mbeanLost() {
			if (log.isDebugEnabled()) {
				log.debug("mbeanLost - RemoteSystemGraphAnalyserMBean lost.");
			}
			systemGraph = null;
			// The keys are copied because cleanupRouter removes entries during the loop. Holding
			// the lock stops registerLogicalRouter from adding a locator in the middle of the
			// sweep.
			synchronized (routerLocators) {
				Set<String> routerNames = new HashSet<String>(routerLocators.keySet());
				for (String routerName : routerNames) {
					cleanupRouter(routerName);
				}
			}
		}
	}

	private void cleanupRouter(String routerName) {
		// Stops the locator's retries and forgets the router. Entries in crosspointListeners and
		// levelStateListeners stay for reuse if the router is found again.
		RouterLocator routerLocator = routerLocators.remove(routerName);
		if (routerLocator != null) {
			routerLocator.stopRetry();
		}
		logicalRouters.remove(routerName);
	}

	private void registerLogicalRouter(String logicalRouterName) {
		// A second call for a name that already has a locator returns without creating another, so
		// repeated failed requests start only one lookup.
		synchronized (routerLocators) {
			if (routerLocators.keySet().contains(logicalRouterName)) {
				return;
			}
			log.info("registerLogicalRouter - Starting locator for router: " + logicalRouterName);
			RouterLocator routerLocator = RouterLocatorManager.getRouterLocatorFactory().createRouterLocator(logicalRouterName);
			// The shared listener is attached before the locator is stored, and both happen under
			// the lock.
			routerLocator.addListener(connectedRouterListener);
			routerLocators.put(logicalRouterName, routerLocator);
		}
	}

	private class ConnectedRouterListener implements RouterLocatorListener {

		public void routerFound(RouterClient routerClient) {
			updateLogicalRouter(routerClient);
		}
	}

	private class RouterMediatorCrosspointListener implements CrosspointListener, TextMessageCommandListener {

		private final String routerName;

		public RouterMediatorCrosspointListener(String routerName) {
			// Events are reported to the input manager under this name, not under a name taken
			// from the command.
			this.routerName = routerName;
		}

		public void handleCrosspoint(CrosspointCommand crosspointCommand) {
			// Only command type 0 is acted on, and any other type is ignored. The level is
			// reported enabled before the crosspoint change, and remote clients are then notified.
			int commandType = crosspointCommand.getType();
			switch (commandType) {
			case 0:
				int level = crosspointCommand.getLevel();
				int destination = crosspointCommand.getDest();
				int source = crosspointCommand.getSource();
				inputManager.onRouterLevelEnabled(routerName, level);
				if (log.isDebugEnabled()) {
					log.debug("handleCrosspoint - Crosspoint change detected: " + routerName + "/LV" + level + "/DEST" + destination + " <-- SRC" + source + " clientID="
							+ CLIENT_ID);
				}
				inputManager.onRouterCrosspointChanged(routerName, level, destination, source);
				InputManagerServer.notifyStatusUpdate();
				break;
			}
		}

		public void handleTextMessageCommand(TextMessageCommand command) {
			// Only type 2 is forwarded, as a crosspoint error with its status flags and text; no
			// status update is sent to remote clients.
			int commandType = command.getType();
			switch (commandType) {
			case 2:
				int level = command.getLevel();
				int destination = command.getDest();
				int source = command.getSource();
				RouterStatusFlags status = command.getStatusFlag();
				String message = command.getTextMessage();
				if (log.isDebugEnabled()) {
					log.debug("handleTextMessageCommand - Error detected: " + routerName + "/LV" + level + "/DEST" + destination + " <-- SRC" + source + ", status=" + status
							+ ", message=" + message + " clientID=" + CLIENT_ID);
				}
				inputManager.onRouterCrosspointErrorDetected(routerName, level, destination, source, status, message);
				break;
			}
		}
	}

	private class RouterMediatorLevelStateListener implements PropertyChangeListener {

		private final String routerName;

		public RouterMediatorLevelStateListener(String routerName) {
			this.routerName = routerName;
		}

		public void propertyChange(PropertyChangeEvent evt) {
			// Assumes the new value of every event on this channel is a LevelStateCommand; the
			// channel name is built in updateLogicalRouter.
			LevelStateCommand levelStateCommand = (LevelStateCommand) evt.getNewValue();
			int level = levelStateCommand.getLevelId();
			int type = levelStateCommand.getType();
			// type 0: level enabled, type 1: level disabled
			if (type == 0) {
				if (log.isDebugEnabled()) {
					log.debug("propertyChange - " + routerName + " level" + level + " enabled.");
				}
				// A disabled level is only logged; the input manager hears only of enabled levels.
				inputManager.onRouterLevelEnabled(routerName, level);
			} else if (type == 1) {
				if (log.isDebugEnabled()) {
					log.debug("propertyChange - " + routerName + " level" + level + " disabled.");
				}
			}
			// Remote clients are notified for every event, including types other than 0 and 1.
			InputManagerServer.notifyStatusUpdate();
		}

	}

	private void updateLogicalRouter(RouterClient routerClient) {
		String logicalRouterName = routerClient.getRouterName();
		if (log.isDebugEnabled()) {
			log.debug("updateLogicalRouter - Logical router found: " + logicalRouterName);
		}

		LogicalRouter logicalRouter = routerClient.getRouter();
		// Replaces any earlier router under the name, so a router found again becomes the one that
		// setCrosspoint and the queries use.
		logicalRouters.put(logicalRouterName, logicalRouter);

		RouterMediatorCrosspointListener crosspointListener = crosspointListeners.get(logicalRouterName);
		if (crosspointListener == null) {
			crosspointListener = new RouterMediatorCrosspointListener(logicalRouterName);
			crosspointListeners.put(logicalRouterName, crosspointListener);
		}
		// The reused listener object is added to the router each time the router is found.
		logicalRouter.addCrosspointListener(crosspointListener);
		logicalRouter.addTextMessageListener(crosspointListener);

		RouterMediatorLevelStateListener levelStateListener = levelStateListeners.get(logicalRouterName);
		if (levelStateListener == null) {
			levelStateListener = new RouterMediatorLevelStateListener(logicalRouterName);
			levelStateListeners.put(logicalRouterName, levelStateListener);
		}
		if (log.isDebugEnabled()) {
			log.debug("updateLogicalRouter - Registring levelStateListener for router: " + logicalRouterName);
		}
		// The channel name is the router name followed by a fixed suffix; for example, router MAIN
		// gives MAINROUTER_CLIENT_LEVEL_STATE_EVENT.
		routerClient.getPropertyHandler().addPropertyChangeListener(logicalRouterName + "ROUTER_CLIENT_LEVEL_STATE_EVENT", levelStateListener);

		// onRouterFound comes before the level replay, so the input manager knows the router
		// before any of its levels are enabled.
		inputManager.onRouterFound(logicalRouterName);

		try {
			boolean[] levelStates = logicalRouter.getLevelsState();
			int[] levelIds = logicalRouter.getLevelIds();
			// Level states and ids are used as parallel arrays. Any failure, such as an ids array
			// shorter than the states, is logged and the remaining levels are skipped.
			for (int i = 0; i < levelStates.length; i++) {
				if (levelStates[i]) {
					int levelId = levelIds[i];
					if (log.isDebugEnabled()) {
						log.debug("updateLogicalRouter - Level was already enabled when we found the router: " + "router=" + logicalRouterName + " level=" + levelId);
					}
					inputManager.onRouterLevelEnabled(logicalRouterName, levelId);
				}
			}
		} catch (Exception e) {
			log.error("updateLogicalRouter - Unable to get initial level states.", e);
		}
	}

	private void updateConnections() {
		if (systemGraph == null) {
			return;
		}
		// An exception for one input is logged and the remaining inputs are still processed.
		for (String uri : kxVideoInputs) {
			try {
				// An input with no physical port, no connected ports, or no connected port that
				// maps to a logical port is reported as disabled.
				PhysicalPort videoInput = getPhysicalInput(uri);
				if (videoInput == null) {
					inputManager.onKXInputConnectionDisabled(uri);
					continue;
				}
				PhysicalPort[] connectedPorts = systemGraph.getConnectedPorts(videoInput);
				if (connectedPorts.length == 0) {
					inputManager.onKXInputConnectionDisabled(uri);
					continue;
				}
				LogicalPort logicalRouterOutputPort = null;
				// The first connected port with a logical port wins, and later ports are not
				// examined.
				for (PhysicalPort connectedPort : connectedPorts) {
					logicalRouterOutputPort = systemGraph.getLogicalPort(connectedPort);
					if (logicalRouterOutputPort != null) {
						break;
					}
				}
				if (logicalRouterOutputPort != null) {
					// Starts a locator for the router feeding this input, then passes the router
					// name, level and port number of that output to the input manager.
					registerLogicalRouter(logicalRouterOutputPort.logicalRouterName);
					inputManager.onKXInputConnectionUpdate(uri, logicalRouterOutputPort.logicalRouterName, logicalRouterOutputPort.logicalLevelID, logicalRouterOutputPort.logicalPortNo);
				} else {
					inputManager.onKXInputConnectionDisabled(uri);
				}
			} catch (Exception e) {
				log.error("updateConnections - RemoteSystemGraphAnalyser error for input: " + uri, e);
			}
		}
	}

	public boolean isValidKXInputURI(String inputUri) {
		// Exact match against the list read at construction.
		return kxVideoInputs.contains(inputUri);
	}

	public PhysicalPort getPhysicalInput(String videoURI) {
		String src = videoURI;
		if (StringUtils.isEmpty(src)) {
			return null;
		}
		// Splits on the last slash. The prefix is the card URI, and the tail becomes the port id
		// with every "av" replaced by "v" and "port:" prepended; for example, card/av3 gives card
		// and port:v3.
		int index = src.lastIndexOf('/');
		String cardURI = src.substring(0, index);
		String inputID = "port:" + src.substring(index + 1).replace("av", "v");
		return new PhysicalPort(1, cardURI, inputID);
	}

	public boolean isRouterFound(String logicalRouterName) {
		// Found means stored by updateLogicalRouter; it does not mean the router answers.
		return logicalRouters.get(logicalRouterName) != null;
	}

	public boolean isRouterReady(String logicalRouterName) {
		LogicalRouter logicalRouter = logicalRouters.get(logicalRouterName);
		if (logicalRouter == null) {
			return false;
		}
		// A router that implements Pokable is ready when poke returns without a RuntimeException;
		// any other found router counts as ready.
		if (logicalRouter instanceof Pokable) {
			Pokable pokable = (Pokable) logicalRouter;
			try {
				pokable.poke();
				return true;
			} catch (RuntimeException e) {
				return false;
			}
		} else {
			return true;
		}
	}

	public String debugGetRoutersStatus() {
		StringBuffer answer = new StringBuffer();
		// Walks routers that have a locator, so a router still being looked up shows as
		// Disconnected with LevelStates=null.
		Set<String> routers = Utils.getKeysCopy(routerLocators);
		for (String routerName : routers) {
			boolean isRouterReady = isRouterReady(routerName);
			boolean[] levelStates = null;
			LogicalRouter logicalRouter = logicalRouters.get(routerName);
			if (logicalRouter != null) {
				levelStates = logicalRouter.getLevelsState();
			}
			answer.append(routerName + ": " + (isRouterReady ? "Connected" : "Disconnected"));
			answer.append(" LevelStates=" + Arrays.toString(levelStates) + "\n");
		}
		return answer.toString();
	}

	/**
	 * @param routerName
	 * @param level
	 * @return true if the router is connected and the requested level is
	 *         enabled.
	 */
	public boolean isRouterLevelReady(String routerName, int level) {
		if (routerName == null) {
			return false;
		}
		if (!isRouterReady(routerName)) {
			return false;
		}
		// The router is read again because the map can change after isRouterReady.
		LogicalRouter logicalRouter = logicalRouters.get(routerName);
		if (logicalRouter == null) {
			return false;
		}
		int levelIndex = getLevelIndex(logicalRouter, level);
		if (levelIndex == -1) {
			return false;
		}
		boolean[] levelStates = logicalRouter.getLevelsState();
		// Same positional mapping as getSourceForDestination; a state array too short for the
		// index counts as not ready.
		if (levelStates.length <= levelIndex) {
			return false;
		}
		return levelStates[levelIndex];
	}

	public String getSourceLabel(String routerName, int level, int sourceId) {
		LogicalRouter logicalRouter = logicalRouters.get(routerName);
		if (logicalRouter == null) {
			return null;
		}
		try {
			// The source id is used as an array index. An out-of-range id or any other failure
			// gives null, the same answer as for an unknown router.
			String[] labels = logicalRouter.getSourceLabels(level);
			return labels[sourceId];
		} catch (Exception e) {
			return null;
		}
	}

	public String getDestinationLabel(String routerName, int level, int destId) {
		LogicalRouter logicalRouter = logicalRouters.get(routerName);
		if (logicalRouter == null) {
			return null;
		}
		try {
			// Same as getSourceLabel, using the destination id as the index into the level's
			// destination labels.
			String[] labels = logicalRouter.getDestLabels(level);
			return labels[destId];
		} catch (Exception e) {
			return null;
		}
	}

	public boolean isSystemGraphLoaded() {
		return systemGraphLoaded;
	}

}
