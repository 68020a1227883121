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
 * Publishes the power supply status. There is a single value with no index, and no text mapper is
 * paired with it.
 */
public final class SysInfoDataMapper_PSUStatus extends DataDrivenStatusPropertyMapper
{
	private byte key;
	
	
	/**
	 * Instantiates a new SysInfoDataMapper_PSUStatus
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
	public SysInfoDataMapper_PSUStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Map method
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		
		// The read buffer is ignored and the status is pulled from the parent SysInfoData, so the
		// parent must be of that type or the cast throws ClassCastException.
		this.key = ((SysInfoData)this.data.getParent()).getPSUStatus();
		// key keeps the most recent status until the next map call replaces it.
		this.setData(this.key, timestamp);
	}

}
