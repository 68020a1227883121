package com.briberia.monako.map.generated.KXIP4_11_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Publishes GPU usage as text taken from the parent SysInfoData.
 */
public final class SysInfoDataMapper_GPUUsage extends DataDrivenTextStatusMapper
{
	

	/**
	 * Instantiates a new SysInfoDataMapper_GPUUsage
	 *
	 * @param theOID The OID for the current entity
	 * @param aModelProperty The SAM representation of the mapper's property
	 * @param index The index of the mapper's value in the property collection held by the parent mapper
	 * @param aDataProperty The data container for the mapper's value
	 *
	 * @throws DataException If DataException occurs when dataProperty is accessed
	 */
	public SysInfoDataMapper_GPUUsage(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
			throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Say if current property is readable or not
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
	{
		// Returns true unconditionally, because the usage text does not depend on aBuffer.
		return true;
	}

	/**
	 * Map method
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		 ((TextStatusPrimitiveImpl) this.data).setText(((SysInfoData) this.data.getParent()).getGPUUsage(), timestamp);

	}

}
