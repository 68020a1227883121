/*
 * Turns each LoudnessMeasurement into up to three events (momentary, short-term/integrated/target,
 * and mode/target config) and queues only those that differ from the last event of the same kind.
 * A dispatcher thread, started by the constructor, takes events off the queue and hands each one
 * to every registered listener. The last event of each kind is kept so that a newly added listener
 * gets the current state at once. clean() stops the thread and drops pending events. Subclasses
 * supply bindToData/unbindFromData and can call the protected createLoudnessEvents with new data.
 */
package com.briberia.monako.loudness.measurement.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.LoudnessMeasurement;
import com.briberia.monako.data.entity.impl.LoudnessMode;
import com.briberia.monako.loudness.measurement.event.LoudnessConfigEvent;
import com.briberia.monako.loudness.measurement.event.LoudnessEvent;
import com.briberia.monako.loudness.measurement.event.LoudnessMomentaryEvent;
import com.briberia.monako.loudness.measurement.event.LoudnessSITEvent;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessEventListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.log4j.Logger;

public abstract class LoudnessDataHandler {

  private static final Logger log = Logger.getLogger(LoudnessDataHandler.class);

  /**
   * Iterating a synchronized set needs its lock held by hand, which the dispatcher does for a
   * whole round, so add and remove wait while a round is running.
   */
  private final Set<LoudnessEventListener> loudnessEventListeners = Collections.synchronizedSet(new HashSet<>());

  /**
   * Unbounded, so offer never fails for lack of room and the producer never blocks on it.
   */
  private final BlockingQueue<LoudnessEvent> loudnessEventQueue = new LinkedBlockingQueue<>();

  private final URINode uri;
  /**
   * The dispatcher loop keeps running only while this field still refers to the running thread;
   * clean() sets it to null to end the loop.
   */
  private LoudnessEventDispatcher loudnessEventDispatcher;

  /**
   * Volatile so that a listener registering on another thread sees the latest event written by
   * createLoudnessEvents.
   */
  private volatile LoudnessMomentaryEvent lastMomentaryEvent;
  private volatile LoudnessSITEvent lastSITEvent;
  private volatile LoudnessConfigEvent lastConfigEvent;

  public LoudnessDataHandler(URINode uri) {
    this.uri = uri;
    // Zero-valued placeholders give a new listener something to receive and act as the first
    // comparison baseline, so a first measurement with momentary 0f and status 0 queues no
    // momentary event.
    lastMomentaryEvent = new LoudnessMomentaryEvent(uri, 0, (byte) 0, 0f);
    lastSITEvent = new LoudnessSITEvent(uri, 0, 0f, 0f, 0f);
    lastConfigEvent = new LoudnessConfigEvent(uri, 0, LoudnessMode.A85_2, 0f);

    loudnessEventDispatcher = new LoudnessEventDispatcher(loudnessEventQueue);
    loudnessEventDispatcher.start();
  }

  public URINode getURI() {
    return uri;
  }

  public void addLoudnessEventListener(LoudnessEventListener eventListener) {
    // The snapshot below is delivered directly on the calling thread, not through the queue.
    loudnessEventListeners.add(eventListener);

    // Send current data of Handler right away
    lastMomentaryEvent.notifyListener(eventListener);
    lastSITEvent.notifyListener(eventListener);
    lastConfigEvent.notifyListener(eventListener);
  }

  /**
   * Since a dispatch round holds the set's lock, this waits for a running round to finish, and
   * later rounds no longer include the listener.
   */
  public void removeLoudnessEventListener(LoudnessEventListener eventListener) {
    loudnessEventListeners.remove(eventListener);
  }

  abstract public void bindToData();

  abstract public void unbindFromData();

  /**
   * Pending events are discarded, and registered listeners are left in place.
   */
  public void clean() {
    loudnessEventQueue.clear();

    // The field is cleared before the interrupt, so the loop condition fails even if the thread is
    // not blocked in take() when interrupted.
    LoudnessEventDispatcher loudnessEventDispatcherTmp = loudnessEventDispatcher;
    loudnessEventDispatcher = null;
    loudnessEventDispatcherTmp.interrupt();
  }

  /**
   * Each event kind is compared with the last one of its kind; only a changed event is queued and
   * recorded. Timestamps are ignored, so repeated values with a new timestamp queue nothing, and a
   * changed target queues both an SIT and a config event.
   */
  protected void createLoudnessEvents(LoudnessMeasurement data) {
    
    // The short constructor sets momentaryLinear and truePeakMax to 0, so those two fields always
    // compare equal here.
    LoudnessMomentaryEvent momentaryEvent = new LoudnessMomentaryEvent(data.getURI(), data.getTimestamp(), data.getStatus(), data.getMomentary());

    if (isEventDifferent(lastMomentaryEvent, momentaryEvent)) {
      lastMomentaryEvent = momentaryEvent;

      if (log.isDebugEnabled()) {
        log.debug("Adding LoudnessMomentaryEvent to Queue: " + momentaryEvent);
      }
      loudnessEventQueue.offer(momentaryEvent);
    }

    LoudnessSITEvent sitEvent = new LoudnessSITEvent(data.getURI(), data.getTimestamp(), data.getShortTerm(), data.getLastIntegrated(), data.getTarget());
    if (isEventDifferent(lastSITEvent, sitEvent)) {
      lastSITEvent = sitEvent;

      if (log.isDebugEnabled()) {
        log.debug("Adding LoudnessSITEvent to Queue: " + sitEvent);
      }
      loudnessEventQueue.offer(sitEvent);
    }

    LoudnessConfigEvent configEvent = new LoudnessConfigEvent(data.getURI(), data.getTimestamp(), data.getModeEnum(), data.getTarget());
    if (isEventDifferent(lastConfigEvent, configEvent)) {
      lastConfigEvent = configEvent;

      if (log.isDebugEnabled()) {
        log.debug("Adding LoudnessConfigEvent to Queue: " + configEvent);
      }
      loudnessEventQueue.offer(configEvent);
    }
  }

  /**
   * Fields are compared with ==, so a NaN momentary never equals itself and is queued every time,
   * while 0.0f and -0.0f count as equal.
   */
  private boolean isEventDifferent(LoudnessMomentaryEvent first, LoudnessMomentaryEvent second) {
    if (first == second) {
      return false;
    }

    if (first.getMomentary() == second.getMomentary() && first.getProbeStatus() == second.getProbeStatus() && first.getMomentaryLinear() == second.getMomentaryLinear() && first.getTruePeakMax() == second.getTruePeakMax()) {
      return false;
    }
    return true;
  }
  
  private boolean isEventDifferent(LoudnessSITEvent first, LoudnessSITEvent second) {
    if (first == second) {
      return false;
    }
    
    if (first.getIntegrated() == second.getIntegrated() && first.getShortTerm() == second.getShortTerm() && first.getTarget() == second.getTarget()) {
      return false;
    }
    
    return true;
  }
  
  private boolean isEventDifferent(LoudnessConfigEvent first, LoudnessConfigEvent second){
    if (first == second) {
      return false;
    }
    
    if (first.getMode() == second.getMode() && first.getTarget() == second.getTarget() ) {
      return false;
    }
    
    return true;
  }

  /**
   * Only the listener set is checked; events still waiting in the queue do not count.
   */
  public boolean isEmpty() {
    return loudnessEventListeners.size() == 0;
  }

  /**
   * Inner class, so it reads the outer listener set and dispatcher field directly.
   */
  private class LoudnessEventDispatcher extends Thread {

    private final BlockingQueue<LoudnessEvent> eventQueue;

    public LoudnessEventDispatcher(BlockingQueue<LoudnessEvent> eventQueue) {
      this.eventQueue = eventQueue;
      setName("Loudness Event Dispatcher");
    }

    @Override
    public void run() {
      // An interrupt, either while blocked in take() or from clean(), leaves the loop through the
      // catch and ends the thread quietly.
      try {
        // Compares with the outer field rather than a flag, so once clean() has cleared it the
        // loop stops after the current round.
        while (Thread.currentThread() == loudnessEventDispatcher) {
          LoudnessEvent event = eventQueue.take();

          // Listener callbacks run while the set's lock is held, so a slow listener delays add and
          // remove calls on other threads.
          synchronized (loudnessEventListeners) {
            if (log.isDebugEnabled()) {
              log.debug("Removed LoudnessEvent from Queue: " + event);
              log.debug("Notifying listeners " + Arrays.toString(loudnessEventListeners.toArray()));
            }

            for (LoudnessEventListener listener : loudnessEventListeners) {
              // A RuntimeException from one listener is logged and the remaining listeners are
              // still notified.
              try {
                event.notifyListener(listener);
              } catch (RuntimeException e) {
                log.error("Listener failed to handle LoudnessEvent: " + event, e);
              }
            }
          }
        }
      } catch (InterruptedException ie) {
      }
    }
  }

}
