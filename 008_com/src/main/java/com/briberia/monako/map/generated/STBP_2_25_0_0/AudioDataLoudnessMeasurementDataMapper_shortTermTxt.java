/*
 * Publishes a loudness measurement's short-term value as text status data. The map method reads it
 * from the LoudnessMeasurementData parent of the inherited data field and forwards it with the
 * timestamp through setData.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper
{
    
    /**
     * The short-term value captured by the most recent map call, overwritten each time.
     */
    private float key;
    
    public AudioDataLoudnessMeasurementDataMapper_shortTermTxt(final String theOID,
                                                                      final TextStatusProperty aModelProperty,
                                                                      final int index,
                                                                      final TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    

    @Override
    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // A parent of another type makes this cast throw ClassCastException. Otherwise the
        // parent's current short-term value is used.
        key = ((LoudnessMeasurementData)data.getParent()).getShortTerm();
        setData(key, timestamp);
    }
}
