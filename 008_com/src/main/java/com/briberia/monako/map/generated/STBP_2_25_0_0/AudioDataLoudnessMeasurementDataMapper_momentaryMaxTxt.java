/*
 * Publishes a loudness measurement's momentary maximum as text status data. The map method reads
 * it from the LoudnessMeasurementData parent of the inherited data field and hands it, along with
 * the given timestamp, to setData.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_momentaryMaxTxt extends DataDrivenTextStatusMapper
{
    
    /**
     * Stores the momentary maximum fetched by the last map call. Each later call overwrites it.
     */
    private float key;
    
    public AudioDataLoudnessMeasurementDataMapper_momentaryMaxTxt(final String theOID,
                                                                      final TextStatusProperty aModelProperty,
                                                                      final int index,
                                                                      final TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    

    @Override
    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // The value is taken from the parent's current state. A parent of any other type fails the
        // cast with ClassCastException before setData runs.
        key = ((LoudnessMeasurementData)data.getParent()).getMomentaryMax();
        setData(key, timestamp);
    }
}
