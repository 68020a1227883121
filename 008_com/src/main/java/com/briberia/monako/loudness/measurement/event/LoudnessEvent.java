/*
 * Base for every loudness event, holding the source URI and timestamp. Delivery is visitor-style:
 * each subclass implements both notifyListener overloads by calling the handleEvent that matches
 * its own type.
 */
package com.briberia.monako.loudness.measurement.event;

import com.briberia.commons.util.URINode;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessEventListener;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessHistoryListener;

public abstract class LoudnessEvent {

  private final URINode uri;
  private final long timestamp;

  protected LoudnessEvent(URINode uri, long timestamp) {
    this.uri = uri;
    this.timestamp = timestamp;
  }

  public URINode getUri() {
    return uri;
  }

  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public String toString() {
    return "URI: " + uri.toString() + " timestamp: " + timestamp;
  }

  /**
   * Which of the two overloads runs is fixed at compile time by the argument's declared type.
   */
  public abstract void notifyListener(LoudnessEventListener visitor);

  public abstract void notifyListener(LoudnessHistoryListener visitor);
}
