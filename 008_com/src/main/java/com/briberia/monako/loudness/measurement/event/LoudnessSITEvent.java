/*
 * Holds short-term, integrated and target loudness values. Only LoudnessHistoryListener declares a
 * handler for it, so it is delivered through the history overload, and the plain-listener overload
 * does nothing.
 */
package com.briberia.monako.loudness.measurement.event;

import com.briberia.commons.util.URINode;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessEventListener;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessHistoryListener;

public class LoudnessSITEvent extends LoudnessEvent {

  private final float shortTerm;
  private final float integrated;
  private final float target;

  public LoudnessSITEvent(URINode uri, long timestamp, float shortTerm, float integrated, float target) {
    super(uri, timestamp);
    this.shortTerm = shortTerm;
    this.integrated = integrated;
    this.target = target;
  }

  /**
   * Overloads are chosen by the argument's declared type, so even a history listener passed as a
   * LoudnessEventListener reaches this version.
   */
  @Override
  public void notifyListener(LoudnessEventListener visitor) {
    // LoudnessEventListener can not handle this event
    return;
  }

  /**
   * Selects the LoudnessSITEvent handler declared by LoudnessHistoryListener.
   */
  @Override
  public void notifyListener(LoudnessHistoryListener visitor) {
    visitor.handleEvent(this);
  }

  public float getShortTerm() {
    return shortTerm;
  }

  public float getIntegrated() {
    return integrated;
  }

  public float getTarget() {
    return target;
  }
}
