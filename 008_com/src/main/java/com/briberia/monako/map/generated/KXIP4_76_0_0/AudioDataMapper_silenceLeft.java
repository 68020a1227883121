package com.briberia.monako.map.generated.KXIP4_76_0_0;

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
 * Monako data-driven mapper for a Thresholded (Status) Property.
 * <p/>
 * This mapper is coded to map an User Data Packet property, "silenceLeft", 
 * which returns the current peak level for the left channel in broadcasting units
 * for an incoming source.
 */
public final class AudioDataMapper_silenceLeft extends DataDrivenThresholdStatusPropertyMapper
{
    /** Storage for the key used to perform comparison. */
    private int key;

    /**
     * Creates a new instance.
     * 
     * @param theOID the OID of the model attribute to map for; if null or empty, 
     *one will be generated for it
     * @param theStatusProperty the status property to map for
     * @param index the index at which the mapper is referencing the encoded data
     * @param theURI the system URI for network addressability by pollers/filters
     * @param theStatus the status to map into
     * @param theStatusRegistry the status registry into which status data updates 
     * should be recorded, this may be null if no registry exists
     * @param debouncer the filter with which monako data will asynchronously be 
     * passed when it is received
     */
    public AudioDataMapper_silenceLeft(String theOID,
            ThresholdStatusProperty theStatusProperty,
            int index,
            URINode theURI,
            ThresholdStatusData theStatus,
            StatusRegistry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
     * {@inheritDoc}
     */
    
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        AudioData audioData = ((AudioData) data.getParent());
        // Peak of channel 0 at the left position, taken from the parent AudioData rather than from
        // the buffer.
        key = audioData.getPeakValue(0, AudioChannelSpaceLocation.LEFT);
        // The invalidValue check must come before the range step, because negation and clamping
        // would change the sentinel. An invalid peak resets the status instead of comparing it.
        if (key != invalidValue)
        {
            // Range it
            key = (byte) Math.max(-63, -key);
    
            // Reached only with a valid peak, already negated and clamped to no lower than -63.
            // For example, a peak of 12 becomes -12.
            setData(key, timestamp);
        }
        else
        {
            // Data not yet available
            reset(timestamp);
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
        // "dB", by adding getZeroVuDBFS().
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
                // Analog conversions use the left channel's zero reference. For example, threshold
                // -30 dB with zeroRefLeft 4 and zeroVuDBU 4 gives -30.
                if (unit.equals("dB"))
                {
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
        // Silence matches at or below the converted threshold, including equality.
        return value <= threshold;
    }

}
