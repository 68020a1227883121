package com.briberia.monako.map.generated.KXIP4_76_0_0;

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
 * Monako data-driven mapper for a Thresholded (Status) Property.
 * <p/>
 * This mapper is coded to map a User Data Packet property, "overallSilence", 
 * which returns a maximum value of the list of peak levels (left and right) in broadcasting units
 * for an incoming source.
 */
public final class AudioDataMapper_overallSilence extends DataDrivenThresholdStatusPropertyMapper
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
    public AudioDataMapper_overallSilence(String theOID,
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
        // Takes the largest peak of the parent AudioData, negates it and clamps it so it never
        // drops below -63 before the byte cast. For example, a peak of 20 becomes -20 and a peak
        // of 70 becomes -63. No buffer bytes are read.
        key = ((AudioData) data.getParent()).getMaxPeakValue();
        
        // Range it
        key = (byte) Math.max(-63, -key);

        // Unlike the per-channel silence mappers there is no invalidValue check, so every call
        // passes the value to setData.
        setData(key, timestamp);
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
        // A null unit or "dBFS" leaves the threshold unchanged. On a digital source only "dB" is
        // converted, so "dBU" is also used as is.
        if (null != unit && !unit.equals("dBFS"))
        {
            if (audioData.isDigital())
            {
                if (unit.equals("dB"))
                {
                    // For example, a -20 dB threshold with getZeroVuDBFS() of -18 becomes -38.
                    threshold += audioData.getZeroVuDBFS();
                }
            }
            else
            {
                if (unit.equals("dB"))
                {
                    // Analog thresholds here use the right channel's zero reference. With
                    // threshold -20, zeroRefRight 4 and zeroVuDBU 4 the result is -20 - 4 + 4 =
                    // -20.
                    threshold = threshold
                            - audioData.getZeroRefRight()
                            + audioData.getZeroVuDBU();
                }
                else if (unit.equals("dBU"))
                {
                    threshold = threshold
                            - audioData.getZeroRefRight();
                }
            }
        }
        // Silence matches at or below the converted threshold, including equality.
        return value <= threshold;
    }

}
