/*
 * Passes the GPU temperature status byte from the parent SysInfoData to setData along with the
 * timestamp. The buffer is not read. The constructor forwards the status property, URI, status
 * data, registry and debouncer unchanged to the superclass.
 */
package com.briberia.monako.map.generated.KXIP6_11_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class SysInfoDataMapper_GPUTempStatus extends DataDrivenStatusPropertyMapper{

	/**
	 * Keeps the byte most recently handed to setData.
	 */
	private byte key;
	
		public SysInfoDataMapper_GPUTempStatus(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws com.briberia.monako.data.exception.DataException{
			super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
		}
		
		public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
			// Throws ClassCastException if data's parent is not a SysInfoData; aReadBuffer is
			// never touched.
			key = ((SysInfoData)data.getParent()).getGPUTempStatus();
			this.setData(key, timestamp);
		}


}
