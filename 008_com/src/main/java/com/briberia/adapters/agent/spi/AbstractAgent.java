package com.briberia.adapters.agent.spi;

import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;
import com.briberia.monako.generic.alarms.QueuedAlarmDispatcher;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.management.remote.JMXServiceURL;

import org.apache.log4j.Logger;

/**
 * Base of the agents that the executive's launcher starts. The start arguments are "key=value"
 * strings (the service's start parameters, then baseURI=..., deviceUid=..., masterSlot=...,
 * ComPort=..., Path=...); start hands them to init as a Map, a later key overriding an earlier one.
 * The alarms go to the AlarmDispatcher MBean of the vroom, reached over JMX at the URL of the
 * system property com.briberia.adapters.vroom.jmxurl.
 */
public abstract class AbstractAgent implements Serviceable {

	private static final Logger log = Logger.getLogger(AbstractAgent.class);

	public static final String VROOM_URL_PROPERTY = "com.briberia.adapters.vroom.jmxurl";
	public static final String BASE_URI = "baseURI";

	private Map<String, String> parameters = new HashMap<String, String>();

	private final Map<String, QueuedAlarmDispatcher> alarmDispatchers = new HashMap<String, QueuedAlarmDispatcher>();

	public void start(String[] args) throws ServiceException {
		init(toMap(args));
	}

	/**
	 * Keeps the parameters; subclasses read their own keys after calling this.
	 */
	public void init(Map params) throws ServiceException {
		parameters = new HashMap<String, String>(params);
	}

	/**
	 * Stops the agent and starts it again with the new arguments.
	 */
	public void reload(String[] args) throws ServiceException {
		stop();
		start(args);
	}

	/**
	 * Stops the alarm dispatchers this agent made.
	 */
	public void stop() {
		synchronized (alarmDispatchers) {
			for (Iterator<QueuedAlarmDispatcher> it = alarmDispatchers.values().iterator(); it.hasNext();) {
				it.next().stop();
			}
			alarmDispatchers.clear();
		}
	}

	/**
	 * Turns "key=value" arguments into a map; an argument without '=' maps to an empty value.
	 */
	public static Map<String, String> toMap(String[] args) {
		Map<String, String> map = new HashMap<String, String>();
		if (args != null) {
			for (String arg : args) {
				if (arg == null) {
					continue;
				}
				int i = arg.indexOf('=');
				if (i < 0) {
					map.put(arg.trim(), "");
				} else {
					map.put(arg.substring(0, i).trim(), arg.substring(i + 1).trim());
				}
			}
		}
		return map;
	}

	protected String getParameter(String key) {
		return parameters.get(key);
	}

	public String getBaseURI() {
		return parameters.get(BASE_URI);
	}

	public JMXServiceURL getVroomURL() throws ServiceException {
		String url = System.getProperty(VROOM_URL_PROPERTY);
		if (url == null || url.length() == 0) {
			throw new ServiceException("System property " + VROOM_URL_PROPERTY + " is not set");
		}
		try {
			return new JMXServiceURL(url);
		} catch (MalformedURLException e) {
			throw new ServiceException("Invalid vroom JMX URL: " + url, e);
		}
	}

	/**
	 * The queued dispatcher to the vroom's AlarmDispatcher MBean, made and started on first use.
	 */
	public QueuedAlarmDispatcher getAlarmDispatcher() throws ServiceException {
		return getAlarmDispatcher(AlarmDispatcherMBean.MBEAN_NAME);
	}

	/**
	 * The queued dispatcher to the named MBean at the vroom JMX URL, one per name, made and started
	 * on first use and stopped by stop().
	 */
	public QueuedAlarmDispatcher getAlarmDispatcher(String mbeanName) throws ServiceException {
		synchronized (alarmDispatchers) {
			QueuedAlarmDispatcher dispatcher = alarmDispatchers.get(mbeanName);
			if (dispatcher == null) {
				String name = getClass().getSimpleName() + (getBaseURI() == null ? "" : " " + getBaseURI());
				dispatcher = new QueuedAlarmDispatcher(getVroomURL(), mbeanName, name);
				dispatcher.start();
				alarmDispatchers.put(mbeanName, dispatcher);
				if (log.isDebugEnabled()) {
					log.debug("Alarm dispatcher " + name + " to " + mbeanName);
				}
			}
			return dispatcher;
		}
	}
}
