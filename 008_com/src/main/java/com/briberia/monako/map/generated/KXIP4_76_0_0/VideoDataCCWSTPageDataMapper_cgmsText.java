/*
 * Copies the CGMS_A text of the CURRENT XDS class from the parent CCWSTPageData record into a text
 * status. isReadable returns true unconditionally, so map is never skipped because of buffer
 * contents. map casts the data node to TextStatusPrimitiveImpl and calls setText with the string
 * from getXDSText and the caller's timestamp.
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

public final class VideoDataCCWSTPageDataMapper_cgmsText extends DataDrivenTextStatusMapper {
    public VideoDataCCWSTPageDataMapper_cgmsText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Always true because the text comes from the parent record, not from aBuffer.
        return true;
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.CGMS_A),timestamp);
    }
}
