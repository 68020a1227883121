/*
 * Publishes the current-class TSID XDS text held by the parent CCWSTPageData as a text status
 * value, stamped with the caller's timestamp.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_tsIDTxt extends
		DataDrivenTextStatusMapper {

	public VideoDataCCWSTPageDataMapper_tsIDTxt(
			String theOID,
			TextStatusProperty aModelProperty,
			int index,
			TextStatusData aDataProperty
	) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Reports readable for every buffer and timestamp, without inspecting them.
	 */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

	/**
	 * The text comes from the parent entity, and aReadBuffer is unused. The casts throw
	 * ClassCastException unless data is a TextStatusPrimitiveImpl with a CCWSTPageData parent.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		((TextStatusPrimitiveImpl)data).setText(
				((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.TSID),
				timestamp
		);
	}
}
