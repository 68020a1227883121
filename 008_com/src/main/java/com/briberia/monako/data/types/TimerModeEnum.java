/*
 * Pairs each timer mode with a direction and a stop mode, both set in the constructor and read
 * through two getters. TimerModesUtil scans these pairs to go back from a pair to its mode.
 */
package com.briberia.monako.data.types;

/**
 * The modes of a timer: a direction with a stop mode.
 */
public enum TimerModeEnum
{
    DownStop(TimerDirectionEnum.down, TimerStopModeEnum.stop),
    DownOverrun(TimerDirectionEnum.down, TimerStopModeEnum.overrun),
    DownLoop(TimerDirectionEnum.down, TimerStopModeEnum.loop),
    /**
     * Up has the stop mode stop, though its name does not say so.
     */
    Up(TimerDirectionEnum.up, TimerStopModeEnum.stop),
    UpOverrun(TimerDirectionEnum.up, TimerStopModeEnum.overrun),
    UpLoop(TimerDirectionEnum.up, TimerStopModeEnum.loop),
    RemainingStop(TimerDirectionEnum.remaining, TimerStopModeEnum.stop),
    /**
     * No remaining mode loops, so the pair remaining and loop has no constant, and a lookup for it
     * finds none.
     */
    RemainingOverrun(TimerDirectionEnum.remaining, TimerStopModeEnum.overrun);

    private final TimerDirectionEnum direction;
    private final TimerStopModeEnum stopMode;

    private TimerModeEnum(TimerDirectionEnum aDirection, TimerStopModeEnum aStopMode)
    {
        this.direction = aDirection;
        this.stopMode = aStopMode;
    }

    public TimerDirectionEnum getDirection()
    {
        return direction;
    }

    public TimerStopModeEnum getStopMode()
    {
        return stopMode;
    }
}
