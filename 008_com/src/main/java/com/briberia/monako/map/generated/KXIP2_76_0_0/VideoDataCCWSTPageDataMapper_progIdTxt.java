/*
 * Each map call replaces this status's text with a value taken from the parent entity, and
 * isReadable never refuses. The result therefore depends only on the parent's state when map runs,
 * not on any bytes read.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mirrors the parent CCWSTPageData's CURRENT PROGRAM_ID text into this status. The read buffer is
 * ignored.
 */
public final class VideoDataCCWSTPageDataMapper_progIdTxt extends DataDrivenTextStatusMapper
{
	public VideoDataCCWSTPageDataMapper_progIdTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}
	
	/**
	 * Returns true for every buffer and timestamp, because map does not read the buffer at all.
	 */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
	{		
		return true;
	}

	/**
	 * Needs the inherited data to be a TextStatusPrimitiveImpl whose parent is a CCWSTPageData;
	 * otherwise a cast throws ClassCastException.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		((TextStatusPrimitiveImpl)data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.PROGRAM_ID), timestamp);
	}
}
