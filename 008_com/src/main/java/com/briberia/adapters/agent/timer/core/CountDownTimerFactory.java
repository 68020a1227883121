/*
 * Builds a timer from a TimerBean. Matching bean properties are copied into a TimerConfig, the
 * mode is set and the state is forced to inactive, and the config goes to CountDownTimerImpl
 * together with the bean's UUID and friendly name.
 */
package com.briberia.adapters.agent.timer.core;

import com.briberia.monako.data.bean.timer.TimerBean;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CountDownTimerFactory {
	private static final Log log = LogFactory.getLog(CountDownTimerFactory.class);

	/**
	 * Factory that creates a new CountDown timer from a Timer bean. 
	 * 
	 * @param timerBean
	 * @return the new timer
	 */
	public static CountDownTimer getInstance(TimerBean timerBean) {

		TimerConfig timerConfig = new TimerConfig();
		try {
			BeanUtils.copyProperties(timerConfig, timerBean);
			timerConfig.setMode(timerBean.getMode());
			timerConfig.setState(TimerStateEnum.inactive);
		} catch (Exception e) {
			// If copying throws, the mode and state lines above are skipped and the error is only
			// logged; the timer is still built from whatever the config holds.
			log.error("cannot initialize timer",e);
		}

		CountDownTimer timer = new CountDownTimerImpl(timerConfig, timerBean.getUUID(), timerBean.getFriendlyName());

		return timer;
	}

}
