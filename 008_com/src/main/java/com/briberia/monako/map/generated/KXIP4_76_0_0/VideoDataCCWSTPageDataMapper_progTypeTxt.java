/*
 * Copies the program-type text of the current class from the parent page into this text status,
 * stamped with the caller's timestamp. The byte buffer is not a source for the value.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

public final class VideoDataCCWSTPageDataMapper_progTypeTxt extends com.briberia.monako.map.basic.DataDrivenTextStatusMapper
{
	public VideoDataCCWSTPageDataMapper_progTypeTxt(java.lang.String theOID, com.briberia.monako.sam.TextStatusProperty aModelProperty, int index,
			com.briberia.monako.data.TextStatusData aDataProperty) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Returns true unconditionally, so the buffer's contents never block mapping.
	 */
	@Override
	public boolean isReadable(java.nio.ByteBuffer aBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		return true;
	}

	/**
	 * A ClassCastException follows unless data is a TextStatusPrimitiveImpl and its parent a
	 * CCWSTPageData; in that case no text is set.
	 */
	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		((com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl) data).setText(((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSText(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.PROGRAM_TYPE), timestamp);
	}
}
