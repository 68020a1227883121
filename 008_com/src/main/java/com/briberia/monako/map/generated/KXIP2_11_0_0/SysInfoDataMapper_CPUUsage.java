/*
 * Fills a text status with the CPU usage text of the parent SysInfoData entity, stamped with the
 * caller's timestamp. The read buffer is never read, so the text reflects whatever the parent
 * entity last held.
 */
package com.briberia.monako.map.generated.KXIP2_11_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class SysInfoDataMapper_CPUUsage extends DataDrivenTextStatusMapper {

	public SysInfoDataMapper_CPUUsage(String theOID,TextStatusProperty aModelProperty,int index, TextStatusData aDataProperty) throws DataException{
		super(theOID,aModelProperty,index,aDataProperty);
	}

	/**
	 * Returns true for any buffer, since map does not read it.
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
		((TextStatusPrimitiveImpl)data).setText(((SysInfoData)data.getParent()).getCPUUsage(), timestamp);
	}
}
