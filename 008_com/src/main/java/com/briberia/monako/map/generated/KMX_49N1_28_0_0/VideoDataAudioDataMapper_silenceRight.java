/*
 * Turns the right-channel peak level of the parent AudioData into a threshold status value and
 * decides when it counts as silence. map reads the peak, negates and clamps it, and hands it to
 * setData, or calls reset when the peak equals invalidValue. compare then brings the configured
 * threshold into the same scale and reports an alarm when the value is at or below it.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * A custom mapper for the silence status of the right audio channel.
 *
 */
public final class VideoDataAudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper {

    /**
     * Scratch slot for the value computed in map; it is overwritten on every call.
     */
    private int key;

    public VideoDataAudioDataMapper_silenceRight(String theOID, ThresholdStatusProperty theStatusProperty, int theOffset, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer theWarningDebouncer) throws DataException {
        super(theOID, theStatusProperty, theOffset, theURI, theStatus, theStatusRegistry, theWarningDebouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // The peak comes from the parent entity of data, so that parent must be an AudioData or
        // the cast fails.
        key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);
        if (key != invalidValue) {
            // The peak is negated and floored at -63, so a peak of 20 gives -20 and a peak of 80
            // gives -63.
            key = (byte) Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }

    /**
     * Creates an alarm if the (negated) peak value is lower or equal to the threshold,
     * after converting the threshold from its configured unit.
     *
     * @param value - the data
     * @return - state of the maintained underflow alarm
     */
    protected boolean compare(int value) {
        AudioData audioData = ((AudioData)parentData);
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or dBFS leaves the threshold as configured; digital inputs convert only dB,
        // while analog inputs convert both dB and dBU.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    threshold = threshold + audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    // For example, a threshold of -20 dB with a right zero reference of 2 and a
                    // zero VU of 4 becomes -20 - 2 + 4 = -18.
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    threshold = threshold - audioData.getZeroRefRight();
                }
            }
        }

        return value <= threshold;
    }
}
