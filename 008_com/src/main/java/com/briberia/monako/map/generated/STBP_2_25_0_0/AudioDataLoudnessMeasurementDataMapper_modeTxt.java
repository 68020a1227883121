/*
 * Publishes a loudness measurement's mode as text status data. Each map call pulls the byte mode
 * from the LoudnessMeasurementData parent of the inherited data field and passes it with the
 * timestamp to setData.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper
{
    
    /**
     * A byte rather than a float, matching the return type of getMode, so setData receives a byte
     * here.
     */
    private byte key;
    
    public AudioDataLoudnessMeasurementDataMapper_modeTxt(final String theOID,
                                                                      final TextStatusProperty aModelProperty,
                                                                      final int index,
                                                                      final TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    

    @Override
    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // The cast to LoudnessMeasurementData throws ClassCastException if the parent entity is of
        // any other type.
        key = ((LoudnessMeasurementData)data.getParent()).getMode();
        setData(key, timestamp);
    }
}
