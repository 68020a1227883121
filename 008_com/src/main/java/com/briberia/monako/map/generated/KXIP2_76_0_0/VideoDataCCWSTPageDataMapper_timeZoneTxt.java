/*
 * Copies the parent CCWSTPageData's current XDS time zone text into this mapper's text status. The
 * value comes from the parent entity with class CURRENT and type TIMEZONE, not from the read
 * buffer.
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

public final class VideoDataCCWSTPageDataMapper_timeZoneTxt extends DataDrivenTextStatusMapper
{
	public VideoDataCCWSTPageDataMapper_timeZoneTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
			throws DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Always reports the buffer as readable, whatever its size or content.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
	{
		return true;
	}

	/**
	 * The casts assume the data is a TextStatusPrimitiveImpl with a CCWSTPageData parent, and fail
	 * with ClassCastException otherwise.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData) data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.TIMEZONE), timestamp);
	}
}
