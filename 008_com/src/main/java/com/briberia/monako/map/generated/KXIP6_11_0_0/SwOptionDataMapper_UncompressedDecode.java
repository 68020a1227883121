/*
 * Reads an option-state byte from the parent SwOptionData and stores it on this property. map
 * ignores the read buffer, passes this mapper's own data object to getOptionState, and hands the
 * result to setData with the timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_11_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

public final class SwOptionDataMapper_UncompressedDecode extends DataDriveEntityPropertyMapper{

	/**
	 * Holds the last state byte passed to setData and keeps it between calls to map.
	 */
	private byte key;
		
		public SwOptionDataMapper_UncompressedDecode(final String theOID, final ProbingProperty aModelProperty, final int index, final EntityPropertyData aDataProperty)throws com.briberia.monako.data.exception.DataException {
			super(theOID,aModelProperty, index, aDataProperty);
		}
		
		public void map(ByteBuffer aReadBuffer, long timestamp)
				throws DataException {	
			// The parent must be a SwOptionData, or the cast throws ClassCastException.
			key = ((SwOptionData)data.getParent()).getOptionState(data);
			this.setData(key, timestamp);
		}


}
