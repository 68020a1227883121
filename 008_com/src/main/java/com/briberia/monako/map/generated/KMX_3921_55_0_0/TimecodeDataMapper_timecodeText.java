/*
 * Exposes the parent timecode entity's frameless timecode as a text status. map ignores the read
 * buffer and copies the parent TimecodeData's frameless timecode into the text primitive with the
 * poll timestamp. The text is whatever the parent last parsed, so the parent must be mapped first
 * for the value to be current.
 */
package com.briberia.monako.map.generated.KMX_3921_55_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TimecodeDataMapper_timecodeText
extends com.briberia.monako.map.basic.DataDrivenTextStatusMapper
{
    public TimecodeDataMapper_timecodeText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * This always returns true, whatever the buffer holds, because the text comes from the parent
     * entity and not from buffer bytes.
     */
    public boolean isReadable(java.nio.ByteBuffer aBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
    {
        return true;
    }

    /**
     * @param: aReadBuffer - ByteBuffer with monitoring data for this device.
     */
    public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
    {
        ((TextStatusPrimitiveImpl)data).setText(((TimecodeData)data.getParent()).getFramelessTimecode(), timestamp);   
    }

}
