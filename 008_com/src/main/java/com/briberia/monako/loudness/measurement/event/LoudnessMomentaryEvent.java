/*
 * Immutable momentary reading: the momentary level, probe status, and linear and true-peak values,
 * plus the URI and timestamp inherited from LoudnessEvent. It forwards itself to either listener
 * kind through the momentary handleEvent overload, and toString appends its fields to the base
 * text for logging.
 */
package com.briberia.monako.loudness.measurement.event;

import com.briberia.commons.util.URINode;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessEventListener;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessHistoryListener;

public class LoudnessMomentaryEvent extends LoudnessEvent {

  private final float momentary;
  private final short momentaryLinear;
  private final byte truePeakMax;
  private final byte probeStatus;

  /**
   * Sets momentaryLinear and truePeakMax to 0; the data handler builds both its placeholder and
   * its live momentary events this way.
   */
  public LoudnessMomentaryEvent(URINode uri, long timestamp, byte probeStatus, float momentary) {
    this(uri, timestamp, probeStatus, momentary, (short) 0, (byte) 0);
  }

  public LoudnessMomentaryEvent(URINode uri, long timestamp, byte probeStatus, float momentary, short momentaryLinear, byte truePeakMax) {
    super(uri, timestamp);
    this.probeStatus = probeStatus;
    this.momentary = momentary;
    this.momentaryLinear = momentaryLinear;
    this.truePeakMax = truePeakMax;
  }

  public float getMomentary() {
    return momentary;
  }

  public short getMomentaryLinear() {
    return momentaryLinear;
  }

  public byte getTruePeakMax() {
    return truePeakMax;
  }

  public byte getProbeStatus() {
    return probeStatus;
  }

  /**
   * The static type of this selects the momentary overload of handleEvent.
   */
  @Override
  public void notifyListener(LoudnessEventListener visitor) {
    visitor.handleEvent(this);
  }

  @Override
  public void notifyListener(LoudnessHistoryListener visitor) {
    visitor.handleEvent(this);
  }

  /**
   * Uses the base text first, so the URI and timestamp lead each log line.
   */
  @Override
  public String toString() {
    return super.toString() + " ProbeStatus: " + probeStatus + " Momentary: " + momentary + " MomentaryLinear: " + momentaryLinear + " TruePeakMax: " + truePeakMax;
  }
}
