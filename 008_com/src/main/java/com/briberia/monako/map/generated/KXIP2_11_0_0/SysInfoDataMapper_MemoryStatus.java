/*
 * Passes the memory status byte of the parent SysInfoData entity, with the caller's timestamp, to
 * the inherited setData. The read buffer is ignored. The debouncer and registry given to the
 * constructor are only forwarded to the superclass.
 */
package com.briberia.monako.map.generated.KXIP2_11_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class SysInfoDataMapper_MemoryStatus extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the last status byte read by map; each call overwrites it.
	 */
	private byte key;

	public SysInfoDataMapper_MemoryStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Throws ClassCastException if the parent of data is not a SysInfoData.
		key = ((SysInfoData)data.getParent()).getMemoryStatus();
		super.setData(key, timestamp);
	}
}
