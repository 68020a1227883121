/*
 * Copies the PROGRAM_NAME text of the current class from the parent page into this text status,
 * stamped with the caller's timestamp. The byte buffer does not feed the value.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

public final class VideoDataCCWSTPageDataMapper_netwrkProgTxt extends com.briberia.monako.map.basic.DataDrivenTextStatusMapper
{
	public VideoDataCCWSTPageDataMapper_netwrkProgTxt(java.lang.String theOID, com.briberia.monako.sam.TextStatusProperty aModelProperty, int index,
			com.briberia.monako.data.TextStatusData aDataProperty) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Unconditionally true, so readiness never depends on the buffer.
	 */
	@Override
	public boolean isReadable(java.nio.ByteBuffer aBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		return true;
	}

	/**
	 * Casts data to TextStatusPrimitiveImpl and its parent to CCWSTPageData; either mismatch
	 * throws ClassCastException and no text is set.
	 */
	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		((com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl) data).setText(((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSText(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.PROGRAM_NAME), timestamp);
	}
}
