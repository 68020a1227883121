/*
 * Publishes a loudness measurement's momentary value as text status data. Each map call copies the
 * value from the LoudnessMeasurementData parent of the inherited data field into key and passes it
 * with the timestamp to setData.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_momentaryTxt extends DataDrivenTextStatusMapper
{
    
    /**
     * Holds the momentary value from the latest map call. Every call replaces it.
     */
    private float key;
    
    public AudioDataLoudnessMeasurementDataMapper_momentaryTxt(final String theOID,
                                                                      final TextStatusProperty aModelProperty,
                                                                      final int index,
                                                                      final TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    

    @Override
    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // Throws ClassCastException if the parent is not a LoudnessMeasurementData. Otherwise it
        // reads the parent's value as it stands at call time.
        key = ((LoudnessMeasurementData)data.getParent()).getMomentary();
        setData(key, timestamp);
    }
}
