package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * 
 * Text based string mapper. 
 * 
 *
 */
public final  class DVBDataBitrateDataMapper_bitrateText
extends DataDrivenTextStatusMapper {

	/** 
	 * 
	 * @param theOID
	 * @param aModelProperty
	 * @param index
	 * @param aDataProperty
	 * @throws DataException 
	 */
	public DVBDataBitrateDataMapper_bitrateText(final String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
	throws DataException{
		// Text comes from the parent BitrateData's getDisplayableBitrate. map never reads its
		// buffer argument.
		super(theOID, aModelProperty, index, aDataProperty);
	}
	
	
	
	/**
	 * Determines, whether this property is readable from the given buffer.
	 * This mapper is always considered readable.
	 * @param aBuffer The buffer containing the data for readability determination.
	 * @param timestamp
	 * @return true, if the property is readable in the given buffer, otherwise false.
	 * @throws DataException
	 */
	public boolean isReadable(final ByteBuffer aBuffer, long timestamp)
	throws DataException {
		// Always readable, since map does not depend on buffer contents.
		return true;
	}
	
	/** 
	 * @see com.briberia.monako.map.AbstractEntityPropertyMapper#map(java.nio.ByteBuffer)
	 */
	public void map(final ByteBuffer aReadBuffer, long timestamp)
	throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((BitrateData)data.getParent()).getDisplayableBitrate(), timestamp);
	}
	
}
