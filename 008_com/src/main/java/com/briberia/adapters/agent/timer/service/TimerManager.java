/*
 * Keeps an in-memory map of countdown timers that mirrors the stored timer beans, and exposes
 * those timers as a JMX MBean. init loads and sorts every bean, builds a timer for each, then
 * subscribes to database events, which update routes to the create, update or delete handlers.
 * Client operations find a timer by uuid, change it, broadcast a JMX notification and sometimes
 * write the timer's state back to its bean through updateBean. Timer callbacks arrive in
 * handleEvent, which turns expiry, reset, delete and rename into alarm dispatches. The single
 * instance comes from getInstance, and init must run first because it sets the DAO and the alarm
 * dispatcher.
 */
package com.briberia.adapters.agent.timer.service;

import com.briberia.adapters.agent.timer.core.CountDownTimer;
import com.briberia.adapters.agent.timer.core.CountDownTimerFactory;
import com.briberia.adapters.agent.timer.core.CountDownTimerImpl;
import com.briberia.adapters.agent.timer.core.TimerConfig;
import com.briberia.adapters.agent.timer.core.TimerEventEnum;
import com.briberia.adapters.agent.timer.core.TimerListener;
import com.briberia.adapters.agent.timer.util.TimerUtil;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.BeanMatcher;
import com.briberia.monako.dao.DAOException;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.DAOManagerException;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQManager;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.timer.TimerBean;
import com.briberia.monako.data.types.TimerModeEnum;
import com.briberia.monako.data.util.BeanComparator;
import com.briberia.monako.generic.alarms.AlarmDispatcher;
import com.briberia.store.hibernatedb.event.DatabaseEvent;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Observes the timer bean DAO, listens to every timer it creates, and serves as both the MBean and
 * the notification source for clients.
 */
public class TimerManager extends NotificationBroadcasterSupport
		implements Observer, TimerManagerMBean, TimerListener {

	private static final Log log = LogFactory.getLog(TimerManager.class);
	private static final TimerManager INSTANCE = new TimerManager();
	private BeanDAO<TimerBean> dao;
	/**
	 * Keyed by bean UUID. Each single call on the wrapper is synchronized, but iterating its views
	 * still needs a lock on the map itself, as stop takes.
	 */
	private Map<String, CountDownTimer> timers = Collections
			.synchronizedMap(new HashMap<String, CountDownTimer>());
	private AlarmDispatcher alarmDispatcher;
	/**
	 * Static, so once it is set, later init calls on the singleton skip MBean registration. It is
	 * set right after the registration attempt.
	 */
	private static boolean mbeanRegistered = false;
	/**
	 * Root and branch of the alarm path passed with every alarm dispatch. It is filled in init and
	 * keeps null entries if the equipment lookup fails.
	 */
	private String[] baseAlarmPath = new String[2];
	private String deviceClass;
	private URI deviceURI;
	/**
	 * Shared counter behind getUniqueCliendId. It starts at 1 and is guarded by the class lock.
	 */
	private static long clientId = 1;

	private TimerManager() {
	}

	public static TimerManager getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings("unchecked")
	public synchronized void init(Map properties, AlarmDispatcher alarmDispatcher)
			throws ServiceException {
		this.alarmDispatcher = alarmDispatcher;

		try {
			// Falls back to "local" when the property is unset, which gives the URI
			// miranda.adapters.agent.timer:/local.
			String currentIp = System.getProperty(
					"com.briberia.executive.machine.inetaddress", "local");
			deviceURI = new URI("miranda.adapters.agent.timer:/" + currentIp);
			deviceClass = UriResolver.getDeviceClassFromUri(deviceURI);
		} catch (URISyntaxException e) {
			log.error("Could not retrieve deviceClass from URI : miranda.adapters.agent.timer:/",
					e);
			// Fallback device class, so alarm dispatches still carry a value.
			deviceClass = "Timers";
		}

		try {
			DAQBridge daq = DAQManager.getDAQFactory().getDAQBridge();
			Equipment equipment = daq.getEquipmentData();

			// AlarmPath : root
			// AlarmPath : branch
			baseAlarmPath[0] = equipment.getFriendlyName();
			baseAlarmPath[1] = deviceClass;
		} catch (Exception e) {
			log.error("Could not get equipment.", e);
		}

		try {
			dao = DAOManager.getFactory().getBeanDAO(BeanClassEnum.TIMER_BEAN);
			List<TimerBean> beans = dao.getAllBeans();
			// Beans are sorted first, so timers are built in BeanComparator order.
			Collections.sort(beans, new BeanComparator());
			for (TimerBean timerBean : beans) {
				createTimer(timerBean);
			}
			// Bound only after the existing timers are built, so database events handed to update
			// find the initial timers already in the map.
			dao.bindDAOListener(this);
		} catch (DAOException e) {
			// Either DAO failure becomes a ServiceException and ends init before MBean
			// registration.
			throw new ServiceException(e);
		} catch (DAOManagerException e) {
			throw new ServiceException(e);
		}
		if (mbeanRegistered == false) {
			// register as mbean
			try {
				// If registration fails, the old registration under the same name is removed and
				// registration is tried once more. A second failure is only logged.
				MBeanUtils.registerMBean(this, MBEAN_NAME,
						TimerManagerMBean.class);
			} catch (Exception e) {
				// try to unregister and then register
				try {
					MBeanUtils.unregisterMBean(MBEAN_NAME);
					MBeanUtils.registerMBean(this, MBEAN_NAME,
							TimerManagerMBean.class);
				} catch (Exception e2) {
					// well, we tried
					log.error("Cannot register the TimerManagerMBean", e);
				}
			}
			mbeanRegistered = true;
		}
	}

	public void stop() {
		// Locks the map itself, because iterating the values view is not covered by the wrapper's
		// per-call locking.
		synchronized (timers) {
			for (CountDownTimer timer : timers.values()) {
				timer.reset();
			}
			timers.clear();
		}
	}

	@SuppressWarnings("unchecked")
	public void update(Observable o, Object arg) {

		// The observed DAO passes a list of DatabaseEvent, and the events are applied in list
		// order.
		List<DatabaseEvent> events = (List<DatabaseEvent>) arg;
		for (DatabaseEvent event : events) {
			// operation types: 1 = create, 2 = update, 3 = delete
			switch (event.getOptype().getValue()) {
			case 1:
				createTimer(event.getUuid());
				break;
			case 2:
				updateTimer(event.getUuid());
				break;
			case 3:
				deleteTimer(event.getUuid());
				break;
			default:
				break;
			}
		}

	}

	/**
	 * An unknown uuid throws TimerManagerException from getTimer.
	 */
	public String getTimerDescription(String uuid) throws TimerManagerException {
		CountDownTimer timer = getTimer(uuid);
		return (timer != null) ? timer.toString() : null;
	}

	/**
	 * Re-reads the changed bean. If no timer exists for it yet, one is built as for a create
	 * event.
	 */
	private void updateTimer(String uuid) {
		TimerBean bean;
		try {
			bean = dao.retrieve(uuid);
		} catch (Exception e) {
			log.error("cannot retreive updated timer", e);
			return;
		}
		CountDownTimer timer = timers.get(uuid);
		if (timer != null) {
			updateTimer(bean, timer);
		} else {
			createTimer(uuid);
		}
	}

	/**
	 * Pushes each bean field that differs into the live timer. It goes through the public setters
	 * with clientId 0, so clients receive the matching notifications. Preset is applied before
	 * mode, so setMode then adjusts the new preset for the new mode.
	 */
	private void updateTimer(TimerBean bean, CountDownTimer timer) {
		try {
			if (timer.getPresetTime() != bean.getPreset()) {
				if (log.isDebugEnabled()) {
					log.debug("updating preset since bean has changed. Timer preset: "
							+ TimerUtil.printFullDate(timer.getPresetTime())
							+ " bean preset: "
							+ TimerUtil.printFullDate(bean.getPreset()));
				}
				setPreset(0, bean.getUUID(), bean.getPreset());
			}
			if (!timer.getMode().equals(bean.getMode())) {
				if (log.isDebugEnabled()) {
					log.debug("updating mode since bean has changed. Old mode: "
							+ timer.getMode() + "  new mode: " + bean.getMode()
							+ " bean has preset: "
							+ TimerUtil.printFullDate(bean.getPreset())
							+ "  timer has preset: "
							+ TimerUtil.printFullDate(timer.getPresetTime()));
				}
				setMode(0, bean.getUUID(), bean.getMode());
			}
			if (timer.getMaxCount() != bean.getMaxCount()) {
				log.debug("updating maxCount since bean has changed");
				setMaxCount(0, bean.getUUID(), bean.getMaxCount());
			}
			// Source is compared null-safely: it is copied when exactly one side is null, or when
			// both are set and differ.
			if (timer.getSource() == null) {
				if (bean.getSource() != null) {
					log.debug("updating source since bean has changed");
					timer.setSource(bean.getSource());
				}
			} else {
				if (bean.getSource() == null) {
					log.debug("updating source since bean has changed");
					timer.setSource(bean.getSource());
				} else {
					if (!timer.getSource().equals(bean.getSource())) {
						log.debug("updating source since bean has changed");
						timer.setSource(bean.getSource());
					}
				}
			}
			if (timer.getStartTime() != bean.getStartTime()) {
				log.debug("updating startTime since bean has changed");
				setStartTime(0, bean.getUUID(), bean.getStartTime());
			}
			// The name is set directly, with no notification sent.
			if (!timer.getName().equals(bean.getFriendlyName())) {
				timer.setName(bean.getFriendlyName());
			}
		} catch (TimerManagerException e) {
			log.warn("unknown timer uuid");
		}
	}

	/*
	 * sync bean with timer
	 */
	private void updateBean(String uuid) {
		try {
			TimerBean bean = dao.retrieve(uuid);
			updateBean(bean, timers.get(uuid));
		} catch (Exception e) {
			log.error("cannot retreive or update timer bean", e);
		}
	}

	/**
	 * The reverse of updateTimer: the timer is the source and the bean is the target. Fields are
	 * compared one by one, and the bean is written only if at least one changed, so a call with
	 * nothing changed causes no DAO write.
	 */
	private void updateBean(TimerBean bean, CountDownTimer timer) throws Exception {
		boolean modified = false;
		if (!timer.getMode().equals(bean.getMode())) {
			log.debug("updating timer bean.setMode " + timer);
			bean.setMode(timer.getMode());
			modified = true;
		}
		if (timer.getPresetTime() != bean.getPreset()) {
			if (log.isDebugEnabled()) {
				log.debug("updating timer bean.setPreset. Timer preset: "
						+ TimerUtil.printFullDate(timer.getPresetTime())
						+ " bean preset: "
						+ TimerUtil.printFullDate(bean.getPreset()));
			}
			log.debug("updating timer bean.setPreset " + timer);
			bean.setPreset(timer.getPresetTime());
			modified = true;
		}
		if (timer.getMaxCount() != bean.getMaxCount()) {
			log.debug("updating timer bean.setMaxCount " + timer);
			bean.setMaxCount(timer.getMaxCount());
			modified = true;
		}
		if (timer.getSource() == null) {
			if (bean.getSource() != null) {
				log.debug("updating timer bean.setSource " + timer);
				bean.setSource(timer.getSource());
				modified = true;
			}
		} else {
			if (bean.getSource() == null) {
				log.debug("updating timer bean.setSource " + timer);
				bean.setSource(timer.getSource());
				modified = true;
			} else {
				if (!timer.getSource().equals(bean.getSource())) {
					log.debug("updating timer bean.setSource " + timer);
					bean.setSource(timer.getSource());
					modified = true;
				}
			}
		}
		if (timer.getStartTime() != bean.getStartTime()) {
			bean.setStartTime(timer.getStartTime());
			modified = true;
		}
		// startedTime is synced only in this direction; updateTimer never reads it from the bean.
		if (timer.getStartedTime() != bean.getStartedTime()) {
			log.debug("updating timer bean.setStartedTime " + timer);
			bean.setStartedTime(timer.getStartedTime());
			modified = true;
		}
		if (modified) {
			log.debug("updating timer bean " + timer);
			dao.update(bean);
		}
	}

	/*
	 * stops and removes timer
	 */
	private void deleteTimer(String uuid) {
		try {
			reset(0, uuid, true);
			setActivate(0, uuid, false);
			// Assumes the factory returns a CountDownTimerImpl, as createTimer also does.
			CountDownTimerImpl timer = (CountDownTimerImpl) timers.get(uuid);
			timer.unregisterAllListeners();
			timers.remove(uuid);
		} catch (TimerManagerException e) {
			log.warn("unknown timer uuid");
		}
	}

	private void createTimer(String uuid) {
		TimerBean bean;
		try {
			bean = dao.retrieve(uuid);
		} catch (Exception e) {
			log.error("cannot create timer", e);
			return;
		}
		createTimer(bean);
	}

	private void createTimer(TimerBean timerBean) {
		CountDownTimer timer = CountDownTimerFactory.getInstance(timerBean);
		// The timer is stored in the map first and then wired to this manager as its listener.
		timers.put(timerBean.getUUID(), timer);
		timer.registerListener(this);

		// check if timer should be restarted from its stored started time
		if (((CountDownTimerImpl) timer).isTimeToStart(timerBean
				.getStartedTime())) {
			log.info("restarting timer, started time: "
					+ timerBean.getStartedTime() + " for timer: " + timer);
			// A stored startedTime that isTimeToStart accepts resumes the countdown from that
			// time. Otherwise the timer is only activated and waits for start.
			timer.setActivate(true);
			timer.start(timerBean.getStartedTime());
		} else {
			// activate timer without starting it
			timer.setActivate(true);
		}
	}

	public String[] getTimers() {
		// A snapshot of the uuids; later changes to the map do not alter the returned array.
		return timers.keySet().toArray(new String[0]);
	}

	private void dispatchEvent(String uuid, long clientId,
			TimerEventEnum event, Object arg1) {
		// prepare an Event object
		Notification notification = new Notification("Event", uuid, clientId,
				System.currentTimeMillis(), event.name());
		notification.setUserData(arg1);
		sendNotification(notification);
	}

	public void pause(long clientId, String uuid, long timeReference)
			throws TimerManagerException {
		CountDownTimer timer = getTimer(uuid);
		if (log.isDebugEnabled()) {
			log.debug("pause timer " + timer);
		}
		if (timer != null) {
			// Does nothing if the timer is already paused. Otherwise pause returns the reference
			// time, and that value is broadcast.
			if (!timer.getState().isPaused()) {
				timeReference = timer.pause(timeReference);
				dispatchEvent(uuid, clientId, TimerEventEnum.pause,
						timeReference);
			}
		} else {
			throw new TimerManagerException("no such uuid");
		}
	}

	public void start(long clientId, String uuid, long timeReference)
			throws TimerManagerException {
		CountDownTimer timer = getTimer(uuid);
		if (log.isDebugEnabled()) {
			log.debug("start timer " + timer);
		}
		// An unknown uuid already threw in getTimer. If the timer is not running, it is started,
		// the start is broadcast, and the startedTime to persist is worked out.
		if (!timer.getState().isRunning()) {
			long timeReference1 = timer.start(timeReference);
			dispatchEvent(uuid, clientId, TimerEventEnum.start, timeReference1);

			// set startedTime only when count down started
			if (!timer.isClockSource()) {
				// Example: the timer's time is 60000 ms and start returned a reference 2000 ms
				// before now, so the stored remaining time is 58000. For clock-source timers the
				// caller's timeReference is stored unchanged.
				long delta = System.currentTimeMillis() - timeReference1;
				timeReference = timer.getTime() - delta; //milliseconds rest time to be counted
			}
			timer.setStartedTime(timeReference);
			updateBean(uuid);
		}
	}

	public void reset(long clientId, String uuid) throws TimerManagerException {
		reset(clientId, uuid, false);
	}

	/**
	 * isDelete is true only when called from deleteTimer. That path skips the startedTime marker
	 * and the bean sync.
	 */
	private void reset(long clientId, String uuid, boolean isDelete)
			throws TimerManagerException {
		final CountDownTimer timer = getTimer(uuid);

		if (isDelete) {
			if (log.isDebugEnabled()) {
				log.debug("delete timer " + timer);
			}
			timer.delete();
			dispatchEvent(uuid, clientId, TimerEventEnum.delete, null);
		} else {
			if (log.isDebugEnabled()) {
				log.debug("reset timer " + timer);
			}
			timer.reset();
			dispatchEvent(uuid, clientId, TimerEventEnum.reset, null);
			// mark the count down as reset and not launched afterwards, so the
			// timer is not restarted to a previously set time point.
			timer.setStartedTime(2147483647L);
			// Writes the marker to the bean, where createTimer later reads it back as startedTime.
			updateBean(uuid);
		}
	}

	public void setActivate(long clientId, String uuid, boolean active)
			throws TimerManagerException {
		CountDownTimer timer = getTimer(uuid);
		log.debug("setActivate active=" + active + ",  timer " + timer);
		// Not persisted, because activation is not among the fields updateBean syncs.
		timer.setActivate(active);
		dispatchEvent(uuid, clientId,
				active ? TimerEventEnum.activate : TimerEventEnum.deactivate,
				null);
	}

	public void setPreset(long clientId, String uuid, long preset)
			throws TimerManagerException {
		if (log.isDebugEnabled()) {
			log.debug("setPreset - cliendId " + clientId + "  uuid: " + uuid
					+ "  preset value: " + TimerUtil.printFullDate(preset));
		}
		final CountDownTimer timer = getTimer(uuid);
		log.debug("setPreset timer " + timer);
		// The preset is adjusted for the timer's current mode before it is stored, and the
		// adjusted value is what gets broadcast. No bean sync follows.
		long newPreset = TimerUtil.getAdjustedPreset(preset, timer.getMode());
		if (log.isDebugEnabled()) {
			log.debug("setPreset - actual preset "
					+ TimerUtil.printFullDate(preset));
		}
		timer.setPresetTime(newPreset);
		dispatchEvent(uuid, clientId, TimerEventEnum.presetChange, newPreset);
	}

	public void setMode(long clientId, String uuid, TimerModeEnum timerMode)
			throws TimerManagerException {
		CountDownTimer timer = getTimer(uuid);
		if (log.isDebugEnabled()) {
			log.debug("setMode: " + timerMode + " timer " + timer);
		}
		// Computed from the current preset under the new mode, before the mode is switched. Both
		// changes are broadcast, mode first.
		long preset = TimerUtil.getAdjustedPreset(timer.getPresetTime(),
				timerMode);
		timer.setMode(timerMode);
		timer.setPresetTime(preset);
		dispatchEvent(uuid, clientId, TimerEventEnum.modeChange, timerMode);
		dispatchEvent(uuid, clientId, TimerEventEnum.presetChange, preset);
		updateBean(uuid);
	}

	public void setMaxCount(long clientId, String uuid, int maxCount)
			throws TimerManagerException {
		final CountDownTimer timer = getTimer(uuid);
		if (log.isDebugEnabled()) {
			log.debug("setMaxCount timer " + timer);
		}
		timer.setMaxCount(maxCount);
		dispatchEvent(uuid, clientId, TimerEventEnum.countChange, maxCount);
		updateBean(uuid);
	}

	public long getUniqueCliendId() {
		long ret;
		// Locks on the class because clientId is static and shared by every caller. Ids start at 1
		// and rise by one per call.
		synchronized (TimerManager.class) {
			ret = clientId++;
		}
		if (log.isDebugEnabled()) {
			log.debug("getUniqueCliendId cliendId: " + ret);
		}
		return ret;
	}

	public TimerConfig getCurrentState(long clientId, String uuid)
			throws TimerManagerException {
		CountDownTimer timer = getTimer(uuid);
		if (log.isDebugEnabled()) {
			log.debug("getCurrentState timer " + timer);
		}
		TimerConfig config = timer.getConfig();
		return config;
	}

	public void poke() {
	}

	/**
	 * Called by each timer registered in createTimer. Expiry, reset and rename dispatch alarm
	 * values 30, 10 and 0 on the timer's state URI, tagged with this device's path, class and URI.
	 * Delete unregisters the alarm instead, and other events are ignored.
	 */
	public void handleEvent(String uuid, String name, TimerEventEnum event,
			Object arg1) {
		// This local shadows the field and stays null when init has not set a device URI.
		String deviceURI = null;
		byte alarmValue;
		String uri;

		if (this.deviceURI != null) {
			deviceURI = this.deviceURI.toString();
		}

		switch (event) {
		case timerExpired:
			alarmValue = 30;
			uri = TimerURIGenerator.getInstance().getURI(uuid,
					TimerURIGenerator.STATUS);

			if (log.isDebugEnabled()) {
				log.debug("dispatching Alarm.LEVEL_CRITICAL for " + uri);
			}
			alarmDispatcher.dispatch(
					uri,
					name,
					alarmValue,
					null,
					baseAlarmPath,
					deviceClass,
					deviceURI,
					1);

			break;
		case reset:
			alarmValue = 10;
			uri = TimerURIGenerator.getInstance().getURI(uuid,
					TimerURIGenerator.STATUS);

			if (log.isDebugEnabled()) {
				log.debug("dispatching Alarm.LEVEL_NORMAL for " + uri);
			}

			alarmDispatcher.dispatch(
					uri,
					name,
					alarmValue,
					null,
					baseAlarmPath,
					deviceClass,
					deviceURI,
					1);

			break;
		case delete:
			uri = TimerURIGenerator.getInstance().getURI(uuid, name,
					TimerURIGenerator.STATUS);

			if (log.isDebugEnabled()) {
				log.debug("unregistering timer " + uri);
			}

			alarmValue = 40;
			alarmDispatcher.unregister(uri);
			break;
		case nameChange:
			alarmValue = 0;
			uri = TimerURIGenerator.getInstance().getURI(uuid,
					TimerURIGenerator.STATUS);

			alarmDispatcher.dispatch(
					uri,
					name,
					alarmValue,
					null,
					baseAlarmPath,
					deviceClass,
					deviceURI,
					1);

			break;
		default:
			break;
		}

	}

	public void setStartTime(long clientId, String uuid, long startTime)
			throws TimerManagerException {
		CountDownTimer timer = getTimer(uuid);
		// The start time is normalised by TimerUtil.adjustTime before it is stored and broadcast.
		// No bean sync follows.
		long newTime = TimerUtil.adjustTime(startTime);
		timer.setStartTime(newTime);
		dispatchEvent(uuid, clientId, TimerEventEnum.startTimeChanged, newTime);
	}

	public String getTimerUUIDByName(String name) throws TimerManagerException {
		try {
			BeanDAO dao = DAOManager.getFactory().getBeanDAO(
					BeanClassEnum.TIMER_BEAN);
			dao.getBeans(new BeanMatcher() {
				public boolean accept(Bean bean) {
					return false;
				}
			});
			// escape single quotes so the name stays a literal
			Bean[] result = dao.executeSqlQuery("friendlyName='"
					+ StringUtils.replace(name, "'", "''") + "'");
			if (result.length > 0) {
				TimerBean timerBean = (TimerBean) result[0];
				String timerUUID = timerBean.getUUID();

				return timerUUID;
			} else {
				return null;
			}
		} catch (Exception e) {
			throw new TimerManagerException(e);
		}
	}

	/**
	 * Central lookup: every operation that uses it throws for an unknown uuid instead of handling
	 * null.
	 */
	private CountDownTimer getTimer(String uuid) throws TimerManagerException {
		CountDownTimer timer = timers.get(uuid);
		if (timer == null) {
			throw new TimerManagerException("no such uuid");
		}
		return timer;
	}

	@Override
	public String getTimerDescriptionFromName(String name)
			throws TimerManagerException {
		String uuid = getTimerUUIDByName(name);
		// A null or empty uuid from the lookup gives null rather than an exception.
		if (StringUtils.isEmpty(uuid)) {
			return null;
		}
		return getTimerDescription(uuid);
	}
}
