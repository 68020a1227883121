package com.briberia.monako.data.types;

/**
 * Finds the timer mode of a stop mode and a direction.
 */
public final class TimerModesUtil
{
    private TimerModesUtil()
    {
    }

    /**
     * @return the mode with this stop mode and direction, or null when there is none
     *         (a remaining time does not loop).
     */
    public static TimerModeEnum getMode(TimerStopModeEnum aStopMode, TimerDirectionEnum aDirection)
    {
        for (TimerModeEnum mode : TimerModeEnum.values()) {
            if (mode.getStopMode() == aStopMode && mode.getDirection() == aDirection) {
                return mode;
            }
        }
        return null;
    }
}
