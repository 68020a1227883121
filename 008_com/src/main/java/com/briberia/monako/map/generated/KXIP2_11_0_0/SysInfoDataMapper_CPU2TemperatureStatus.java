/*
 * Reads the CPU temperature status byte at index 1 from the parent SysInfoData entity and passes
 * it, with the caller's timestamp, to the inherited setData. The read buffer is ignored. The
 * debouncer and registry given to the constructor are only forwarded to the superclass.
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

public final class SysInfoDataMapper_CPU2TemperatureStatus extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the last status byte read by map; each call overwrites it.
	 */
	private byte key;

	public SysInfoDataMapper_CPU2TemperatureStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Index 1 selects the second entry; the cast throws ClassCastException if the parent is
		// not a SysInfoData.
		key = ((SysInfoData)data.getParent()).getCPUTemperatureStatus(1);
		super.setData(key, timestamp);
	}
}
