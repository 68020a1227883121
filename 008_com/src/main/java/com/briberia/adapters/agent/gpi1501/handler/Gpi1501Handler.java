/*
 * Adapts one GPI-1501 card, reached through a card session, to JMX and to the status and
 * configuration handlers. Incoming PDUs are decoded with this device's ID and stored in per-opcode
 * data objects. Each object is then passed to the status handler, the configuration handler, or
 * both. On a presence notification for a matching card, every status and configuration value is
 * requested. Output-state requests made while the card is absent are cached and replayed once it
 * returns. Setters send SET commands over the session, while getters only read the data objects
 * filled by the card's replies.
 */
package com.briberia.adapters.agent.gpi1501.handler;

import com.briberia.adapters.agent.densite.core.session.DensiteCardListener;
import com.briberia.adapters.agent.densite.core.session.DensiteCardSession;
import com.briberia.adapters.agent.densite.core.session.DensiteCardSessionManager;
import com.briberia.adapters.agent.densite.exceptions.DensiteCardNotPresentException;
import com.briberia.adapters.agent.densite.exceptions.DensiteMessageNotHandledException;
import com.briberia.adapters.agent.densite.exceptions.DensiteNoMessageException;
import com.briberia.adapters.agent.densite.messages.DensiteMessage;
import com.briberia.adapters.agent.densite.messages.DensiteMessageFactory;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.adapters.agent.gpi1501.Gpi1501MBean;
import com.briberia.adapters.agent.gpi1501.GpiState;
import com.briberia.adapters.agent.gpi1501.GpioDirection;
import com.briberia.adapters.agent.gpi1501.Smpte309State;
import com.briberia.adapters.agent.gpi1501.TimestampSource;
import com.briberia.adapters.agent.gpi1501.data.configuration.GpioConfigurationData;
import com.briberia.adapters.agent.gpi1501.data.configuration.Smpte309Configuration;
import com.briberia.adapters.agent.gpi1501.data.configuration.TimestampSourceConfiguration;
import com.briberia.adapters.agent.gpi1501.data.status.GpiStatusData;
import com.briberia.adapters.agent.gpi1501.data.status.HealthStatusData;
import com.briberia.adapters.agent.gpi1501.data.status.LtcStatusData;
import com.briberia.adapters.agent.gpi1501.data.status.UrsStatusData;
import com.briberia.adapters.agent.gpi1501.uri.Gpi1501UriHelper;
import com.briberia.commons.lang.HexaConverter;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.device.DeviceBean;
import com.briberia.monako.generic.alarms.AlarmDispatcher;
import com.briberia.monako.resources.DensiteDeviceId;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

import org.apache.commons.lang.ClassUtils;
import org.apache.log4j.Logger;

/**
 * As a NotificationBroadcasterSupport it can emit JMX notifications from notifyChanged. As a
 * DensiteCardListener it receives its session, presence changes and PDUs through the overridden
 * listener methods.
 */
public class Gpi1501Handler extends NotificationBroadcasterSupport implements Gpi1501MBean, DensiteCardListener {

	private final static Logger log = Logger.getLogger(Gpi1501Handler.class);

	private final static DensiteDeviceId DEVICE_ID = DensiteDeviceId.GPI_1501_DEV_ID;

	/**
	 * These data objects are reused for every message of their opcode: setData overwrites the
	 * previous value in place. The four status objects are reset when the card is reported absent.
	 */
	private final HealthStatusData healthStatus = new HealthStatusData();
	private final GpiStatusData gpiStatus = new GpiStatusData();
	private final LtcStatusData ltcStatus = new LtcStatusData();
	private final UrsStatusData ursStatus = new UrsStatusData();
	/**
	 * The configuration objects are never reset, so after the card goes absent the getters keep
	 * returning the last configuration the card reported.
	 */
	private final GpioConfigurationData gpioConfig = new GpioConfigurationData();
	private final TimestampSourceConfiguration timestampConfig = new TimestampSourceConfiguration();
	private final Smpte309Configuration smpte309Config = new Smpte309Configuration();

	private final InetAddress address;
	private final int densiteAddress;

	private final Gpi1501StatusHandler statusHandler;
	private final Gpi1501ConfigurationHandler configurationHandler;

	/**
	 * Pre-incremented in notifyChanged, so the first notification carries sequence number 1.
	 */
	private int sequenceNumber = 0;
	private String mbeanName;

	/**
	 * Stays null until setDensiteCardSession is called. The request methods check for this and
	 * turn a null session into an IOException.
	 */
	private DensiteCardSession cardSession;
	/**
	 * Volatile because it is written by the presence callbacks and read by setGpioOutState to
	 * choose between sending and caching.
	 */
	private volatile boolean cardPresent = false;
	/**
	 * Keyed by GPIO index, so a later offline request for the same index replaces the earlier one.
	 * Being a HashMap, replay follows the map's iteration order, not request order.
	 */
	private Map<Integer, GpiState> cacheStates = new HashMap<Integer, GpiState>();

	/**
	 * Same as the four-argument constructor with no alarm dispatcher.
	 */
	public Gpi1501Handler(String baseUri, InetAddress address, int densiteAddress) throws ServiceException {
		this(baseUri, address, densiteAddress, null);
	}

	/**
	 * Only a failure to build the configuration handler aborts construction. Problems registering
	 * the MBean are just logged.
	 */
	public Gpi1501Handler(String baseUri, InetAddress address, int densiteAddress, AlarmDispatcher dispatcher) throws ServiceException {
		super();

		this.address = address;
		this.densiteAddress = densiteAddress;

		statusHandler = new Gpi1501StatusHandler(baseUri, dispatcher);
		try {
			configurationHandler = new Gpi1501ConfigurationHandler(baseUri, this);
		} catch (Exception e) {
			throw new ServiceException("Unable to create Gpi1501ConfigurationHandler.", e);
		}

		// Binding happens before MBean registration, so a failed registration still leaves the
		// handler listening.
		DensiteCardSessionManager.getInstance().bindListener(this);

		// The uuid parsed from baseUri is used only to look up the device bean whose friendly name
		// goes into the MBean name.
		String uuid = Gpi1501UriHelper.getInstance().parseDeviceBeanUuid(baseUri);

		registerMBean(uuid);

	}

	/**
	 * Builds the object name from the package name and the device's friendly name; for example, a
	 * device named Rack1 gives "com.briberia.adapters.agent.gpi1501.handler:name=Rack1". An MBean
	 * already registered under that name is removed first, so the newest handler for a name wins.
	 * Any exception, including a missing bean, is only logged, and mbeanName stays null if the
	 * failure comes before it is assigned.
	 */
	private void registerMBean(String uuid) {
		try {
			// We add a friendly name in the MBean object name
			BeanDAO<DeviceBean> dao = DAOManager.getFactory().<DeviceBean> getBeanDAO(BeanClassEnum.DEVICE);
			DeviceBean deviceBean = dao.retrieve(uuid);
			String deviceName = deviceBean.getFriendlyName();
			mbeanName = ClassUtils.getPackageName(Gpi1501Handler.class) + ":name=" + deviceName;

			if (MBeanUtils.isRegistered(mbeanName)) {
				MBeanUtils.unregisterMBean(mbeanName);
			}

			MBeanUtils.registerMBean(this, mbeanName, Gpi1501MBean.class);
			log.debug("MBean registred: " + mbeanName);
		} catch (Exception e) {
			log.error("Unable to register MBean for GPI-1501 with uuid: " + uuid, e);
		}
	}

	/**
	 * The status handler is marked present before the requests go out; the replies come back
	 * through handleDensiteMessage. cardPresent becomes true even if the requests fail, and it
	 * does so before replay, so new setGpioOutState calls go straight to the card from then on.
	 */
	private void setCardPresent() {
		if (log.isDebugEnabled()) {
			log.debug("handleCardPresence - Card in the slot matches our Device ID. " + DEVICE_ID);
		}

		// Attempt to get initial GPI-1501 card status information.
		try {
			log.debug("Setting card as PRESENT.");
			statusHandler.setCardPresent();
			// Stops at the first request that throws, so later groups are not requested in that
			// case.
			requestCompleteCardState();
		} catch (DensiteCardNotPresentException e) {
			// This shouldn't happen since we just got notified that the
			// card is present.
			log.warn("Tried to get initial GPI-1501 card status but the card is absent.  " + e.getMessage());
		} catch (Exception e) {
			log.error("There was a problem while retreiving the GPI card status.", e);
		}

		cardPresent = true;

		// Apply the states requested while the card was offline
		for (Map.Entry<Integer, GpiState> cacheState : cacheStates.entrySet()) {
			if (log.isDebugEnabled()) {
				String info = " index=" + cacheState.getKey() + " value=" + cacheState.getValue();
				log.debug("Applying cached GPI state: " + info);
			}
			try {
				setState(cacheState.getKey(), cacheState.getValue());
			} catch (IllegalArgumentException | IllegalStateException e) {
				log.warn("Cached GPI state not applied: " + e.getMessage());
			}
		}
		cacheStates.clear();

	}

	/**
	 * Only the status objects are cleared. The configuration objects keep their last values, and
	 * any cached output states are kept for the next presence.
	 */
	private void setCardNotPresent() {
		log.debug("Setting card as absent.");
		// Update status handler with card absent.
		statusHandler.setCardAbsentAlarms();
		// Clear the status data
		healthStatus.reset();
		gpiStatus.reset();
		ltcStatus.reset();
		ursStatus.reset();

		cardPresent = false;
	}

	/**
	 * Returns after the debug log when the factory produced no message. Most opcodes carry a
	 * single byte read from parameter 0. GPI_STATUS instead takes the whole parameter array.
	 * Unknown opcodes are only logged.
	 */
	private void processMessage(DensiteMessage message) {
		if (log.isDebugEnabled()) {
			log.debug("Processing message: " + message);
		}
		if (message == null) {
			return;
		}

		switch (message.getOpcode()) {
		case HEALTH_STATUS:
			healthStatus.setData(message.getValueAsByte(0));
			statusHandler.handle(healthStatus);
			break;
		case GPIO_CONFIG:
			gpioConfig.setData(message.getValueAsByte(0));
			configurationHandler.handle(gpioConfig);
			break;
		case TIMESTAMP_SOURCE:
			timestampConfig.setData(message.getValueAsByte(0));
			configurationHandler.handle(timestampConfig);
			break;
		case SMPTE309_EN:
			smpte309Config.setData(message.getValueAsByte(0));
			configurationHandler.handle(smpte309Config);
			break;

		// GPI status is kept in one object and shared by both handlers.
		case GPI_STATUS:
			gpiStatus.setData(message.getParams());

			// The GPI status goes to both the status and the configuration handlers.
			statusHandler.handle(gpiStatus);
			configurationHandler.handle(gpiStatus);
			break;
		case URS_TC_STATUS:
			ursStatus.setData(message.getValueAsByte(0));
			statusHandler.handle(ursStatus);
			break;
		case LTC_STATUS:
			ltcStatus.setData(message.getValueAsByte(0));
			statusHandler.handle(ltcStatus);
			break;
		default:
			log.warn("Unprocessed message: " + message);
			break;
		}
	}

	/**
	 * Order of requests: health, GPIO configuration, timestamp and SMPTE-309 configuration, then
	 * GPI, URS and LTC status. Each step rechecks the session, and an exception ends the sequence.
	 */
	private void requestCompleteCardState() throws IOException, DensiteMessageNotHandledException, DensiteNoMessageException, DensiteCardNotPresentException {
		requestHealthStatusFromCard();
		requestGpioConfigFromCard();
		requestTimestampConfigFromCard();
		requestStatusesFromCard();
	}

	/**
	 * Closes the session binding, removes the MBean, then has the status handler unregister all of
	 * its alarms.
	 */
	public void stop() {
		log.info("Stoping the GPI-1501" + address + "::" + densiteAddress + " Thread.");
		closeDensiteSession();
		unregisterMBean();
		statusHandler.unregisterAllAlarms();
	}

	/**
	 * The listener is unbound only once a session has been assigned.
	 */
	private void closeDensiteSession() {
		if (cardSession != null) {
			log.debug("Asking DensiteCardSession to close.");
			DensiteCardSessionManager.getInstance().unbindListener(this);
		}
	}

	/**
	 * The null check covers a registration that failed before the name was built.
	 */
	private void unregisterMBean() {
		try {
			if ((mbeanName != null) && MBeanUtils.isRegistered(mbeanName)) {
				log.debug("Unregistering GPI1501MBean from server.");
				MBeanUtils.unregisterMBean(mbeanName);
			}
		} catch (Exception e) {
			log.warn("Error while un-registering MBean: " + mbeanName, e);
		}
	}

	/**
	 * Each request method sends GET commands only. The results arrive later as messages handled by
	 * processMessage.
	 */
	private void requestHealthStatusFromCard() throws IOException, DensiteMessageNotHandledException, DensiteCardNotPresentException {
		if (cardSession == null) {
			throw new IOException("DensiteSession is null.");
		}
		cardSession.sendCommand(DensiteOpcode.GET_HEALTH_STATUS);
	}

	private void requestGpioConfigFromCard() throws IOException, DensiteMessageNotHandledException, DensiteNoMessageException, DensiteCardNotPresentException {
		if (cardSession == null) {
			throw new IOException("DensiteSession is null.");
		}
		cardSession.sendCommand(DensiteOpcode.GET_GPIO_CONFIG);
	}

	/**
	 * Both configuration bytes are fetched together, so one call refreshes timestampConfig and
	 * smpte309Config.
	 */
	private void requestTimestampConfigFromCard() throws IOException, DensiteMessageNotHandledException, DensiteNoMessageException, DensiteCardNotPresentException {
		if (cardSession == null) {
			throw new IOException("DensiteSession is null.");
		}
		cardSession.sendCommand(DensiteOpcode.GET_TIMESTAMP_SOURCE);
		cardSession.sendCommand(DensiteOpcode.GET_SMPTE309_EN);
	}

	/**
	 * Requests the three status opcodes that processMessage routes to the status handler.
	 */
	private void requestStatusesFromCard() throws IOException, DensiteMessageNotHandledException, DensiteNoMessageException, DensiteCardNotPresentException {
		if (cardSession == null) {
			throw new IOException("DensiteSession is null.");
		}
		cardSession.sendCommand(DensiteOpcode.GET_GPI_STATUS);
		cardSession.sendCommand(DensiteOpcode.GET_URS_TC_STATUS);
		cardSession.sendCommand(DensiteOpcode.GET_LTC_STATUS);
	}

	/**
	 * @param index
	 *            valid values 0-7
	 * @param direction
	 *            The direction for the given GPIO, input or output.
	 */
	public void setGpioDirection(int index, GpioDirection direction) {
		log.debug("Setting gpio direction " + index + " to " + direction);
		if (index < 0 || index >= 8) {
			throw new IllegalArgumentException("Invalid value for gpio.  Got: "
					+ index + " expected 0 to " + 8);
		}
		if (direction == null) {
			throw new IllegalArgumentException("direction cannot be null");
		}
		byte currentConfig = gpioConfig.getGpioConfiguration();
		if (direction == GpioDirection.input) {
			int mask = 1 << index;
			currentConfig = (byte) (currentConfig | mask);
		} else if (direction == GpioDirection.output) {
			int mask = ~(1 << index);
			currentConfig = (byte) (currentConfig & mask);
		} else {
			log.error("Unknown GpioDirection type.");
			return;
		}

		// The whole byte is sent, so the other seven lines keep their cached directions.
		try {
			cardSession.sendCommand(DensiteOpcode.SET_GPIO_CONFIG,
					new byte[] { currentConfig });
		} catch (DensiteCardNotPresentException e) {
			// This may be expected to happen if/when the card is not present.
			// Log it and return.
			log.warn("Tried to send " + DensiteOpcode.SET_GPIO_CONFIG
					+ " command to absent GPI-1501 card.  " + e.getMessage());
		} catch (IOException e) {
			log.warn("Unable to send SET_GPIO_CONFIG command to card", e);
		} catch (DensiteMessageNotHandledException e) {
			// The line number is logged 1-based, as index + 1.
			log.error("Unable to set GPIO direction for line: " + (index + 1), e);
		}
	}

	/**
	 * @param index
	 *            valid values 0-7
	 * @param state
	 *            the GpiState to set for this index.
	 */
	public void setGpioOutState(int index, GpiState state) {
		String info = "";
		if (log.isDebugEnabled())  {
			info = "index=" + index + " state=" + state;
		}
		if (cardPresent) {
			if (log.isDebugEnabled()) {
				log.debug("Applying GPI state: " + info);
			}
			setState(index, state);
		} else {
			if (log.isDebugEnabled()) {
				log.debug("GPI is offline, adding to cache: " + info);
			}
			cacheStates.put(index, state);
		}

	}

	/**
	 * Validates the index, the state and the cached direction, then sends a 1-based line number
	 * followed by the state's ordinal. For example, index 2 with an ordinal of 1 sends {3, 1}.
	 * Card-side failures are logged.
	 */
	private void setState(int index, GpiState state) {
		if (log.isDebugEnabled()) {
			log.debug("Setting gpio outState " + index + " to " + state);
		}
		if (index < 0 || index >= 8) {
			throw new IllegalArgumentException("Invalid value for gpio.  Got: "
					+ index + " expected 0 to " + 8);
		}
		if (state == null) {
			throw new IllegalArgumentException("state cannot be null");
		}

		// If GPIO is not configured as an output return an error.
		if (gpioConfig.getGpioDirection(index) != GpioDirection.output) {
			throw new IllegalStateException("Cannot set the state of GPI IO "
					+ (index + 1)
					+ ".  The direction is set to input mode.");
		}

		// The outer try catches IOException, while the inner one handles card absence and
		// rejection.
		try {
			byte gpioCommandIndex = (byte) (index + 1);
			byte commandState = (byte) (state.ordinal());
			try {
				cardSession
						.sendCommand(DensiteOpcode.SET_GPIO_STATE, new byte[] {
								gpioCommandIndex, commandState });
			} catch (DensiteCardNotPresentException e) {
				// This may be expected to happen if/when the card is not
				// present.
				// Log it and return.
				log.warn("Tried to send " + DensiteOpcode.SET_GPIO_STATE
						+ " command to absent GPI-1501 card.  " + e.getMessage());
			} catch (DensiteMessageNotHandledException e) {
				// For now log that the Command was not accepted.
				log.error("Message wasn't handled by the GPI-1501 card.", e);
			}
		} catch (IOException e) {
			log.warn("Unable to send SET_GPIO_STATE command to card", e);
		}
	}

	/**
	 * @param index
	 *            valid values 0-7
	 * @return the GpiState for this index.
	 */
	public GpiState getGpioOutState(int index) {
		log.debug("Getting GpiState for index: " + index);
		if (index < 0 || index >= 8) {
			throw new IllegalArgumentException("Invalid value for gpio.  Got: "
					+ index + " expected 0 to " + 8);
		}

		GpiState state = gpiStatus.getGpioState(index);

		if (log.isDebugEnabled()) {
			log.debug("Current GpiState: " + state);
		}
		return state;
	}

	/**
	 * @param index
	 *            valid values 0-7
	 * @return the GpioDirection for this index.
	 */
	public GpioDirection getGpioOutDirection(int index) {
		log.debug("Getting GpioDirection for index: " + index);
		if (index < 0 || index >= 8) {
			throw new IllegalArgumentException("Invalid value for gpio.  Got: "
					+ index + " expected 0 to " + 8);
		}

		GpioDirection direction = gpioConfig.getGpioDirection(index);

		if (log.isDebugEnabled()) {
			log.debug("Current GpioDirection: " + direction);
		}
		return direction;
	}

	@Override
	public InetAddress getInetAddress() {
		return address;
	}

	@Override
	public int getDensiteAddress() {
		return densiteAddress;
	}

	/**
	 * A one-element list; presence and message decoding both rely on this ID.
	 */
	@Override
	public List<Integer> getDeviceIds() {
		return Arrays.asList(DEVICE_ID.getId());
	}

	@Override
	public void setDensiteCardSession(DensiteCardSession cardSession) {
		this.cardSession = cardSession;
	}

	@Override
	public DensiteCardSession getDensiteCardSession() {
		return this.cardSession;
	}

	/**
	 * A card is treated as present only if it is present and its session reports this device's ID;
	 * a card with any other ID goes through the absent path. The session is dereferenced only when
	 * cardPresent is true, because of the short-circuit.
	 */
	@Override
	public void handleCardPresence(boolean cardPresent) {
		if (log.isDebugEnabled()) {
			log.debug("handleCardPresence - Got notified that there " +
					(cardPresent ? "IS" : "ISN'T") + " a card in the slot.");
		}
		if (cardPresent && getDeviceIds().contains(this.cardSession.getDeviceId())) {
			setCardPresent();
		} else {
			setCardNotPresent();
		}
	}

	/**
	 * The factory decodes the PDU against this device's ID; a null result is ignored in
	 * processMessage.
	 */
	@Override
	public void handleDensiteMessage(DensitePDU pdu) {
		processMessage(DensiteMessageFactory.createMessageFromPDU(DEVICE_ID, pdu));
	}

	/**
	 * Joins the IDs as hex strings separated by ", ", leaving out the separator after the last
	 * one. A single ID gives just its hex value.
	 */
	private String getDeviceIdsString() {
		String deviceIds = "";
		for (int deviceId : getDeviceIds()) {
			deviceIds += HexaConverter.intToHex(deviceId);
			if (getDeviceIds().size() - 1 != getDeviceIds().indexOf(deviceId)) {
				deviceIds += ", ";
			}
		}
		return deviceIds;
	}

	@Override
	public String toString() {
		return (address + "::" + densiteAddress + "::" + getDeviceIdsString());
	}

	@Override
	public void poke() {
		// Nothing to do.
	}

	/**
	 * A null uri sends nothing. Otherwise an attribute-change notification goes out with the
	 * handler's class name as source and the uri as user data.
	 */
	@Override
	public void notifyChanged(String uri) {
		if (uri == null) {
			return;
		}

		Notification notification = new Notification("jmx.attribute.change",
				"com.briberia.adapters.agent.gpi1501.handler.Gpi1501Handler",
				++sequenceNumber);
		notification.setUserData(uri);
		sendNotification(notification);

	}

	/**
	 * The enum ordinal is sent as the single parameter byte. timestampConfig is left as is until
	 * the card reports TIMESTAMP_SOURCE.
	 */
	public void setTimestampSource(TimestampSource source) {
		if (log.isDebugEnabled()) {
			log.debug("Setting TimestampSource " + source);
		}
		try {
			cardSession.sendCommand(DensiteOpcode.SET_TIMESTAMP_SOURCE,
					new byte[] { (byte) source.ordinal() });
		} catch (DensiteCardNotPresentException e) {
			// This may be expected to happen if/when the card is not present.
			// Log it and return.
			log.warn("Tried to send " + DensiteOpcode.SET_TIMESTAMP_SOURCE
					+ " command to absent GPI-1501 card.  " + e.getMessage());
		} catch (DensiteMessageNotHandledException e) {
			// For now log that the Command was not accepted.
			log.error("Message wasn't handled by the GPI-1501 card.", e);
		} catch (IOException e) {
			log.warn("Unable to send SET_TIMESTAMP_SOURCE command to card", e);
		}

	}

	/**
	 *
	 * @return The current TimestampSource configuration for the GPI-1501.
	 */
	public TimestampSource getTimestampSource() {
		log.debug("Getting TimestampSource");

		TimestampSource source = timestampConfig.getTimeStampSource();

		if (log.isDebugEnabled()) {
			log.debug("Current timestamp source: " + source);
		}
		return source;
	}

	/**
	 * Sends the state's ordinal as one byte. smpte309Config updates only when the card reports
	 * SMPTE309_EN.
	 */
	public void setSmpte309(Smpte309State state) {
		if (log.isDebugEnabled()) {
			log.debug("Setting Smpte309State " + state);
		}
		try {
			cardSession.sendCommand(DensiteOpcode.SET_SMPTE309_EN,
					new byte[] { (byte) state.ordinal() });
		} catch (DensiteCardNotPresentException e) {
			// This may be expected to happen if/when the card is not present.
			// Log it and return.
			log.warn("Tried to send " + DensiteOpcode.SET_SMPTE309_EN
					+ " command to absent GPI-1501 card.  " + e.getMessage());
		} catch (DensiteMessageNotHandledException e) {
			// For now log that the Command was not accepted.
			log.error("Message wasn't handled by the GPI-1501 card.", e);
		} catch (IOException e) {
			log.warn("Unable to send SET_SMPTE309_EN command to card", e);
		}

	}

	/**
	 * @return Returns the current state of the SMPTE-309.
	 */
	public Smpte309State getSmpte309() {
		log.debug("Getting SMPTE309State");
		Smpte309State state = smpte309Config.getSmpte309State();
		if (log.isDebugEnabled()) {
			log.debug("Current SMPTE309 state: " + state);
		}
		return state;
	}

}
