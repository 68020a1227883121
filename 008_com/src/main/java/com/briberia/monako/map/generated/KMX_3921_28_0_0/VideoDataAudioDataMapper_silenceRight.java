package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
 * This class provides "silence detection" based on the right channel peak level of the parent audio data.
 */
public final class VideoDataAudioDataMapper_silenceRight extends DataDrivenThresholdStatusPropertyMapper {

    /**
     * Holds the last peak value read for the right channel and, once valid, its negated and
     * clamped form.
     */
    private int key;

    /**
     * Creates a new threshold status mapper for the right channel silence.
     *
     * @param theOID            the value of the OID field for the property from the sampler
     * @param theStatusProperty the threshold status property of the model
     * @param aIndex            the index for the first byte of this field in the sample data
     * @param theURI            the URI of the data object
     * @param theStatus         the threshold status data
     * @param theStatusRegistry the registry of the statuses
     * @param debouncer         the debouncer applied to status changes
     * @throws DataException if error in target data
     */
    public VideoDataAudioDataMapper_silenceRight(String theOID, ThresholdStatusProperty theStatusProperty,
            int aIndex, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
		// All status handling, debouncing and registry updates are left to the base class; this
		// class only supplies the value and the comparison.
		super(theOID, theStatusProperty, aIndex, theURI, theStatus, theStatusRegistry, debouncer);
	}

    /**
     * Maps the right channel peak value of the parent audio data, or resets the status when the value is invalid.
     *
     * @param aReadBuffer the sample data
     * @param timestamp   the time of the sample
     * @throws DataException if error in target data
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // A peak equal to invalidValue means there is no usable reading, so the status is reset
        // instead of evaluated.
        key = ((AudioData) data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.RIGHT);
        if (key != invalidValue) {
            // Example: a peak of 30 becomes -30, and a peak of 80 becomes -80, which is raised to
            // -63.
            key = (byte) Math.max(-63, -key); // negate the peak value and clamp it to -63
            setData(key, timestamp);
        } else {
            reset(timestamp);
        }
    }

    /**
     * Compares the mapped value with the threshold, converted according to the threshold unit.
     *
     * @param value the mapped value
     * @return true if the value is less than or equal to the threshold, false otherwise.
     */
    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;

        // The threshold is converted per call, so changes to the unit or to the parent's reference
        // levels apply to the next comparison.
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();

        // A null unit, "dBFS", or any unit not handled below leaves the threshold unchanged. For
        // example, "dBU" on digital audio is not converted.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital()) {
                if (unit.equals("dB")) {
                    // Example: a threshold of -40 with getZeroVuDBFS() of -20 gives -60.
                    threshold += audioData.getZeroVuDBFS();
                }
            } else {
                if (unit.equals("dB")) {
                    // Example: a threshold of -40, getZeroRefRight() of 4 and getZeroVuDBU() of 0
                    // give -44.
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                } else if (unit.equals("dBU")) {
                    threshold -= audioData.getZeroRefRight();
                }
            }
        }

        // The comparison is inclusive, so a value equal to the threshold counts.
        return value <= threshold;
    }
}
