package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status property mappers 
 * extend {@link com.briberia.monako.map.basic.DataDrivenTextStatusMapper}. 
 */
public final class AudioDataBitrateDataMapper_bitrateText
    extends DataDrivenTextStatusMapper{
	/**
	 * Constructor just to provide better readability of the transcoding file
	 * @param theOID of the mapper -- just to simplify debugging the decoding
	 * @param aModelProperty the SAM property 
	 * @param index relative to parent that must be included in this OID
	 */ 
    public AudioDataBitrateDataMapper_bitrateText(String theOID,
			TextStatusProperty aModelProperty,
			int index,
			TextStatusData aDataProperty 			
			) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);
	}
    
    /**
     * Consider this property mapper always readable.
     * 
     * @param aBuffer the staging buffer
     * @param timestamp the timestamp of the UDP packet
     * @return always true
     * @throws DataException not thrown here
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException{
        // Readability does not depend on the buffer, because the text comes from the parent data,
        // so the buffer content is never checked.
        return true;
    }
	
    
    /**
     * Maps a text status property. Simple flags or identifiers
     * can be mapped to a textMap. Bit slices can be not supported
     * some there are some limitations on the transcoding of these
     * properties 
     * 
     * @param aReadBuffer the staging buffer
     * @param timestamp must match entity data status timestamp to be compared
     * 
     */    
    public void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException{
        // The text comes from the parent BitrateData, not from the buffer, so it shows what the
        // parent holds when this runs. A parent of another type fails the cast.
        String displayableBitrate = ((BitrateData)data.getParent()).getDisplayableBitrate();
        ((TextStatusPrimitiveImpl)data).setText(displayableBitrate, timestamp);
    }
}
