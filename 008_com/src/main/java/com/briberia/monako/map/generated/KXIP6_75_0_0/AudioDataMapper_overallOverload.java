package com.briberia.monako.map.generated.KXIP6_75_0_0;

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
 * Data-driven threshold-based property mapping for statusProperty [overallOverload]
 */
public final class AudioDataMapper_overallOverload extends DataDrivenThresholdStatusPropertyMapper {

    /** Holds the key derived from the maximum peak value of the parent audio data. */
    private int key;

    /**
     * Map the property
     *
     * @param theOID  the unique identifier for this mapper
     * @param theStatusProperty the model property representing the StatusProperty being created
     * @param aIndex  the starting aIndex of the sequence of bytes that defines this
     *                property; e.g. [aIndex, aIndex+1, ... , aIndex+bytes]
     * @param theURI
     * @param theStatus  The object that represents the status of the StatusProperty
     * @param theStatusRegistry
     * @param debouncer
     * @throws DataException
     */
    public AudioDataMapper_overallOverload(String theOID, ThresholdStatusProperty theStatusProperty, int aIndex, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, aIndex, theURI, theStatus, theStatusRegistry, debouncer);

    }

    /**
     * Perform the mapping from the buffered data to the StatusProperty
     *
     * @param aReadBuffer the data to map
     * @param timestamp   the current timestamp
     * @throws DataException
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The value is taken from the parent AudioData, not from aReadBuffer.
        key = ((AudioData)data.getParent()).getMaxPeakValue();
        // The value is negated and floored at -63, then narrowed to byte. For example a maximum
        // peak of 20 gives -20, 70 gives -63, and -5 gives 5.
        key = (byte)Math.max(-63, -key);

        setData(key, timestamp);

    }

    /**
     * Compares a value to the threshold
     *
     * @param value the 8-bit value
     * @return true when the value is considered a higher value than the threshold level; or when
     * the value is considered the same as the threshold value; false otherwise.
     */
    protected boolean compare(final int value) {
        // Unit conversion depends on the parent audio data being digital or analog.
        AudioData audioData = (AudioData)parentData;
        int threshold = thresholdStatus.getThreshold();

        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" compares against the raw threshold.
        if (unit != null && !unit.equals("dBFS")) {
            if (audioData.isDigital())
            {
                if (unit.equals("dB"))
                {
                    // For digital audio, only "dB" is shifted. For example a threshold of -10 with
                    // zeroVuDBFS -20 gives -30.
                    threshold += audioData.getZeroVuDBFS();
                }
            }
            else
            {
                if (unit.equals("dB"))
                {
                    // Only the right-channel zero reference is used. For example a threshold of 2,
                    // zeroRefRight 6 and zeroVuDBU 4 gives 0.
                    threshold = threshold - audioData.getZeroRefRight() + audioData.getZeroVuDBU();
                }
                else if (unit.equals("dBU"))
                {
                    // Any other analog unit leaves the threshold unchanged.
                    threshold -= audioData.getZeroRefRight();
                }
            }
        }

        // The test is inclusive: a value equal to the adjusted threshold counts as overload.
        return value >= threshold;
    }
}
