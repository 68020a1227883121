package com.briberia.monako.map.generated.KXIP4_11_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Publishes the second CPU's temperature as text. Index 1 is CPU2; the CPU1 mapper uses index 0.
 */
public final class SysInfoDataMapper_CPU2Temperature extends DataDrivenTextStatusMapper
{
	

	/**
	 * Instantiates a new SysInfoDataMapper_CPU2Temperature
	 *
	 * @param theOID The OID for the current entity
	 * @param aModelProperty The SAM representation of the mapper's property
	 * @param index The index of the mapper's value in the property collection held by the parent mapper
	 * @param aDataProperty The data container for the mapper's value
	 *
	 * @throws DataException If DataException occurs when dataProperty is accessed
	 */
	public SysInfoDataMapper_CPU2Temperature(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
			throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Say if current property is readable or not
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
	{
		// Returns true without inspecting aBuffer, since the value is read from the parent
		// SysInfoData rather than the buffer.
		return true;
	}

	/**
	 * Map method
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		 ((TextStatusPrimitiveImpl) this.data).setText(((SysInfoData) this.data.getParent()).getCPUTemperature(1), timestamp);

	}

}
