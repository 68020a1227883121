package com.briberia.monako.map.generated.KXIP4_11_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Publishes the memory status, which sits alongside the MemoryUsage text mapper.
 */
public final class SysInfoDataMapper_MemoryStatus extends DataDrivenStatusPropertyMapper
{
	private byte key;
	
	
	/**
	 * Instantiates a new SysInfoDataMapper_MemoryStatus
	 *
	 * @param theOID The OID for the current entity
	 * @param theStatusProperty The SAM representation of the mapper's status property
	 * @param index The index of the mapper's value in the property collection held by the parent mapper
	 * @param theURI URI holding the absolute position of the mapper in the information model
	 * @param theStatus The data container for the mapper's status
	 * @param theStatusRegistry The registry of statuses
	 * @param debouncer The debouncer handed to the parent mapper
	 *
	 * @throws DataException If DataException occurs when dataProperty is accessed
	 */
	public SysInfoDataMapper_MemoryStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Map method
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		
		// The status is taken from the parent SysInfoData, not from aReadBuffer, and a parent of
		// any other type throws ClassCastException.
		this.key = ((SysInfoData)this.data.getParent()).getMemoryStatus();
		// key holds only the latest mapped status, since every call overwrites it.
		this.setData(this.key, timestamp);
	}

}
