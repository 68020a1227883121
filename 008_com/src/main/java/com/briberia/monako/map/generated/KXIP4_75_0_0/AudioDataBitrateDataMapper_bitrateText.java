/*
 * Text mapper that shows the displayable bitrate of the parent BitrateData; it never reads the
 * buffer.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper
{
    
//    Constructors
		 
    public AudioDataBitrateDataMapper_bitrateText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty); 
    }
	
	
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
	{
		// Readability never depends on the buffer contents, because the text comes from the parent
		// entity.
		return true; // Data driven mapper 
	}

	
	/**
	 * The buffer is ignored, and the text is whatever the parent reports at the moment of the
	 * call. The parent must be a BitrateData and data a TextStatusPrimitiveImpl, or the casts
	 * throw ClassCastException.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
//		 set the displayable bitrate of the parent as text
		((TextStatusPrimitiveImpl)data).setText(((BitrateData)data.getParent()).getDisplayableBitrate(), timestamp);
		
	}

	
}
