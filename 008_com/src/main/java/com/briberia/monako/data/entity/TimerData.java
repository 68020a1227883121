/*
 * Declares a timer kept as user data and readable as a time. Mode, preset and maximum count
 * configure it, while pause, start and reset drive the state that getState returns as a
 * TimerStateEnum.
 */
package com.briberia.monako.data.entity;

import com.briberia.adapters.agent.timer.core.TimerStateEnum;
import com.briberia.monako.data.Time;
import com.briberia.monako.data.UserData;
import com.briberia.monako.data.types.TimerModeEnum;

/**
 * A count-down or count-up timer stored as user data, read as a time.
 */
public interface TimerData extends UserData, Time
{
    void unregister();

    String getUuid();

    void pause();

    void start();

    void reset();

    void setActivate(boolean active);

    void setPresetTime(long preset);

    void setMode(TimerModeEnum timerMode);

    void setMaxCount(int maxCount);

    TimerStateEnum getState();

    long getPreset();

    int getMaxCount();

    TimerModeEnum getMode();
}
