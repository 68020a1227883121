/*
 * Names the timer events; TimerDataImpl turns notification messages into these with valueOf, so
 * message text must match a name exactly.
 */
package com.briberia.adapters.agent.timer.core;

public enum TimerEventEnum
{
    start,
    pause,
    reset,
    activate,
    deactivate,
    nameChange,
    modeChange,
    presetChange,
    countChange,
    startTimeChanged,
    timeUpdate,
    timerExpired,
    newState,
    updateStartedTime,
    delete
}
