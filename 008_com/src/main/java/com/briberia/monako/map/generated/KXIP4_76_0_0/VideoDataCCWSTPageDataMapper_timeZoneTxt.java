/*
 * Publishes the current-class TIMEZONE XDS text held by the parent CCWSTPageData as a text status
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

public final class VideoDataCCWSTPageDataMapper_timeZoneTxt extends
		DataDrivenTextStatusMapper {

	public VideoDataCCWSTPageDataMapper_timeZoneTxt(
			String theOID,
			TextStatusProperty aModelProperty,
			int index,
			TextStatusData aDataProperty
	) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * Reports readable for any buffer and timestamp; neither argument is inspected.
	 */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

	/**
	 * The text is taken from the parent entity and not from aReadBuffer. data must be a
	 * TextStatusPrimitiveImpl with a CCWSTPageData parent, or a cast throws ClassCastException.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		((TextStatusPrimitiveImpl)data).setText(
				((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.TIMEZONE),
				timestamp
		);
	}
}
