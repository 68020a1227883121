/*
 * Copies the program-description text of the current class from the parent page into this text
 * status, with the caller's timestamp. The byte buffer is not a source for the value.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

public final class VideoDataCCWSTPageDataMapper_progDescTxt extends com.briberia.monako.map.basic.DataDrivenTextStatusMapper
{
	public VideoDataCCWSTPageDataMapper_progDescTxt(java.lang.String theOID, com.briberia.monako.sam.TextStatusProperty aModelProperty, int index,
			com.briberia.monako.data.TextStatusData aDataProperty) throws com.briberia.monako.data.exception.DataException
	{
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Returns true every time, so the buffer never blocks mapping.
	 */
	@Override
	public boolean isReadable(java.nio.ByteBuffer aBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		return true;
	}

	/**
	 * data must be a TextStatusPrimitiveImpl with a CCWSTPageData parent, or a cast throws
	 * ClassCastException before the text is set.
	 */
	@Override
	public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException
	{
		((com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl) data).setText(((com.briberia.monako.data.entity.CCWSTPageData) data.getParent()).getXDSText(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.PROGRAM_DESC), timestamp);
	}
}
