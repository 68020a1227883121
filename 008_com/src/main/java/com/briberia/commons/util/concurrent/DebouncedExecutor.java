/*
 * Runs a task on its own thread only once execution requests have stopped arriving for debouncing
 * milliseconds. execute starts the thread on first use and sets a request flag. run waits for the
 * flag, clears it and sleeps for the period. If no new request came in meanwhile it runs the task;
 * otherwise it clears the flag again and waits out another full period. Thread ownership and
 * shutdown come from Task.
 */
package com.briberia.commons.util.concurrent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DebouncedExecutor extends Task {

	private final Log log;
	public Log getLog() {
		return log;
	}

	private final String threadName;
	public String getName() {
		return threadName;
	}

	private final Runnable task;

	private final int debouncing;

	private volatile boolean executionRequested = false;

	public DebouncedExecutor(Runnable task, int debouncing) {
		this(task, debouncing, null, null);
	}

	public DebouncedExecutor(Runnable task, int debouncing, Log log, String threadName) {
		this.task = task;
		this.debouncing = debouncing;
		// When null, the log and the thread name both default to the task's class.
		if (log == null)
			log = LogFactory.getLog(task.getClass());
		this.log = log;
		if (threadName == null)
			threadName = task.getClass().getSimpleName();
		this.threadName = threadName;
	}

	public synchronized void execute() {
		start();		
		executionRequested = true;
		notifyAll();
	}

	@Override
	public void run() {
		taskStarted();
		while (shouldRun()) {
			synchronized (this) {
				if (!executionRequested) {
					getLog().debug("DebouncedExecutor: Waiting for something new...");
					try {
						wait();
					} catch (InterruptedException e) {
					}
					if (!shouldRun())
						break;
					getLog().debug("DebouncedExecutor: Awaken.");
				}
				// Clearing the flag under the lock means any execute call during the sleep below
				// sets it again, which postpones the task.
				executionRequested = false;
			}
			if (getLog().isDebugEnabled())
				getLog().debug("DebouncedExecutor: Sleeping " + debouncing + " to see if the status is stable...");
			synchronized (this) {
				try {
					wait(debouncing);
				} catch (InterruptedException e) {
				}
			}
			if (!shouldRun())
				break;
			if (executionRequested) {
				getLog().debug("DebouncedExecutor: Going to sleep again, the status is not stable.");
			} else {
				getLog().debug("DebouncedExecutor: The status is stable.");
				task.run();
			}
		}
		taskStopped();
	}

}
