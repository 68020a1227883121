/*
 * Copies the text that the parent CCWSTPageData holds for the CURRENT XDS class and the PROGRAM_ID
 * type into this mapper's text primitive, stamped with the caller's timestamp.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

@SuppressWarnings("PMD.UselessOverridingMethod")
public final class VideoDataCCWSTPageDataMapper_progIdTxt extends DataDrivenTextStatusMapper {

	public VideoDataCCWSTPageDataMapper_progIdTxt(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}
	
	/**
	 * Returns true for any buffer and timestamp without looking at either.
	 */
	public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
		return true;
	}
	
	/**
	 * Two casts must hold: the data entity must be a TextStatusPrimitiveImpl and its parent a
	 * CCWSTPageData. If either fails, a ClassCastException is thrown and no text is set.
	 */
	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData) data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.PROGRAM_ID), timestamp);
	}
	
}
