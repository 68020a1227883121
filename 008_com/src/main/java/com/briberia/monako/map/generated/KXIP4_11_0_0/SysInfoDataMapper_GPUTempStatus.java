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
 * Publishes the GPU temperature status, paired with the GPUTemp text mapper.
 */
public final class SysInfoDataMapper_GPUTempStatus extends DataDrivenStatusPropertyMapper
{
	private byte key;
	
	
	/**
	 * Instantiates a new SysInfoDataMapper_GPUTempStatus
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
	public SysInfoDataMapper_GPUTempStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Map method
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		
		// The status comes from the parent SysInfoData and the buffer is not consumed. The parent
		// must be a SysInfoData or the cast throws ClassCastException.
		this.key = ((SysInfoData)this.data.getParent()).getGPUTempStatus();
		// key stores the byte passed on with this timestamp, and it is replaced on each map call.
		this.setData(this.key, timestamp);
	}

}
