package com.briberia.commons.util.queue;

import java.util.Comparator;

/**
 * Ticks itself every savePeriodMs on a separate timer thread.
 */
public class TimerTickQueue<ItemType> extends TickQueue<ItemType> {
	
	
	private Thread timerThread;
	private final long savePeriodMs;
	private final Object lockObject = new Object();

	public TimerTickQueue(Comparator<ItemType> comparator, long savePeriodMs, String name) {
		super(comparator, name);
		this.savePeriodMs = savePeriodMs;
	}

	@Override
	public void start() {
		super.start();
		timerThread = new Thread("TimerTickQueue - " + name) {
			public void run() {
				// stop() ends this loop by nulling the field. The check after the wait skips a
				// tick once stopped.
				while(this == timerThread) {
					synchronized(lockObject) {
						try {
							lockObject.wait(savePeriodMs);
						} catch (InterruptedException e) {/*ignore*/}
						if (this == timerThread)
							tick();
					}
				}
			}
		}; 
		timerThread.start();
	}
	
	@Override
	public void stop() {
		// Under lockObject, so the timer thread can't be between its check and tick() when the
		// queue is disabled: a tick on a disabled queue would wait for ever.
		synchronized(lockObject) {
			super.stop();
			timerThread = null;
			lockObject.notifyAll();
		}
	}

}
