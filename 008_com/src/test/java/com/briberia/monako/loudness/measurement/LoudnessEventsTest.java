/*
 * Checks how loudness events reach listeners of one card URI. The first test goes through the
 * singleton LoudnessEventManager, which must be the KX implementation. The other tests go directly
 * through a KXLoudnessDataHandler fed with LoudnessMeasurementDataImpl values. Recorder stores the
 * momentary values and the targets it receives, and awaitMomentary waits for them because the
 * handler tests expect delivery on another thread. Each test removes its listener or cleans its
 * handler at the end.
 */
package com.briberia.monako.loudness.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briberia.adapters.loudness.measurement.data.KXLoudnessDataHandler;
import com.briberia.adapters.loudness.measurement.management.KXLoudnessEventManager;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.entity.impl.LoudnessMeasurementDataImpl;
import com.briberia.monako.loudness.measurement.event.LoudnessConfigEvent;
import com.briberia.monako.loudness.measurement.event.LoudnessMomentaryEvent;
import com.briberia.monako.loudness.measurement.event.listener.LoudnessEventListener;
import com.briberia.monako.loudness.measurement.management.LoudnessEventManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A loudness listener of the event manager gets the momentary and config events of its
 * URI, and new ones when the measurement data change.
 */
public class LoudnessEventsTest {

    /**
     * Shared by the data and the listeners; every Recorder reports it from getURI.
     */
    static final URINode URI = URITreeNode.create("miranda.monako.daq://local/frame/1/slot/4/card/loudness/1");

    static class Recorder implements LoudnessEventListener {
        final List<Float> momentary = new ArrayList<Float>();
        /**
         * Both lists are filled by the event callbacks under the instance lock and read by the
         * tests.
         */
        final List<Float> targets = new ArrayList<Float>();

        public URINode getURI() {
            return URI;
        }

        public synchronized void handleEvent(LoudnessMomentaryEvent event) {
            momentary.add(event.getMomentary());
            notifyAll();
        }

        public synchronized void handleEvent(LoudnessConfigEvent event) {
            targets.add(event.getTarget());
            notifyAll();
        }

        /**
         * Waits in 100 ms steps for up to 5 s until count momentary values are there, pauses 200
         * ms, then returns a copy.
         */
        synchronized List<Float> awaitMomentary(int count) throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (momentary.size() < count && System.currentTimeMillis() < end)
                wait(100);
            Thread.sleep(200);
            return new ArrayList<Float>(momentary);
        }
    }

    @Test
    public void listenerOfTheManagerGetsTheCurrentEvents() {
        LoudnessEventManager manager = LoudnessEventManager.getInstance();
        assertTrue(manager instanceof KXLoudnessEventManager);
        Recorder listener = new Recorder();

        manager.addEventListener(listener);

        // The lists are read without waiting, so the test expects one momentary event and one
        // config event, each carrying 0.0, to be delivered during addEventListener.
        assertEquals("[0.0]", listener.momentary.toString());
        assertEquals("[0.0]", listener.targets.toString());
        manager.removeEventListener(listener);
    }

    /** Only a measurement that changes gives new events, delivered on the dispatcher thread. */
    @Test
    public void changedMeasurementGivesEvents() throws Exception {
        // The handler is built directly for the URI, without going through the manager.
        KXLoudnessDataHandler handler = new KXLoudnessDataHandler(URI);
        Recorder listener = new Recorder();
        handler.addLoudnessEventListener(listener);
        LoudnessMeasurementDataImpl data = new LoudnessMeasurementDataImpl(URI, "loudness", "Loudness", null, null);
        // The validity flags and the audio format are set once, so that only the momentary value
        // differs between the handle calls below.
        data.setVideoValid(true);
        data.setAudioValid(true);
        data.setLoudnessProbeValid(true);
        data.setAudioFormat(0);

        // Trace: adding the listener gave 0.0, -23 gives an event, the same -23 again gives none,
        // and -20 gives one, which makes [0.0, -23.0, -20.0].
        data.setMomentary(-23f);
        handler.handle(data, null);
        handler.handle(data, null);
        data.setMomentary(-20f);
        handler.handle(data, null);

        assertEquals("[0.0, -23.0, -20.0]", listener.awaitMomentary(3).toString());
        // Releases what the handler set up for its URI, so later tests start from a new handler.
        handler.clean();
    }

    /** A listener that throws on an event does not stop the delivery of later events to the others. */
    @Test
    public void failingListenerDoesNotStopTheDispatcher() throws Exception {
        KXLoudnessDataHandler handler = new KXLoudnessDataHandler(URI);
        // This listener accepts the initial 0.0 and throws on every nonzero momentary value, so it
        // fails on the -23 and -20 events.
        handler.addLoudnessEventListener(new Recorder() {
            public synchronized void handleEvent(LoudnessMomentaryEvent event) {
                if (event.getMomentary() != 0f)
                    throw new IllegalStateException("listener fails");
            }
        });
        Recorder listener = new Recorder();
        // Added after the failing listener, so it receives each event after that listener has
        // thrown.
        handler.addLoudnessEventListener(listener);
        LoudnessMeasurementDataImpl data = new LoudnessMeasurementDataImpl(URI, "loudness", "Loudness", null, null);
        data.setVideoValid(true);
        data.setAudioValid(true);
        data.setLoudnessProbeValid(true);
        data.setAudioFormat(0);

        data.setMomentary(-23f);
        handler.handle(data, null);
        data.setMomentary(-20f);
        handler.handle(data, null);

        // The second listener must still get all three values, as in the previous test.
        assertEquals("[0.0, -23.0, -20.0]", listener.awaitMomentary(3).toString());
        handler.clean();
    }
}
