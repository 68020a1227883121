package com.briberia.adapters.agent.timer.core;

import com.briberia.monako.data.types.TimerModeEnum;

/**
 * Contract for a countdown timer whose times are counted in the units of its time source. It can
 * be started, paused, reset, looped up to a maximum count and restored from a saved configuration.
 */
public interface CountDownTimer {

	public void setPresetTime(long setPresetTime);

	public long getPresetTime();

	/**
	 * Set the time that will trigger the timer start<br>
	 * After each call to setStartTime, the timer will be activated
	 * @param startTime
	 */
	public void setStartTime(long startTime);

	public long getStartTime();

	public long start();
	
	/**
	 * A value of 0 means now. Any other value is the moment the start took effect.
	 */
	public long start(long t);

	public long pause();

	/**
	 * As with start, 0 means pause now.
	 */
	public long pause(long time);

	public void reset();

	public void delete();


	public void setMode(TimerModeEnum timerMode);

	public TimerModeEnum getMode();

	public TimerStateEnum getState();

	public void registerListener(TimerListener listener);

	public void unregisterListener(TimerListener listener);

	public void setSource(String source);
	
	public String getSource();
	
	public void setMaxCount(int maxCount);
	
	public int getMaxCount();

	public void setActivate(boolean isActive);
	
	public void warmStart(TimerConfig config);
	
	public TimerConfig getConfig();
	
	
	public long getStartedTime();
	
	public void setStartedTime(long startedTime);
	
	public String getName();
	
	public void setName(String name);

	/**
	 * Tells whether the pause/start time references are given in clock time.
	 * 
	 * @return if the timer is clocked to the system time or not
	 */
	public boolean isClockSource();

	public long getTime();

}
