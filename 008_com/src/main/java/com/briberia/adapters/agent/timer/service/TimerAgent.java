/*
 * Agent whose timer work is delegated to a TimerManager shared by all instances: init passes it
 * the parameters and the alarm dispatcher, stop halts it before the base agent stops, and reload
 * is stop followed by start.
 */
package com.briberia.adapters.agent.timer.service;

import com.briberia.adapters.agent.spi.AbstractAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;
import com.briberia.monako.generic.alarms.QueuedAlarmDispatcher;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TimerAgent extends AbstractAgent{

    private static final Log log = LogFactory.getLog(TimerAgent.class); 
   
	/**
	 * Static, so the first constructed agent fetches the manager and later agents reuse it.
	 */
	private static TimerManager timerManager = null;
	
	public TimerAgent() {
	    if (timerManager == null)
	        timerManager = TimerManager.getInstance();
	}

	public synchronized void init(Map params) throws ServiceException {

	    // The dispatcher is looked up by its MBean name through the base agent.
	    QueuedAlarmDispatcher alarmDispatcher=super.getAlarmDispatcher(AlarmDispatcherMBean.MBEAN_NAME);
	    timerManager.init(params, alarmDispatcher);
	}
			
	/**
	 * Reloads the agent by stopping it and starting it again.
	 * @param args
	 */
    public void reload(String[] args)throws ServiceException{
    	stop();
    	start(args);
	}

    public void stop() {   
    	timerManager.stop();
    	super.stop();
    }

}
