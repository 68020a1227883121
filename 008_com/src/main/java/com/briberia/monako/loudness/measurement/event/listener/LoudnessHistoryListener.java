/*
 * Adds handling of short-term/integrated/target events to the basic listener callbacks.
 */
package com.briberia.monako.loudness.measurement.event.listener;

import com.briberia.monako.loudness.measurement.event.LoudnessSITEvent;

public interface LoudnessHistoryListener extends LoudnessEventListener {

  public void handleEvent(LoudnessSITEvent sitEvent);
}
