/*
 * Declares the contract for registering AlarmConsumer or LatchListener bindings against named
 * alarms, with or without a Schedule, and for removing those registrations. It also covers
 * switching system alarms on and off for a consumer and reading the current Alarm state by agent
 * ID. It extends the MBean interface, so every implementation carries that management contract as
 * well. Each alarm and latch operation comes in an array form and a single-name form.
 */
package com.briberia.adapters.gsm.client;

import com.briberia.adapters.gsm.client.spi.AlarmServiceInterfaceMBean;
import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.Schedule;

import java.net.URISyntaxException;

public interface AlarmServiceInterface extends AlarmServiceInterfaceMBean {


	/**
	 * Named-alarm operations declare URISyntaxException as well as ServiceException, so callers
	 * must handle both.
	 */
	public abstract void activateAlarms( AlarmConsumer binding, String[] alarmNames, Schedule consumerSchedule ) throws ServiceException, URISyntaxException;


	public abstract void activateAlarm( AlarmConsumer binding, String alarmName, Schedule consumerSchedule ) throws ServiceException, URISyntaxException;


	/**
	 * These overloads take no Schedule, so the schedule used is left to the implementation.
	 */
	public abstract void activateAlarms( AlarmConsumer binding, String[] alarmNames ) throws ServiceException, URISyntaxException;


	public abstract void activateAlarm( AlarmConsumer binding, String alarmName ) throws ServiceException, URISyntaxException;


	/**
	 * Takes no alarm names and declares only ServiceException; deactivateSystemAlarms is its
	 * counterpart for the same binding.
	 */
	public abstract void activateSystemAlarms( AlarmConsumer binding ) throws ServiceException;


	public abstract void deactivateSystemAlarms( AlarmConsumer binding ) throws ServiceException;


	/**
	 * Latch methods mirror the alarm methods but bind a LatchListener instead of an AlarmConsumer.
	 */
	public abstract void activateLatches( LatchListener binding, String[] alarmNames, Schedule listenerSchedule ) throws ServiceException, URISyntaxException;


	public abstract void activateLatch( LatchListener binding, String alarmName, Schedule listenerSchedule ) throws ServiceException, URISyntaxException;


	public abstract void activateLatches( LatchListener binding, String[] alarmNames ) throws ServiceException, URISyntaxException;


	public abstract void activateLatch( LatchListener binding, String alarmName ) throws ServiceException, URISyntaxException;


	/**
	 * No deactivation overload takes a Schedule.
	 */
	public abstract void deactivateAlarms( AlarmConsumer binding, String[] alarmNames ) throws ServiceException, URISyntaxException;


	public abstract void deactivateAlarm( AlarmConsumer binding, String alarmName ) throws ServiceException, URISyntaxException;


	public abstract void deactivateLatches( LatchListener binding, String[] alarmNames ) throws ServiceException, URISyntaxException;


	public abstract void deactivateLatch( LatchListener binding, String alarmName ) throws ServiceException, URISyntaxException;


	public abstract Alarm[] getCurrentState( String szAgentID );


	/**
	 * Array overload of getCurrentState; neither form declares a checked exception.
	 */
	public abstract Alarm[] getCurrentState( String szAgentID[] );

}
