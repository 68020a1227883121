/*
 * Lists the timer lifecycle states, each constant giving its own answers to isRunning and
 * isPaused. running and overrun report running, paused and pausedOverrun report paused, and ready,
 * inactive and unknown report neither; no state reports both.
 */
package com.briberia.adapters.agent.timer.core;

/**
 * Defines possible timer states.
 * <hr>
 *
 */
public enum TimerStateEnum
{
    /**
     * Ready to start
     */
    ready
    {
        public boolean isRunning()
        {
            return false;
        }

        public boolean isPaused()
        {
            return false;
        }
    },

    /**
     * Paused (not running)
     */
    paused
    {

        public boolean isRunning()
        {
            return false;
        }

        public boolean isPaused()
        {
            return true;
        }
    },

    /**
     * Running.
     */
    running
    {
        public boolean isRunning()
        {
            return true;
        }

        public boolean isPaused()
        {
            return false;
        }
    },

    /**
     * Still Running, but more than one count.
     */
    overrun
    {
        public boolean isRunning()
        {
            return true;
        }

        public boolean isPaused()
        {
            return false;
        }
    },

    /**
     * Paused after more than one count.
     */
    pausedOverrun
    {
        public boolean isRunning()
        {
            return false;
        }

        public boolean isPaused()
        {
            return true;
        }
    },

    /**
     * the timer is not active
     */
    inactive
    {
        public boolean isRunning()
        {
            return false;
        }

        public boolean isPaused()
        {
            return false;
        }
    },

    /**
     * unknown state.
     */
    unknown
    {
        public boolean isRunning()
        {
            return false;
        }

        public boolean isPaused()
        {
            return false;
        }
    };

    /**
     * TimerDataImpl.start uses this to skip starting a timer that is already running or
     * overrunning.
     */
    public abstract boolean isRunning();

    /**
     * TimerDataImpl.pause uses this to ignore a pause request when the timer is paused or
     * pausedOverrun.
     */
    public abstract boolean isPaused();
}
