package com.briberia.adapters.inputmanager.remote;

import com.briberia.adapters.inputmanager.InputManager;
import com.briberia.adapters.inputmanager.InputStatus;
import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.Utils;
import com.briberia.adapters.inputmanager.remote.command.engine.CommandSender;
import com.briberia.adapters.inputmanager.remote.command.message.AddDestinationCommand;
import com.briberia.adapters.inputmanager.remote.command.message.RemoveDestinationCommand;
import com.briberia.adapters.inputmanager.remote.net.ClientSocketManager;
import com.briberia.adapters.inputmanager.remote.net.ConnectionStatusListener;
import com.briberia.common.util.ThreadPool;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.management.NotificationEmitterMBeanConnector;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOListener;
import com.briberia.monako.dao.DAOListenerMediator;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.inputmanager.InputManagerBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.NotificationListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * InputManagerClient is running in each process. It can use a remote input manager to provide caching redundancy.
 * On KX systems it exposes itself as an MBean.
 * 
 * 
 */
public class InputManagerClient extends AbstractMBean implements ConnectionStatusListener, InputManagerClientMBean {

	private static final Log log = LogFactory.getLog(InputManagerClient.class);

	/**
	 * Indicate whether XEdit is running.
	 */
	public static final boolean XEDIT_IS_RUNNING = Boolean.getBoolean("com.briberia.medit.isRunning");

	/**
	 * True to force the client UI process to communicate with the server mode. False to force it to communicate
	 * directly with the InputManager singleton.
	 */
	public volatile boolean remote = true;

	/**
	 * The socket manager.
	 */
	private ClientSocketManager clientSocketManager;

	/**
	 * The cached input manager bean.
	 */
	private InputManagerBean inputManagerBean;

	/**
	 * Set only by loadCache on KX systems, so it stays null elsewhere and cleanup checks for that.
	 */
	private DAOListenerMediator<InputManagerBean> inputManagerDAOListenerMediator;
	private String frameIpAddress;

	/**
	 * Each add or update replaces the cached bean wholesale, so the fallback in
	 * notifyAddDestination uses the latest assignments.
	 */
	private final DAOListener<InputManagerBean> inputManagerDaoListener = new DAOListener<InputManagerBean>() {

		public void beanAdded(InputManagerBean newInputManagerBean) {
			log.debug("Detected InputManager bean added.");
			inputManagerBean = newInputManagerBean;
		}

		public void beanUpdated(InputManagerBean newInputManagerBean) {
			log.debug("Detected InputManager bean updated.");
			inputManagerBean = newInputManagerBean;
		}

		// Removal is ignored, so the last known assignments stay in use as the cache.
		public void beanRemoved(String uuid) {}

		public void daoContentChanged() {}
	};

	/**
	 * Guarded by the synchronized getInstance. The public constructor builds separate clients that
	 * never replace it.
	 */
	private static InputManagerClient instance;

	private NotificationEmitterMBeanConnector<InputManagerServerMBean> inputManagerConnector;

	private InputManagerClient() {

		frameIpAddress = NativeInfo.getFrameIPAddress();
		init();
	}

	public synchronized static InputManagerClient getInstance() {

		if (instance == null) {
			instance = new InputManagerClient();
		}

		return instance;
	}
	
	/**
	 * Builds an independent client for the given frame. On KX its init registers under the same
	 * MBean name, which unregisters the singleton's MBean.
	 */
	public InputManagerClient(String frameIpAddress) {
		this.frameIpAddress = frameIpAddress;
		init();
	}

	/**
	 * Keyed by destination uid. Field initializers run before the constructor body, so the map
	 * exists when init runs. Iteration always goes through a copy.
	 */
	private final Map<Long, KXDestination> destinations = Collections.synchronizedMap(new HashMap<Long, KXDestination>());

	private void init() {
		// Under XEdit nothing connects or registers. The connector stays null, so queries answer
		// false or null.
		if (XEDIT_IS_RUNNING) {
			return;
		}

		// Continue in the cache case too because the cache layer is in this class.
		loadCache();

		// Same port 8084 that getURL advertises.
		inputManagerConnector = new NotificationEmitterMBeanConnector<InputManagerServerMBean>(frameIpAddress, Integer
				.toString(8084), InputManagerServerMBean.MBEAN_NAME, InputManagerServerMBean.class);
		inputManagerConnector.start();

		// remote is still its initial true here, so the socket manager always starts outside
		// XEdit.
		if (remote) {
			// Connect to the remote input manager.
			clientSocketManager = new ClientSocketManager(frameIpAddress, this);
			// Connection events come back to this object, and onConnectionOpen re-sends every
			// destination.
			clientSocketManager.start();
		}

		if (NativeInfo.isKX()) {
			register(); // Automatically register on KX systems only.
		}
	}

	/**
	 * In Kx live or edit, this call is given to retrieve the cache
	 */
	private void loadCache() {

		// The cache is only retrieved on KX systems.
		if (!NativeInfo.isKX()) {
			// Off KX an empty bean keeps the cache lookup from hitting null, and no DAO listener
			// is attached.
			inputManagerBean = new InputManagerBean();
			return;
		}

		BeanDAO<InputManagerBean> inputManagerBeanDAO = DAOManager.getFactory().getBeanDAO(
				BeanClassEnum.INPUT_MANAGER_BEAN);
		if (inputManagerBeanDAO.exists("InputManager")) {
			log.debug("Loading the InputManager bean..."); //$NON-NLS-1$
			try {
				inputManagerBean = inputManagerBeanDAO.retrieve("InputManager");
				log.debug("InputManager bean loaded: " + inputManagerBean.toString()); //$NON-NLS-1$
			} catch (Exception e) {
				// A load failure falls through to the empty bean below.
				log.error("Unable to load the InputManager bean.", e); //$NON-NLS-1$
			}
		} else {
			log.debug("The InputManager bean doesn't exist."); //$NON-NLS-1$
		}

		if (inputManagerBean == null) {
			inputManagerBean = new InputManagerBean();
		}

		inputManagerDAOListenerMediator = new DAOListenerMediator<InputManagerBean>(BeanClassEnum.INPUT_MANAGER_BEAN);
		// Attached after the initial load, so later bean updates replace what was loaded.
		inputManagerDAOListenerMediator.addDAOListener(inputManagerDaoListener, true);
	}

	/**
	 * add a destination to the input manager
	 * 
	 * @param destination
	 */
	public void addDestination(KXDestination destination) {
		log.debug("Adding destination: remote=" + remote + " " + destination);
		// Stored before notifying so replies to the add find it. A repeated uid replaces the
		// earlier entry.
		destinations.put(destination.getUid(), destination);
		notifyAddDestination(destination);
	}

	private void notifyAddDestination(final KXDestination destination) {
		if (XEDIT_IS_RUNNING) {
			return;
		}

		if (remote) {
			boolean success = CommandSender.sendCommand(null, new AddDestinationCommand(destination));

			// The cache fallback runs only when sending failed and the destination does not wait
			// for crosspoint confirmation. Waiting destinations get nothing until the server
			// answers.
			if (!success && !destination.waitForRouterCrosspointConfirmation()) {

				// The command could not be sent: resolve the input from
				// the cached assignments of the source.

				String routerName = destination.getRouterSource().getLogicalRouterName();
				int level = destination.getRouterSource().getLogicalRouterLevelId();
				int source = destination.getRouterSource().getLogicalRouterSourceId();

				// Looked up by router, level and source, for example ("R1", 2, 15). Null means no
				// cached input, and nothing is reported.
				final String inputUri = inputManagerBean.getInputAssignment(routerName, level, source);

				if (inputUri != null) {
					// Runs on a pool thread after addDestination returns, and unlike the server
					// callbacks it does not hold the destination's lock.
					ThreadPool.start(new Runnable() {
						public void run() {
							destination.inputAssigned(inputUri);
						}
					}, "InputManagerClientCacheResolver");
				}
			}
		} else {
			InputManager.getInstance().addDestination(destination);
		}
	}

	/**
	 * Remove a destination from the input manager.
	 * 
	 * @param destination
	 */
	public void removeDestination(KXDestination destination) {
		// An unknown uid is ignored and the server is never told.
		if (!destinations.containsKey(destination.getUid())) {
			return;
		}

		log.debug("Removing destination: remote=" + remote + " " + destination);

		// Removed before notifying, so later server callbacks for this id are logged as unknown.
		destinations.remove(destination.getUid());
		notifyRemoveDestination(destination);
	}

	private void notifyRemoveDestination(KXDestination destination) {
		if (XEDIT_IS_RUNNING) {
			return;
		}

		if (remote) {
			// The send result is ignored, and removal has no fallback.
			CommandSender.sendCommand(null, new RemoveDestinationCommand(destination));
		} else {
			InputManager.getInstance().removeDestination(destination);
		}
	}

	public void onInputAssigned(long destinationId, String requestedURI, String resolvedURI) {
		log.debug("Input assigned: destinationId=" + destinationId + " requestedURI=" + requestedURI + " resolvedURI="
				+ resolvedURI);

		KXDestination destination = destinations.get(destinationId);
		if (destination != null) {
			try {
				// Locking the destination serializes its callbacks. Exceptions are logged so one
				// destination cannot break the notifying thread.
				synchronized (destination) {
					destination.onInputAssigned(requestedURI, resolvedURI);
				}
			} catch (Exception e) {
				log.error("Assign failed.", e);
			}
		} else {
			log.debug("Receiving an input assigned notification for an unknown destination id: " + destinationId);
		}
	}

	public void onInputUnassigned(long destinationId, String requestedURI) {
		log.debug("Input unassigned: destinationId=" + destinationId + " requestedURI=" + requestedURI);

		KXDestination destination = destinations.get(destinationId);
		if (destination != null) {
			try {
				synchronized (destination) {
					destination.onInputUnassigned(requestedURI);
				}
			} catch (Exception e) {
				log.error("Assign failed.", e);
			}
		} else {
			log.warn("Receiving an input unassigned notification for an unknown destination id: " + destinationId);
		}
	}

	public void onError(long destinationId, KXDestination.ErrorStatus errorStatus) {
		log.debug("Error detected: destinationId=" + destinationId + " errorStatus=" + errorStatus);

		KXDestination destination = destinations.get(destinationId);
		if (destination != null) {
			try {
				synchronized (destination) {
					destination.onError(errorStatus);
				}
			} catch (Exception e) {
				log.error("Error notification failed.", e);
			}
		} else {
			log.warn("Receiving an error notification for an unknown destination id: " + destinationId);
		}
	}

	public void onConnectionOpen(String socketId) {
		log.debug("Adding the destinations to the remote input manager.");

		// Runs on every connection open, including reconnects, so the server relearns the full
		// set. It iterates a copy so concurrent adds and removes are safe.
		for (KXDestination destination : Utils.getValuesCopy(destinations)) {
			notifyAddDestination(destination);
		}
	}

	public void onConnectionClose(String socketId) {
		// In local mode close events are ignored.
		if (remote) {
			// Notify that we lost the connection if we lost the
			// connection to a remote inputManager.
			notifyDestinationsThatInputAssignementIsUnknown(KXDestination.ErrorStatus.NOT_CONNECTED_TO_INPUT_MANAGER);
		}
	}

	private void notifyDestinationsThatInputAssignementIsUnknown(KXDestination.ErrorStatus errorStatus) {
		log.debug("Notifying the destinations that their source has been unassigned.");

		for (KXDestination destination : Utils.getValuesCopy(destinations)) {
			// Only destinations waiting for crosspoint confirmation are unassigned, and only when
			// that InputManager flag is set. Others keep their last input.
			if (InputManager.WAIT_FOR_CROSSPOINT_CHANGE_BEFORE_NOTIFY && destination.waitForRouterCrosspointConfirmation()) {
				destination.inputUnassigned();
			}

			// A null status means unassign only, which is how the switch to local mode calls it.
			if (errorStatus != null) {
				destination.error(errorStatus);
			}
		}
	}

	public Set<Long> getCurrentDestinationIds() {
		return Utils.getKeysCopy(destinations);
	}

	/**
	 * test to see if an individual input is assigned.
	 */
	public boolean isInputAssigned(String kxInputUri) {
		// Null or empty answers false without a remote call.
		if (StringUtils.isEmpty(kxInputUri)) {
			return false;
		}

		// Every query here treats a missing MBean or a remote failure as "not assigned" instead of
		// throwing.
		InputManagerServerMBean inputManager = getInputManager();

		if (inputManager != null) {
			try {
				return inputManager.isInputAssigned(kxInputUri);
			} catch (Exception e) {
				// In case of error, we consider that the input is not
				// assigned.
				log
						.error(
								"Unable to ask the input manager if the input is assigned: the input is probably not assigned: "
										+ kxInputUri, e);
				return false;
			}
		} else {
			log.debug("Input manager not found yet: the input is probably not assigned: " + kxInputUri);
			return false;
		}
	}

	/**
	 * test to see if an individual router output is assigned.
	 */
	public boolean isRouterOutputAssigned(String logicalRouterName, int level, int destination) {
		InputManagerServerMBean inputManager = getInputManager();

		if (inputManager != null) {
			try {
				return inputManager.isRouterOutputAssigned(logicalRouterName, level, destination);
			} catch (Exception e) {
				// In case of error, we consider that the destination is not
				// assigned.
				log
						.error(
								"Unable to ask the input manager if the destination is assigned: the destination is probably not assigned: "
										+ logicalRouterName + "/LV" + level + "/DEST" + destination, e);
				return false;
			}
		} else {
			log.debug("Input manager not found yet: the destination is probably not assigned: " + logicalRouterName
					+ "/LV" + level + "/DEST" + destination);
			return false;
		}
	}

	/**
	 * Gets the assigned router input to the specified video overlay space.
	 * 
	 * @param kxInputUri kx unique space id
	 * @return the assigned router input or null if the input is not assigned.
	 */
	public RouterSource getAssignedRouterSource(String kxInputUri) {
		InputManagerServerMBean inputManager = getInputManager();

		if (inputManager != null) {
			try {
				return inputManager.getAssignedRouterSource(kxInputUri);
			} catch (Exception e) {
				// In case of error, we consider that the input is not
				// assigned.
				log
						.error(
								"Unable to ask the input manager the assigned router input: the kx input is probably not assigned: "
										+ kxInputUri, e);
				return null;
			}
		} else {
			log.debug("Input manager not found yet: the kx input is probably not assigned: " + kxInputUri);
			return null;
		}
	}

	public InputManagerServerMBean getInputManager() {
		if (inputManagerConnector != null) {
			// Null under XEdit or after cleanup. Callers also handle a null MBean from a connector
			// that has not connected yet.
			return inputManagerConnector.getMBean();
		} else {
			return null;
		}
	}

	@Override
	public Log getLogger() {
		return InputManagerClient.log;
	}

	@Override
	public String getMBeanName() {
		return InputManagerClientMBean.MBEAN_NAME;
	}

	@Override
	public Class getMBeanClass() {
		return InputManagerClientMBean.class;
	}

	/**********
	 * MBEAN
	 *********************************************************************/
	/**
	 * For debugging only.
	 * 
	 * @return destination information services.
	 */
	public String debugGetDestinations() {
		StringBuffer buffer = new StringBuffer();
		for (KXDestination destination : Utils.getValuesCopy(destinations)) {
			buffer.append(destination.toString() + "\n");
		}
		return buffer.toString();
	}

	/**
	 * For debugging only.
	 * 
	 */
	public int debugGetDestinationsCount() {
		return destinations.size();
	}

	/**
	 * For debugging only.
	 * 
	 * @return connection status
	 */
	public String debugGetConnectionStatus() {
		if (clientSocketManager == null) {
			return "local";
		} else {
			return clientSocketManager.debugGetStatus();
		}
	}

	// Called if we need to go local
	// This will force reconnect with all destinations
	public void inputManagerIsNowLocal() {
		log.debug("The input manager is now local.");
		// Cleared before the socket stops, so any close event seen afterwards reports no
		// connection error.
		remote = false;

		if (clientSocketManager != null) {
			clientSocketManager.stop();
			clientSocketManager = null;
		}

		log.debug("Unassigning destinations that waits for router crosspoint confirmation.");
		// Null status unassigns waiting destinations without flagging an error.
		notifyDestinationsThatInputAssignementIsUnknown(null);

		log.debug("Registring the destinations to the local input manager.");
		// Goes straight to the local InputManager, bypassing the XEdit check in
		// notifyAddDestination.
		for (KXDestination destination : Utils.getValuesCopy(destinations)) {
			InputManager.getInstance().addDestination(destination);
		}
	}

	/**
	 * Get the full input statuses.
	 * 
	 * @return the destinations statuses.
	 */
	public List<InputStatus> viewInputStatuses() {
		InputManagerServerMBean inputManager = getInputManager();

		if (inputManager != null) {
			try {
				return inputManager.viewInputStatuses();
			} catch (Exception e) {
				log.error("Unable to get the input statuses from the input manager.", e);
				// Failure yields null, not an empty list.
				return null;
			}
		} else {
			log.debug("Input manager not found yet.");
			return null;
		}
	}

	/**
	 * Cleanup the input manager object. The call is ignored on KX systems.
	 */
	public void cleanup() {
		// On KX the client must stay alive, so nothing is released.
		if (NativeInfo.isKX()) {
			log.fatal("Cleanup should never be called on the wall. Command ignored.");
			return;
		}

		if (inputManagerConnector != null) {
			// Dropping the connector first makes queries answer false or null from now on.
			inputManagerConnector.abort();
			inputManagerConnector = null;
		}

		if (clientSocketManager != null) {
			clientSocketManager.stop();
			clientSocketManager.close();
			clientSocketManager = null;
		}

		if (inputManagerDAOListenerMediator != null) {
			// Detached before clean so no further bean updates replace the cache.
			inputManagerDAOListenerMediator.removeDAOListener(inputManagerDaoListener);
			inputManagerDAOListenerMediator.clean();
			inputManagerDAOListenerMediator = null;
		}
	}

	/**
	 * This method allows you to register a MBeanConnectorListener that listen to mbean state and work with the current
	 * mbean instance.
	 * 
	 * @param listener the listener that will work with the current mbean instance
	 */
	public void registerMBeanConnectorListener(MBeanConnectorListener<InputManagerServerMBean> listener) {
		// Listeners are dropped, with only an error log, when there is no connector, as under
		// XEdit or after cleanup.
		if (inputManagerConnector != null) {
			inputManagerConnector.addMBeanConnectorListener(listener);
		} else {
			log.error("inputManagerConnector is null.");
		}
	}

	/**
	 * Register a notification listener to the input manager MBean.
	 * 
	 * @param notificationListener The notification listener to register to the input manager MBean.
	 */
	public void registerNotificationListener(NotificationListener notificationListener) {
		if (inputManagerConnector != null) {
			inputManagerConnector.addNotificationListener(notificationListener);
		} else {
			log.error("inputManagerConnector is null.");
		}
	}
}
