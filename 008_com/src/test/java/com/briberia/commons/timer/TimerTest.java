/*
 * Tests three timers. HashsetWatchDog is driven by a clock the test controls and calls back the
 * callers that have been silent too long. WatchdogTimer fires only while it is not triggered.
 * DebouncingTimer runs its task once after a burst of delays. The last two tests use real sleeps,
 * so their bounds leave room for scheduling delays.
 */
package com.briberia.commons.timer;

import static org.junit.Assert.assertEquals;

import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class TimerTest
{
    /** A caller silent for longer than the timeout is called back; the test drives the clock. */
    @Test
    public void watchDogCallsBackSilentCallers()
    {
        // A one-element array, so the anonymous subclass can read a time that the test changes.
        final long[] now = { 0 };
        // The first argument behaves as 90 s: at 90000 ms a caller last seen at 0 has not timed
        // out, but at 90001 ms it has.
        final HashsetWatchDog<Caller> watchDog = new HashsetWatchDog<Caller>(90, 3600, "test")
        {
            @Override
            public long getCurrentTime()
            {
                return now[0];
            }
        };
        final Caller alive = new Caller();
        final Caller stuck = new Caller();
        final Caller notStarted = new Caller();
        watchDog.insertAtomicTimer(alive);
        watchDog.insertAtomicTimer(stuck);
        watchDog.insertAtomicTimer(notStarted);
        // Only "stuck" has been seen at time 0; notStarted keeps Long.MAX_VALUE.
        stuck.time = 0;
        now[0] = 90000;
        alive.time = 85000;
        watchDog.check();
        assertEquals(0, stuck.timeouts);
        now[0] = 90001;
        watchDog.check();
        assertEquals(1, stuck.timeouts);
        // "alive" was last seen at 85000 ms, only 5001 ms before the check, so it is left alone.
        assertEquals(0, alive.timeouts);
        // A caller whose time is Long.MAX_VALUE is never called back.
        assertEquals(0, notStarted.timeouts);
    }

    @Test
    public void watchdogTimerFiresOnlyWhenNotTriggered() throws InterruptedException
    {
        final AtomicInteger expired = new AtomicInteger();
        final WatchdogTimer timer = new WatchdogTimer(new WatchdogListener()
        {
            public void delayExpired()
            {
                expired.incrementAndGet();
            }
        }, 300);
        timer.start();
        // A trigger every 100 ms over 600 ms keeps the 300 ms delay from ever running out.
        for (int i = 0; i < 6; i++)
        {
            Thread.sleep(100);
            timer.trigger();
        }
        assertEquals(0, expired.get());
        // Left untriggered for 700 ms, the timer fires; the 1 to 3 range allows it to fire more
        // than once within that time.
        Thread.sleep(700);
        timer.clear();
        final int fired = expired.get();
        assertEquals(true, fired >= 1 && fired <= 3);
        // After clear, 400 ms more brings no further firing.
        Thread.sleep(400);
        assertEquals(fired, expired.get());
    }

    @Test
    public void debouncingTimerRunsOnceAfterBurst() throws InterruptedException
    {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch done = new CountDownLatch(1);
        final DebouncingTimer timer = new DebouncingTimer(new TimerTask()
        {
            @Override
            public void run()
            {
                runs.incrementAndGet();
                done.countDown();
            }
        }, 200);
        // Five calls 50 ms apart each restart the 200 ms wait, so the task cannot run during the
        // burst.
        for (int i = 0; i < 5; i++)
        {
            timer.delayExecution();
            Thread.sleep(50);
        }
        assertEquals(0, runs.get());
        done.await(2, TimeUnit.SECONDS);
        // The extra 300 ms after the run shows that the burst caused only one run.
        Thread.sleep(300);
        assertEquals(1, runs.get());
    }

    private static class Caller implements AtomicCaller
    {
        /**
         * Long.MAX_VALUE marks a caller that has not started.
         */
        long time = Long.MAX_VALUE;

        int timeouts;

        public long getAtomicTime()
        {
            return this.time;
        }

        public void timeoutCallback()
        {
            this.timeouts++;
        }
    }
}
