/*
 * Copies the CHANNEL_NUMBER text of the CURRENT XDS class from the parent CCWSTPageData record
 * into a text status. isReadable answers true for every buffer and timestamp, so readiness never
 * blocks mapping. map casts the inherited data node to TextStatusPrimitiveImpl and calls setText
 * with the string getXDSText returns and the caller's timestamp.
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

public final class VideoDataCCWSTPageDataMapper_channelNbrTxt extends DataDrivenTextStatusMapper {
    public VideoDataCCWSTPageDataMapper_channelNbrTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Returns true without looking at aBuffer, since map takes its text from the parent record
        // rather than from the buffer.
        return true;
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.CHANNEL_NUMBER),timestamp);
    }
}
