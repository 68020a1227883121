/*
 * Publishes the displayable bitrate of the parent BitrateData as a text status. isReadable always
 * returns true, so map runs without checking the buffer, and map never reads it.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

	public Scte35ESDataBitrateDataMapper_bitrateText(String theOID,
			TextStatusProperty aModelProperty,
			int index,
			TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
		
	}

	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

	/**
	 * The text comes only from the parent entity, so it shows the last values written there. A
	 * parent that is not a BitrateData makes the cast throw ClassCastException.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)this.data).setText(((BitrateData)this.data.getParent()).getDisplayableBitrate(),timestamp);
	}

}
