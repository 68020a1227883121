package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Silence status for group 0, taken from the largest peak of the parent audio data.
 */
public final class VideoDataAudioDataMapper_silenceAll extends DataDrivenThresholdStatusPropertyMapper {

    private int key;

    /**
     * Create a new instance of the mapper.
     *
     * @param theOID	Entity property model identifier
     * @param theStatusProperty	Threshold status property model definition
     * @param index	Index in the I/O buffer
     * @param theURI	Property URI
     * @param theStatus	Threshold status data
     * @param theStatusRegistry	Status registry
     * @param debouncer	Debouncer applied to status changes
     * @throws DataException if an error occurs
     */
    public VideoDataAudioDataMapper_silenceAll(String theOID,
            ThresholdStatusProperty theStatusProperty,
            int index,
            URINode theURI,
            ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer)
            throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    /**
     * Set the status from the maximum peak value of the first group, or reset it when the value is invalid
     */

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getMaxPeakValue(0);
        if (key != invalidValue) {
            // The peak is negated and floored at -63 before the byte cast. For example, peak 5
            // gives -5 and peak 90 gives -63.
            key = (byte) Math.max(-63, -((int) key));
            setData(key, timestamp);
        } else {
            // An invalid maximum peak resets the status.
            reset(timestamp);
        }
    }

    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();
        String unitValue = thresholdStatus.getUnit();
        // A null unit or "dBFS" leaves the threshold as configured.
        if (unitValue != null && !unitValue.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unitValue.equals("dB")) {
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unitValue.equals("dB")) {
                    // Analog offsets use the right channel's zero reference for the whole group.
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unitValue.equals("dBU")) {
                    threshold -= audioData.getZeroRefRight();
                }
            }
        }
        // This test is reversed from the overload mappers: a value at or below the threshold
        // counts as silence.
        return (value <= threshold);
    }
}
