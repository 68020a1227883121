package com.briberia.adapters.agent.timer.timesources.impl;

import com.briberia.adapters.agent.timer.timesources.AbstractTimeSource;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is the implementation of a TimeSource based on a Wallclock
 * (computer quartz clock). Each instance runs its own timer which updates
 * all subscribed Timers once per second. Wallclock time is based on the
 * System time.
 * 
 */
public class ClockSource extends AbstractTimeSource {

    private static final Log log = LogFactory.getLog(ClockSource.class);
    
    private long timeReference;
    private long milliBase;
    private Timer timer;
    private TimerTask task;

    public ClockSource(long timeReference) {
        // A daemon timer, so this clock never keeps the JVM alive on its own.
        this.timer = new Timer("ClockSource Timer", true);

        // A negative reference is clamped to 0, so milliBase starts at 0.
        if (timeReference < 0) {
            timeReference = 0;
        }
        this.timeReference = timeReference;

        registerTask();
    }

    /**
     * Ticks are aligned to the millisecond phase of timeReference. Example: reference 12345 gives
     * milliBase 345. At a current ms of 900 the delay is (1000 - 900) + 345 = 445, so ticks land
     * at .345 of each second.
     */
    private synchronized void registerTask() {
        if (timer == null) {
            timer = new Timer("ClockSource Timer", true);
        }
        if (task != null) {
            task.cancel();
            // purge drops the cancelled task from the timer queue, so repeated rescheduling does
            // not pile up dead entries.
            timer.purge();
        }
        task = new TimerTask() {

            @Override
            public void run() {
                long now = System.currentTimeMillis();

                updateTime(now);

                // The tick's offset from the base phase. Example: milliBase 345 and a tick at .420
                // give drift 75, which is above 50, so the task replaces itself to realign.
                long drift = (now - milliBase) % 1000;
                if (drift > 50) {
                    // jvm is facing delay, compute new offset
                    if (log.isDebugEnabled()) {
                        log.debug("Adjusting ClockUpdater since we are " + drift + " off.");
                    }
                    // This runs on the timer thread. The current task cancels itself and a fresh
                    // one is scheduled.
                    synchronized (ClockSource.this) {
                        if (task == this) {
                            registerTask();
                        }
                    }
                }
            }
        };

        // for high precision clock update (drift mgnt.):
        milliBase = timeReference % 1000;
        if (milliBase < 0) {
            log.error("MILLI BASE IS NEGATIVE !!!!!");
            milliBase = 0;
        }

        // compute timer delay:
        long now = System.currentTimeMillis();
        long milliNow = now % 1000;
        long delay;
        if (milliNow <= milliBase) {
            delay = milliBase - milliNow;
        } else {
            delay = (1000 - milliNow) + milliBase;
        }
        if (log.isDebugEnabled()) {
            log.debug("start clock delay: " + delay + "  milliNow: " + milliNow + "  milliBase: " + milliBase);
        }
        // Ticking starts in the constructor, before any consumer registers. Until then updateTime
        // walks an empty set.
        timer.scheduleAtFixedRate(task, delay, 1000L);
    }

    @Override
    public synchronized void resync(long timeReference) {
        if (timeReference < 0) {
            timeReference = 0;
        }
        this.timeReference = timeReference;
        log.debug("clockSource resync " + timeReference);
        registerTask();
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }

    @Override
    protected synchronized void register() {
        if (task == null) {
            registerTask();
        }
    }

    @Override
    protected synchronized void unregister() {
        if (task != null) {
            // Once the last consumer leaves, the timer thread is released. register() or resync()
            // schedule ticks again.
            task.cancel();
            timer.purge();
            timer.cancel();
            timer = null;
            task = null;
        }
    }

    @Override
    public long getTimeReference() {
        return timeReference;
    }

    @Override
    public boolean isClockSource() {
        return true;
    }
}
