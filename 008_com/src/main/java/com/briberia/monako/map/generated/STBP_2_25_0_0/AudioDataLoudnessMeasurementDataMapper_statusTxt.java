/*
 * Publishes a loudness measurement's status as text status data. On each map call it takes the
 * byte status from the LoudnessMeasurementData parent of the inherited data field and passes it
 * with the timestamp to setData.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper
{
    
    /**
     * Declared as a byte to match the return type of getStatus, so the byte form of setData is
     * used.
     */
    private byte key;
    
    public AudioDataLoudnessMeasurementDataMapper_statusTxt(final String theOID,
                                                                      final TextStatusProperty aModelProperty,
                                                                      final int index,
                                                                      final TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    

    @Override
    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        // The cast throws ClassCastException if the parent entity is not a
        // LoudnessMeasurementData, and setData is then skipped.
        key = ((LoudnessMeasurementData)data.getParent()).getStatus();
        setData(key, timestamp);
    }
}
