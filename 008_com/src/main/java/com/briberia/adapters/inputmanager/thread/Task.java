/*
 * Manages one worker thread that runs this object: start() creates it only when none is recorded,
 * stop() clears the record and wakes waiters, and shouldRun() tells the calling thread whether it
 * is still the recorded one.
 */
package com.briberia.adapters.inputmanager.thread;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class Task implements Runnable
{
  private java.lang.Thread thread;
  private Log log;
  
  public Task()
  {
    thread = null;
  }

  public void stop()
  {
    getLog().debug("Task - stop");
    synchronized (this)
    {
      // Clearing the field makes shouldRun() return false on the old worker.
      thread = null;
      this.notifyAll();         // In case we're waiting for stuff.
    }
  }

  public synchronized void start()
  {
	  if (thread == null)
	  {
	      thread = new java.lang.Thread(this);
	      thread.setName(getName());
	      thread.start();
	  }
  }

  public String getName()
  {
    return getClass().getSimpleName();
  }

  public void taskStarted()
  {
    getLog().debug("Started.");
  }

  public void taskStopped()
  {
    getLog().debug("Task - taskStopped");
    synchronized (this)
    {
      // Only the recorded worker clears itself, so a thread started after stop() is kept.
      if (thread == Thread.currentThread())
        thread = null;
    }
  }

  public synchronized boolean shouldRun()
  {
	  return Thread.currentThread() == thread;
  }

  public Log getLog() {
	  if (log == null)
		  log = LogFactory.getLog(getClass());
	  
	  return log;
  }

  public synchronized boolean isRunning()
  {
    return (thread != null) && thread.isAlive();
  }
}
