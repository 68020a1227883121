/*
 * Publishes the bitrate of the parent BitrateData as text status. map ignores the read buffer and
 * copies the parent's displayable bitrate string, with the timestamp, into its own text primitive,
 * so it should run after the parent entity has been updated, or it shows the previous value.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/*
 * Mapper class for derived text status data
 */
public final class AudioDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

	public AudioDataBitrateDataMapper_bitrateText (String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super (theOID, aModelProperty, index, aDataProperty);
	}
	
	/**
	 * Always true, so no buffer content ever keeps map from running.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}
	
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		((TextStatusPrimitiveImpl)data).setText( ((BitrateData) data.getParent()).getDisplayableBitrate(),timestamp );
	}

} // AudioDataBitrateDataMapper_bitrateText{class}
