/*
 * Copies the station-ID text of the current class from the parent page into this text status, with
 * the caller's timestamp. The byte buffer does not feed the value.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

public final class VideoDataCCWSTPageDataMapper_stationIdTxt extends com.briberia.monako.map.basic.DataDrivenTextStatusMapper
{
	public VideoDataCCWSTPageDataMapper_stationIdTxt(java.lang.String theOID, com.briberia.monako.sam.TextStatusProperty aModelProperty, int index,
			com.briberia.monako.data.TextStatusData aDataProperty) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Always true, so readiness never depends on the buffer or the timestamp.
	 */
	@Override
	public boolean isReadable(java.nio.ByteBuffer aBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		return true;
	}

	/**
	 * data must be a TextStatusPrimitiveImpl whose parent is a CCWSTPageData; either cast can
	 * otherwise throw ClassCastException before the text is set.
	 */
	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		((com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl) data).setText(((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSText(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.STATION_ID), timestamp);
	}
}
