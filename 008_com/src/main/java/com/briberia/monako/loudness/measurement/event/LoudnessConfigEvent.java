/*
 * Carries the measuring mode and the target level together with the source URI and timestamp. Each
 * notifyListener overload calls the listener's handleEvent with this object, so both listener
 * kinds receive it through the config-event method.
 */
package com.briberia.monako.loudness.measurement.event;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.impl.LoudnessMode;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessEventListener;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessHistoryListener;

public class LoudnessConfigEvent extends LoudnessEvent {

  private final LoudnessMode mode;
  private final float target;

  public LoudnessConfigEvent(URINode uri, long timestamp, LoudnessMode mode, float target) {
    this(uri, timestamp, mode, target, 0, 0);
  }

  public LoudnessConfigEvent(URINode uri, long timestamp, LoudnessMode mode, float target, float shortTermWindow, float relativeGating) {
    super(uri, timestamp);
    this.mode = mode;
    this.target = target;
  }

  /**
   * Because this is typed as LoudnessConfigEvent, the call resolves to the listener's config
   * overload.
   */
  @Override
  public void notifyListener(LoudnessEventListener visitor) {
    visitor.handleEvent(this);
  }

  /**
   * LoudnessHistoryListener extends LoudnessEventListener, so this reaches the same inherited
   * config handler.
   */
  @Override
  public void notifyListener(LoudnessHistoryListener visitor) {
    visitor.handleEvent(this);
  }

  public LoudnessMode getMode() {
    return mode;
  }

  public float getTarget() {
    return target;
  }
  
}
