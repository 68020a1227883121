/*
 * Callback contract for momentary and config loudness events; implementers also report the URI
 * they belong to.
 */
package com.briberia.monako.loudness.measurement.event.listener;

import com.briberia.commons.util.URINode;
import com.briberia.monako.loudness.measurement.event.LoudnessConfigEvent;
import com.briberia.monako.loudness.measurement.event.LoudnessMomentaryEvent;

public interface LoudnessEventListener {

    public URINode getURI();

    public void handleEvent(LoudnessMomentaryEvent momentaryEvent);
    public void handleEvent(LoudnessConfigEvent configEvent);
}
