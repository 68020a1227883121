/*
 * Publishes the parent BitrateData's displayable bitrate as the text of a text-status property.
 * isReadable accepts every buffer. map ignores the buffer and copies the string that the parent
 * data already holds, stamped with the given timestamp. The text therefore reflects whatever the
 * bitrate mapper last stored in the parent.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;

import java.nio.ByteBuffer;

public final class AudioDataBitrateDataMapper_bitrateText extends com.briberia.monako.map.basic.DataDrivenTextStatusMapper {

    public AudioDataBitrateDataMapper_bitrateText( String theOID, com.briberia.monako.sam.TextStatusProperty
            aModelProperty, int index, TextStatusData aDataProperty ) throws DataException {
        super( theOID, aModelProperty, index, aDataProperty );
    }
    
    @Override
    public boolean isReadable( ByteBuffer aBuffer, long timestamp ) throws DataException { 
        // No check on the buffer contents: every read is treated as readable.
        return true;
    }
    
    @Override
    public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException { 
        ( ( TextStatusPrimitiveImpl ) data ).setText( ( ( com.briberia.monako.data.entity.BitrateData ) data.getParent() ).getDisplayableBitrate(), timestamp );
    }    
    
}
