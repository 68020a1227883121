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
 * Publishes the first CPU's temperature status as a status value, paired with the CPU1Temperature
 * text mapper.
 */
public final class SysInfoDataMapper_CPU1TemperatureStatus extends DataDrivenStatusPropertyMapper
{
	private byte key;
	
	
	/**
	 * Instantiates a new SysInfoDataMapper_CPU1TemperatureStatus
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
	public SysInfoDataMapper_CPU1TemperatureStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * Map method
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		
		// Index 0 must match the index used by CPU1Temperature, or the text and its status would
		// describe different CPUs. The buffer is unused, and a parent that is not SysInfoData
		// throws ClassCastException.
		this.key = ((SysInfoData)this.data.getParent()).getCPUTemperatureStatus(0);
		// key holds the last status mapped, and that same byte is what is handed on with this
		// timestamp.
		this.setData(this.key, timestamp);
	}

}
