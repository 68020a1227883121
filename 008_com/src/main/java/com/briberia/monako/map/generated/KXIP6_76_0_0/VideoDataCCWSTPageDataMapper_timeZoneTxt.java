package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper that gets the current XDS time zone text from the parent {@link CCWSTPageData} and maps it to a {@link TextStatusPrimitiveImpl}.
 */
public final class VideoDataCCWSTPageDataMapper_timeZoneTxt extends DataDrivenTextStatusMapper {

    /**
     * Holds no state of its own. The time zone text is fetched from the parent again on every map
     * call.
     */
    public VideoDataCCWSTPageDataMapper_timeZoneTxt(String theOID, 
								TextStatusProperty aModelProperty,
								int index, 
								TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}
	

	/* 
     * @see com.briberia.monako.map.basic.DataDrivenTextStatusMapper#isReadable(java.nio.ByteBuffer, long)
     */
	@Override
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Always true: the time zone text comes from the parent CCWSTPageData and not from
        // aBuffer, so a short or empty buffer does not matter here.
        return true;
    }
	


	/** 
     * Publishes the current XDS time zone text.
     */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
		
		//get the value to publish
		((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData) data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.TIMEZONE), timestamp);
	}
	
}
