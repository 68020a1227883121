/*
 * Copies the parent CCWSTPageData record's current XDS text for type APS into this text status,
 * stamped with the read timestamp. isReadable returns true for any buffer, and map reads only the
 * parent record, so buffer contents never gate this mapper.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_apsText extends DataDrivenTextStatusMapper {

	
	public VideoDataCCWSTPageDataMapper_apsText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
			throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		// Because this always returns true, any buffer is accepted, whatever it contains.
		return true;
	}
	
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		((TextStatusPrimitiveImpl)data).setText(((CCWSTPageData) data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.APS), timestamp);
		
	}

}
