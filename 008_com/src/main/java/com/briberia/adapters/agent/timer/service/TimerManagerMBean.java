/*
 * Defines the JMX management interface of the timer manager. Its operations address timers by
 * uuid, report their state, and change preset, mode, count, start time and activation. It extends
 * NotificationBroadcaster, so clients can subscribe to the events the implementation sends for
 * each change.
 */
package com.briberia.adapters.agent.timer.service;

import com.briberia.adapters.agent.timer.core.TimerConfig;
import com.briberia.commons.management.Pokable;
import com.briberia.monako.data.types.TimerModeEnum;

import javax.management.NotificationBroadcaster;

import org.apache.commons.lang.ClassUtils;

public interface TimerManagerMBean extends NotificationBroadcaster, Pokable {
	/**
	 * Resolves to "com.briberia.adapters.agent.timer.service:name=TimerManager".
	 */
	public final static String MBEAN_NAME = ClassUtils.getPackageName(TimerManagerMBean.class)
			+ ":name=TimerManager";
	public final String defaultUrl = "service:jmx:rmi:///jndi/rmi://127.0.0.1:8084/jmxrmi";

	/**
	 * Each call returns a fresh id. Passing that id as clientId to the other operations marks the
	 * notifications those calls cause.
	 */
	public long getUniqueCliendId();

	public String getTimerDescription(String uuid) throws TimerManagerException;
	
	public String getTimerDescriptionFromName(String name) throws TimerManagerException;

	public String[] getTimers();

	public void pause(long clientId, String uuid, long timeReference)
			throws TimerManagerException;

	public void start(long clientId, String uuid, long timeReference)
			throws TimerManagerException;

	public void reset(long clientId, String uuid) throws TimerManagerException;

	public void setActivate(long clientId, String uuid, boolean active)
			throws TimerManagerException;

	public void setPreset(long clientId, String uuid, long preset)
			throws TimerManagerException;

	public void setMode(long clientId, String uuid, TimerModeEnum timerMode)
			throws TimerManagerException;

	public void setMaxCount(long clientId, String uuid, int maxCount)
			throws TimerManagerException;

	public TimerConfig getCurrentState(long clientId, String uuid)
			throws TimerManagerException;

	public void setStartTime(long clientId, String uuid, long startTime)
			throws TimerManagerException;

	/**
	 * Returns null when no timer has that friendly name.
	 */
	public String getTimerUUIDByName(String name)
			throws TimerManagerException;
}
