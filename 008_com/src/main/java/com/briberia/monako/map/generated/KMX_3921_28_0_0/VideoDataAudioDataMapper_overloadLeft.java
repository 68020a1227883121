/*
 * Drives a threshold status from the left-channel peak held by the parent AudioData entity rather
 * than from the read buffer. map() negates each valid peak, clamps it from below at -63 and passes
 * it to setData, and calls reset when the parent reports the inherited invalidValue. compare()
 * converts the configured threshold into the value's scale using the left zero reference for
 * analog audio, and reports true when the value is at or above it.
 */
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
 * Generated code mapping a byte buffer to data
 */
public final class VideoDataAudioDataMapper_overloadLeft extends DataDrivenThresholdStatusPropertyMapper {

    /*
    * The local value
    */
    private int key;

    /**
     * All arguments go unchanged to the base class; this class adds no setup of its own.
     */
    public VideoDataAudioDataMapper_overloadLeft(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The parent of data must be an AudioData, or the cast throws; the peak is requested with
        // first argument 0 and the left location, and aReadBuffer is not read.
        key = ((AudioData)data.getParent()).getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        if ( key != invalidValue) {
            // The sign is flipped and the result held at -63 or above, so a peak of 10 gives -10
            // and a peak of 80 gives -63; the byte cast keeps the number unchanged only while the
            // negated peak is at most 127.
            key = (byte) Math.max(-63,-key);
            setData(key, timestamp);
        }
        else {
            // On the invalidValue marker the status is reset instead, so the marker is never
            // negated or compared.
            reset(timestamp);
        }
    }
    /**
     * A null unit or "dBFS" keeps the threshold as configured; for digital audio only "dB" is
     * shifted, by adding zero VU in dBFS; any other unit leaves it unchanged.
     */
    protected boolean compare(int value) {
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
            if (unit != null && ! unit.equals("dBFS")) {
                if (audioData.isDigital()) {
                    if (unit.equals("dB")) {
                        threshold += audioData.getZeroVuDBFS();
                    }
                }
                else {
                    if (unit.equals("dB")) {
                        // For analog audio a "dB" threshold of 3 with left zero reference 4 and
                        // zeroVuDBU 0 becomes -1; "dBU" only subtracts the left zero reference.
                        threshold = threshold - audioData.getZeroRefLeft() + audioData.getZeroVuDBU();
                    }
                    else if (unit.equals("dBU")) {
                        threshold = threshold - audioData.getZeroRefLeft();
                    }
                }
            }
        // Equality counts as a hit, so a value equal to the adjusted threshold returns true.
        return value >= threshold;
    }
}
