/*
 * Base for a runnable that owns at most one thread. start creates that thread only when none is
 * recorded. The run loop keeps going while shouldRun holds, that is, while the current thread is
 * the recorded one. stop clears the record and wakes waiters, so the loop ends.
 */
package com.briberia.commons.util.concurrent;

import org.apache.commons.logging.Log;

public abstract class Task implements Runnable {

    private Thread thread = null;
    
    private Log log;
    
    public void stop() {
        synchronized(this) {
            thread = null;
            notifyAll();
        }
    }
    
    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.setName(getName());
            thread.start();
        }
    }
    
    public String getName() {
        return getClass().getSimpleName();
    }

    public void taskStarted() {
        getLog().debug("Started.");
    }

    public void taskStopped() {
        getLog().debug("Stopped.");
        synchronized (this) {
            // Only the owning thread clears the record, so a thread started after stop keeps its
            // slot.
            if (thread == Thread.currentThread()) {
                thread = null;
            }
        }        
    }
    
    
    public synchronized boolean shouldRun() {
        return Thread.currentThread() == thread;
    }
        
    public abstract Log getLog();
    
    public synchronized boolean isRunning() {
        return thread != null && thread.isAlive();
    }
        
}
