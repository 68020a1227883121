package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Monako data-driven mapper for a Thresholded (Status) Property.
 * <p/>
 * This mapper is coded to map an User Data Packet property, "DVBSubtitleConformance", 
 * which returns the value of DVBOutOfSpecThreshold entity property of the last report.
 */
public final class DVBDataMapper_DVBSubtitleConformance extends DataDrivenThresholdStatusPropertyMapper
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
    public DVBDataMapper_DVBSubtitleConformance(String theOID,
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
        // The key comes from the parent DVBData's out-of-spec threshold, not from the buffer.
        key = ((DVBData) data.getParent()).getDVBOutOfSpecThreshold();
        // Passed straight to setData, with no range step or invalid-value check, unlike the audio
        // mappers.
        setData(key, timestamp);
    }

    /**
     * {@inheritDoc}
     */
    protected boolean compare(int value)
    {
        // No unit conversion is applied; the raw configured threshold is used, and a value equal
        // to it already matches.
        return value >= thresholdStatus.getThreshold();
    }

}
