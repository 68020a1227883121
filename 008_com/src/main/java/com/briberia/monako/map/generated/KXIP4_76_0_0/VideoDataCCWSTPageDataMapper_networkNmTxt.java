/*
 * Copies the network-name text of the current class from the parent page into this text status,
 * with the caller's timestamp. The byte buffer is not read.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

public final class VideoDataCCWSTPageDataMapper_networkNmTxt extends com.briberia.monako.map.basic.DataDrivenTextStatusMapper
{
	public VideoDataCCWSTPageDataMapper_networkNmTxt(java.lang.String theOID, com.briberia.monako.sam.TextStatusProperty aModelProperty, int index,
			com.briberia.monako.data.TextStatusData aDataProperty) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Always true, so the buffer never blocks mapping for this status.
	 */
	@Override
	public boolean isReadable(java.nio.ByteBuffer aBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		return true;
	}

	/**
	 * Needs data to be a TextStatusPrimitiveImpl and its parent a CCWSTPageData; otherwise a cast
	 * throws ClassCastException before any text is set.
	 */
	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		((com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl) data).setText(((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSText(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.NETWORK_NAME), timestamp);
	}
}
