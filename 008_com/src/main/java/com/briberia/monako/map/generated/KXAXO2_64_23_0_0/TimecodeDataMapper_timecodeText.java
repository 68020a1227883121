package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper that updates the formatted output value for timecode samples,
 * using the frameless timecode of the parent timecode data.
 * 
 * @generated
 */
public final class TimecodeDataMapper_timecodeText extends DataDrivenTextStatusMapper
{
    public TimecodeDataMapper_timecodeText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }
    
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
    {
        return true;
    }
    
    /**
     * Set the new text status visible to the application
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        ((TextStatusPrimitiveImpl) data).setText(((TimecodeData)data.getParent()).getFramelessTimecode(), timestamp);
    }
    
    
    
}
