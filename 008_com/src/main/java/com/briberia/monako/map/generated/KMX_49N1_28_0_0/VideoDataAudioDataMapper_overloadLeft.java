/*
 * Derives a threshold status from the left-location peak that the parent AudioData returns for
 * index 0, with the read buffer unused. map() negates and clamps a valid peak before setData, or
 * resets on invalidValue. compare() converts the threshold using the left reference levels and
 * matches when the value is at or above it.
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

public final class VideoDataAudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper {
    private int key;
    public VideoDataAudioDataMapper_overloadLeft(String theOID,
            ThresholdStatusProperty theStatusProperty, int index, URINode theURI,
            ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
        // Fetch the key value from the compiled getter
        key =  (int) ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        if (key != invalidValue) {
            // Negation happens before the clamp, so a peak of 20 becomes -20 and a peak of 70
            // becomes -63. For any peak of -127 or more the result lies in -63..127 and passes the
            // byte cast unchanged.
            key =(byte)Math.max(-63, -key);
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }

    /**
     * The compare method implements appropriate thresholds and units.
     *
     */
    protected boolean compare(final int value) {
        AudioData audioData = (AudioData) parentData;
        int finalThreshold = thresholdStatus.getThreshold();

        String unit = thresholdStatus.getUnit();
        // Analog conversion here uses the left reference: dB becomes threshold minus left
        // reference plus zero-VU dBU, and dBU becomes threshold minus left reference. Digital dB
        // adds the zero-VU dBFS offset. With analog dBU, threshold 0 and left reference 4, the
        // limit is -4.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    finalThreshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    finalThreshold = finalThreshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    finalThreshold -= audioData.getZeroRefLeft();
                }
            }
        }
        // The test is inclusive: a value equal to the converted threshold counts as a match.
        return value >= finalThreshold;
    }
}
