package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.ThresholdStatusMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Monako data-driven mapper for a Thresholded (Status) Property.
 * <p/>
 * This mapper is coded to map an User Data Packet property property "overloadLeft", which
 * returns the Left Channel Peak quantity in Broadcasting Units for an incoming source.
 */
public final class AudioDataMapper_overloadLeft  extends ThresholdStatusMapper
{

    /**
     * Creates a new instance.
     * 
     * @param theOID
     *            the OID of the model attribute to map for; if null or empty, one
     *            will be generated for it
     * @param theThresholdStatus 
     *            the threshold status to use for comparison and status mapping
     * @param index
     *            the index at which the mapper is referencing the encoded data
     * @param theURI
     *            the system URI for network addressability by pollers/filters
     * @param theStatus
     *            the status to map into
     * @param theStatusRegistry
     *            the status registry into which status data updates should be
     *            recorded, this may be null if no registry exists
     * @param debouncer the filter with which monako data will asynchronously be 
     * passed when it is received            
     */
    public AudioDataMapper_overloadLeft(String theOID,
    		ThresholdStatusProperty theThresholdStatus,
    		int index,
            URINode theURI,
            ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException
    {
        super(
        		theOID,
        		theThresholdStatus,
        		index, 
        		theURI, 
        		theStatus,
        		theStatusRegistry,
        		debouncer);
    }
    
    /**
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // Reads the byte at inputIndex as unsigned b and computes ceil(b / 2), then negates it and
        // clamps it at -63, giving a value from -63 to 0. For example, 0x07 gives 3 + 1 = 4, so
        // -4, while 0xFF gives 128 and is clamped to -63.
        maskedValue = (byte) Math.max(-63,
                -(((aReadBuffer.get(inputIndex)& 0x00FF) >>> 1)  + (((aReadBuffer.get(inputIndex) & 0x00FF) & 0x01))));
        
        // The state comes from the debounced key, not directly from the value just read.
        int key = debounce(maskedValue, timestamp);

        // Only two keys are handled: 10 sets LEVEL_NORMAL and 30 sets LEVEL_ERROR.
        switch (key)
        {
            case 10:
                statusData.updateState(StatusState.LEVEL_NORMAL, timestamp);
                break;
            case 30:
                statusData.updateState(StatusState.LEVEL_ERROR, timestamp);
                break;

            // Any other key throws IllegalStateException instead of leaving the current state in
            // place.
            default:
                throw new IllegalStateException(
                        "Programming error: Unknown state key value: " + key);
        }
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean compare(int value)
    {
        // Take into account possible different units for thresholds
        AudioData audioData = (AudioData) parentData;
        int threshold = thresholdStatus.getThreshold();
        String unit = thresholdStatus.getUnit();
        // A null unit or "dBFS" keeps the threshold as is, and a digital source converts only
        // "dB".
        if (null != unit && !unit.equals("dBFS"))
        {
            if (audioData.isDigital())
            {
                if (unit.equals("dB"))
                {
                    threshold += audioData.getZeroVuDBFS();
                }
            }
            else
            {
                // Analog conversions use the left channel's zero reference, matching this mapper's
                // channel.
                if (unit.equals("dB"))
                {
                    // For example, threshold -10 dB with zeroRefLeft 4 and zeroVuDBU 4 gives -10 -
                    // 4 + 4 = -10.
                    threshold = threshold
                            - audioData.getZeroRefLeft()
                            + audioData.getZeroVuDBU();
                }
                else if (unit.equals("dBU"))
                {
                    threshold = threshold
                            - audioData.getZeroRefLeft();
                }
            }
        }
        // Overload matches at or above the converted threshold, the opposite direction to the
        // silence mappers.
        return value >= threshold;
    }
    
}
