package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps the displayable bitrate of the parent BitrateData (as java.lang.String) onto the text status property.
 *
 */
public final class VideoDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

	/**
	 * Constructor of the mapper
	 * 
	 * @param theOID the oid of the Property
	 * @param aModelProperty the modelProperty
	 * @param index the index of the property
	 * @param aDataProperty the data property
	 * @throws DataException
	 */
	public VideoDataBitrateDataMapper_bitrateText(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
		// No extra setup; map copies the parent's displayable bitrate as returned.
		super (theOID, aModelProperty, index, aDataProperty);
	}
	
	/**
	 * Checks if a property is readable.
	 * 
     * @param aBuffer the buffer to read from
     * @param timestamp the timstamp of the buffer
     * @return true if the property is readable, false otherwise
     * @throws DataException a dataexception
	 */
	@Override
	public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
		// Always true because the text comes from the parent BitrateData, not from the buffer. The
		// buffer never blocks this mapper.
		return true;
	}

	/**
	 * Map 
	 * 
	 * @param aReadBuffer a readbuffer
	 * @param timestamp the current timestamp
	 * @throws DataException any DataException
	 */
	@Override
	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) this.data).setText(((BitrateData) this.data.getParent()).getDisplayableBitrate(), timestamp);
		
	}
}
