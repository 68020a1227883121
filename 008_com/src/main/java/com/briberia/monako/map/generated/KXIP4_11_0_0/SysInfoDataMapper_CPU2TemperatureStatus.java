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
 * Publishes the second CPU's temperature status, paired with the CPU2Temperature text mapper.
 */
public final class SysInfoDataMapper_CPU2TemperatureStatus extends DataDrivenStatusPropertyMapper
{
	private byte key;
	
	
	/**
	 * Instantiates a new SysInfoDataMapper_CPU2TemperatureStatus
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
	public SysInfoDataMapper_CPU2TemperatureStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Map method
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		
		// Index 1 has to stay in step with CPU2Temperature so that the status and the text refer
		// to the same CPU. aReadBuffer is not read, and the parent must be a SysInfoData.
		this.key = ((SysInfoData)this.data.getParent()).getCPUTemperatureStatus(1);
		// The byte kept in key is the value passed on, so key always reflects the last status
		// mapped.
		this.setData(this.key, timestamp);
	}

}
