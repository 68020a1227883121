package com.briberia.adapter.vroom.server.mbeans;

import com.briberia.adapter.vroom.server.connection.HeadConnection;
import com.briberia.monako.generic.alarms.AlarmDispatcher;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used as an MBean for the Monako Alarm Dispatching mechanism. It is used to dispatch (forward to
 * concerned head managers) alarms from Vroom devices to Vroom clients.
 * 
 */
public class VroomAlarmDispatcher implements AlarmDispatcherMBean {
	/** Logger */
	private final static Log log = LogFactory.getLog(VroomAlarmDispatcher.class);

	/** Singleton instance */
	private static final VroomAlarmDispatcher fINSTANCE = new VroomAlarmDispatcher();

	/**
	 * Gets the singleton instance.
	 */
	public final static VroomAlarmDispatcher getInstance() {
		return fINSTANCE;
	}

	/** Map of alarms */
	private final Map<String, Alarm> alarms = Collections.synchronizedMap(new HashMap<String, Alarm>());

	/**
	 * Constructor
	 */
	private VroomAlarmDispatcher() {
	}

	/**
	 * Initializes a head connection. This method is called whenever a new head is connected and allow the VroomAlarm
	 * Manager to send all cached alarms to the new head.
	 * 
	 * @param headConnection
	 *            The newly connected head connection
	 */
	public void initHeadConnection(final HeadConnection headConnection) {
		if (log.isInfoEnabled()) {
			log.info("Sending cached alarms to head " + headConnection.getLayerHead().getHeadNumber() + " slot "
					+ headConnection.getLayerHead().getSlotNumber());
		}

		// Iterating a view of a synchronized map needs the map's own lock. Without it, a
		// concurrent dispatch could make this loop throw ConcurrentModificationException.
		synchronized (alarms) {
			for (Alarm alarm : alarms.values()) {
				// This test is the same for every alarm. A head outside the local frame gets
				// nothing. There is no per-slot check here, so this connection gets the cache even
				// if another connection on its slot already did.
				if (headConnection.getLayerHead().isLocalFrame()) {
					alarm.send(headConnection);
				}
			}
		}
	}

	/**
	 * Removes all cached alarms whose URI starts with the given base URI.
	 * 
	 * @param baseURI
	 *            URI
	 */
	public void clearAlarms(final String baseURI) {
		if (log.isInfoEnabled()) {
			log.info("Clearing alarms starting by '" + baseURI + "'");
		}

		synchronized (alarms) {
			Iterator<String> itr = alarms.keySet().iterator();
			while (itr.hasNext()) {
				String uri = itr.next();
				// This is a plain prefix match, so a base of "a/1" also removes "a/10".
				if (uri.startsWith(baseURI)) {
					itr.remove();
				}
			}
		}
	}

	// --------------------------------------------------
	// Methods from AlarmDispatcherMBean
	// --------------------------------------------------

	/**
	 * Dispatch a complete alarm
	 * 
	 * @param uri
	 *            URI
	 * @param name
	 *            Name
	 * @param status
	 *            Status
	 * @param text
	 *            Text
	 * @param path
	 *            Path
	 * @param deviceClass
	 *            Device class
	 * @param deviceURI
	 *            Device URI
	 * @param type
	 *            Type
	 */
	public void dispatch(String uri, String name, int status, String text, String[] path, String deviceClass,
			String deviceURI, int type) {
		// The Alarm constructor takes status and text before name, so the arguments are reordered
		// here.
		dispatch(new Alarm(uri, status, text, name, path, deviceClass, deviceURI, type));
	}

	/**
	 * Dispatch an alarm consisting of a status and a message
	 * 
	 * @param uri
	 *            URI
	 * @param status
	 *            Status
	 * @param text
	 *            Text
	 */
	public void dispatch(String uri, int status, String text) {
		dispatch(new Alarm(uri, status, text));
	}

	/**
	 * Dispatch an alarm consisting of a status
	 * 
	 * @param uri
	 *            URI
	 * @param status
	 *            Status
	 */
	public void dispatch(String uri, int status) {
		dispatch(new Alarm(uri, status));
	}

	/**
	 * Dispatch an alarm consisting of a message
	 * 
	 * @param uri
	 *            URI
	 * @param text
	 *            Text
	 */
	public void dispatch(String uri, String text) {
		dispatch(new Alarm(uri, text));
	}

	/**
	 * Dispatches the alarm. This corresponds to putting the alarm into the alarm map and notifying all local clients.
	 * 
	 * @param alarm
	 *            The alarm to dispatch
	 */
	private void dispatch(Alarm alarm) {
		// Alarms whose status is exactly 0xFF0000 or 0x00FF00 are forwarded but never cached, so
		// heads that connect later are not sent them. Any other status replaces the cached alarm
		// for the same URI, leaving one cached alarm per URI.
		if (alarm.status != 0xFF0000 && alarm.status != 0x00FF00)
			alarms.put(alarm.uri, alarm);

		if (log.isInfoEnabled()) {
			log.info("VroomServer got alarm " + alarm.toString());
		}

		Collection<HeadConnection> headConnections = HeadsManager.getInstance().getHeadConnections();

		// Several connections may report the same local slot number. Each slot gets the alarm
		// once, through the first connection iterated for it. Connections outside the local frame
		// never get it.
		List<Integer> notifiedLocalSlots = new ArrayList<Integer>();
		for (HeadConnection headConnection : headConnections) {
			if (headConnection.getLayerHead().isLocalFrame()) {
				Integer slotNumber = headConnection.getLayerHead().getSlotNumber();
				if (!notifiedLocalSlots.contains(slotNumber)) {
					alarm.send(headConnection);
					notifiedLocalSlots.add(slotNumber);
				}
			}
		}
	}

	/**
	 * Class to hold alarm data
	 */
	private class Alarm {
		private static final int ALARM_TEXT_STATE = 1;
		private static final int ALARM_STATE = 2;
		private static final int ALARM_TEXT = 3;

		/**
		 * Both the full constructor and the URI, status and text constructor keep this default, so
		 * send uses the full dispatch for them. After the three-argument form, name, path,
		 * deviceClass and deviceURI are null and alarmType is 0.
		 */
		private int type = ALARM_TEXT_STATE;
		private String uri;
		private int status;
		private String text;
		private String name;
		private String[] path;
		private String deviceClass;
		private String deviceURI;
		private int alarmType;

		/**
		 * Constructor
		 * 
		 * @param uri
		 *            URI
		 * @param name
		 *            Name
		 * @param status
		 *            Status
		 * @param text
		 *            Text
		 * @param path
		 *            Path
		 * @param deviceClass
		 *            Device class
		 * @param deviceURI
		 *            Device URI
		 * @param alarmType
		 *            Alarm type
		 */
		public Alarm(String uri, int status, String text, String name, String[] path, String deviceClass,
				String deviceURI, int alarmType) {
			this.uri = uri;
			this.status = status;
			this.text = text;
			this.name = name;
			this.deviceClass = deviceClass;
			this.deviceURI = deviceURI;
			this.path = path;
			this.alarmType = alarmType;
		}

		/**
		 * Constructor
		 * 
		 * @param uri
		 *            URI of alarm
		 * @param status
		 *            Status
		 * @param text
		 *            Text
		 */
		public Alarm(String uri, int status, String text) {
			this.uri = uri;
			this.status = status;
			this.text = text;
		}

		/**
		 * Constructor
		 * 
		 * @param uri
		 *            URI of alarm
		 * @param text
		 *            Text
		 */
		public Alarm(String uri, String text) {
			this.type = ALARM_TEXT;
			this.uri = uri;
			this.text = text;
		}

		/**
		 * Constructor
		 * 
		 * @param uri
		 *            URI of alarm
		 * @param status
		 *            Status of this alarm
		 */
		public Alarm(String uri, int status) {
			this.type = ALARM_STATE;
			this.uri = uri;
			this.status = status;
		}

		/**
		 * Sends the alarm to the given head connection.
		 * 
		 * @param head
		 *            The recipient of the alarm
		 */
		public void send(HeadConnection head) {
			if (log.isDebugEnabled()) {
				log.debug("Sending " + toString() + " to head " + head.getLayerHead().getHeadNumber() + " slot "
						+ head.getLayerHead().getSlotNumber());
			}
			AlarmDispatcher dispatcher = head.getAlarmDispatcher();
			switch (type) {
			case ALARM_TEXT_STATE:
				dispatcher.dispatch(uri, name, status, text, path, deviceClass, deviceURI, alarmType);
				break;

			case ALARM_STATE:
				dispatcher.dispatch(uri, status);
				break;

			case ALARM_TEXT:
				dispatcher.dispatch(uri, text);
				break;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			switch (type) {
			case ALARM_TEXT_STATE:
				return uri + ": '" + text + "' (" + status + ")";
			case ALARM_STATE:
				return uri + ": " + status;
			case ALARM_TEXT:
				return uri + ": " + text;
			}

			return "UNKNOWN TYPE";
		}
	}

	/**
	 * Clears the cached alarms matching the passed URI and unregisters them on all local heads.
	 * 
	 * @param baseURI
	 *            URI
	 */
	public void unregister(String baseURI) {
		// The cache is cleared before heads are told to unregister. A head that connects during
		// the loop then cannot have the cleared alarms replayed to it. Unregister goes to every
		// local connection, with no per-slot check.
		clearAlarms(baseURI);
		Collection<HeadConnection> headConnections = HeadsManager.getInstance().getHeadConnections();

		for (HeadConnection headConnection : headConnections) {
			if (headConnection.getLayerHead().isLocalFrame()) {
				headConnection.getAlarmDispatcher().unregister(baseURI);
			}
		}
	}

	/**
	 * Dispatches an array of alarms.
	 * 
	 * @param signal
	 *            the array of alarms
	 */
	public void dispatchAlarms(com.briberia.icontrol.gsm.common.Alarm[] signal) {
		if (log.isInfoEnabled()) {
			log.info("VroomServer got alarm " + signal.toString());
		}

		Collection<HeadConnection> headConnections = HeadsManager.getInstance().getHeadConnections();

		// Same once-per-local-slot rule as dispatch. These alarms are not cached, so
		// initHeadConnection never replays them.
		List<Integer> notifiedLocalSlots = new ArrayList<Integer>();
		for (HeadConnection headConnection : headConnections) {
			if (headConnection.getLayerHead().isLocalFrame()) {
				Integer slotNumber = headConnection.getLayerHead().getSlotNumber();
				if (!notifiedLocalSlots.contains(slotNumber)) {
					headConnection.getAlarmDispatcher().dispatchAlarms(signal);
					notifiedLocalSlots.add(slotNumber);
				}
			}
		}
	}

	public void poke() {}
}
