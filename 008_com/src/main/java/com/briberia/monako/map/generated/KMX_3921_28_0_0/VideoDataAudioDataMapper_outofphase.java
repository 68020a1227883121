/*
 * Drives a threshold status from the phase value held by the parent AudioData entity rather than
 * from the read buffer. map() passes each valid value to setData and calls reset when the parent
 * reports the inherited invalidValue. compare() converts the configured threshold into the value's
 * scale, depending on its unit and on whether the audio is digital, and reports true only when the
 * value lies strictly above it.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
 * Generated code mapping a byte buffer to data
 */
public final class VideoDataAudioDataMapper_outofphase extends DataDrivenThresholdStatusPropertyMapper {

    /*
    * The local value
    */
    private int key;

    /**
     * All arguments go unchanged to the base class; this class adds no setup of its own.
     */
    public VideoDataAudioDataMapper_outofphase(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The parent of data must be an AudioData, or the cast throws; aReadBuffer is not read.
        key = ((AudioData)data.getParent()).getPhaseValue();
        // invalidValue is the inherited marker for "no reading"; only other values reach setData.
        if ( key != invalidValue) {
            setData(key, timestamp);
        }
        else {
            // On the marker the status is reset instead, so the marker is never compared against
            // the threshold.
            reset(timestamp);
        }
    }
    /**
     * A null unit or "dBFS" keeps the threshold as configured; for digital audio only "dB" is
     * shifted, by adding zero VU in dBFS, so -10 with zeroVuDBFS -18 becomes -28; any other unit
     * leaves it unchanged.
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
                        // For analog audio a "dB" threshold of 3 with right zero reference 4 and
                        // zeroVuDBU 0 becomes -1.
                        threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                    }
                    else if (unit.equals("dBU")) {
                        threshold = threshold - audioData.getZeroRefRight();
                    }
                }
            }
        // The comparison is strict, so a value equal to the adjusted threshold returns false.
        return value > threshold;
    }
}
