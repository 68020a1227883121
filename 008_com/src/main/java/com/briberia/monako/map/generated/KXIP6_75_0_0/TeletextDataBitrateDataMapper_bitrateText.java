/*
 * Fills a text status with the displayable bitrate string of the parent BitrateData. isReadable
 * returns true for any buffer, so buffer content never holds map back. map ignores the buffer,
 * takes the text from the parent entity and stamps it with the given timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class TeletextDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

	public TeletextDataBitrateDataMapper_bitrateText ( String theOID, TextStatusProperty aModelProperty, int i, TextStatusData aDataProperty) throws DataException {
		
		super(theOID, aModelProperty, i, aDataProperty);
	}
	
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException	{return true;}
	
	/**
	 * The casts require this data to be a TextStatusPrimitiveImpl and its parent to be a
	 * BitrateData.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer,long timestamp) throws DataException	{
				
		((TextStatusPrimitiveImpl) this.data).setText(((BitrateData) this.data.getParent()).getDisplayableBitrate(),timestamp);
	}
}
