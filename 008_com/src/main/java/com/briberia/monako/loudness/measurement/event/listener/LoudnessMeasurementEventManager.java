/*
 * Declares adding and removing loudness event listeners on some event source.
 */
package com.briberia.monako.loudness.measurement.event.listener;

public interface LoudnessMeasurementEventManager {

  public void addEventListener(LoudnessEventListener listener);

  public void removeEventListener(LoudnessEventListener listener);
}
