/*
 * Fills a text status with the CPU temperature at index 1 of the parent SysInfoData entity, which
 * is the only difference from the index 0 mapper. The value is stamped with the caller's
 * timestamp, and the read buffer plays no part.
 */
package com.briberia.monako.map.generated.KXIP2_11_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class SysInfoDataMapper_CPU2Temperature extends DataDrivenTextStatusMapper {

	public SysInfoDataMapper_CPU2Temperature(String theOID,TextStatusProperty aModelProperty,int index, TextStatusData aDataProperty) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);
	}

	/**
	 * Always true, since map never reads the buffer.
	 */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

	/**
	 * Both casts throw ClassCastException unless data is a TextStatusPrimitiveImpl whose parent is
	 * a SysInfoData.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((SysInfoData)data.getParent()).getCPUTemperature(1), timestamp);
	}
}
