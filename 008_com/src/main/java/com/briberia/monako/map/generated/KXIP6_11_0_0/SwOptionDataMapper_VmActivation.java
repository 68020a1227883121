/*
 * Same pattern as the other option-state mappers. map skips the buffer, asks the parent
 * SwOptionData for the state of this mapper's data object, and records that byte with the
 * timestamp through setData.
 */
package com.briberia.monako.map.generated.KXIP6_11_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

public final class SwOptionDataMapper_VmActivation extends DataDriveEntityPropertyMapper{

	/**
	 * Keeps the byte most recently passed to setData.
	 */
	private byte key;
		
		public SwOptionDataMapper_VmActivation(final String theOID, final ProbingProperty aModelProperty, final int index, final EntityPropertyData aDataProperty)throws com.briberia.monako.data.exception.DataException {
			super(theOID,aModelProperty, index, aDataProperty);
		}
		
		public void map(ByteBuffer aReadBuffer, long timestamp)
				throws DataException {	
			// The lookup is keyed by this mapper's own data, so each option property gets its own
			// state from the shared parent.
			key = ((SwOptionData)data.getParent()).getOptionState(data);
			this.setData(key, timestamp);
		}


}
