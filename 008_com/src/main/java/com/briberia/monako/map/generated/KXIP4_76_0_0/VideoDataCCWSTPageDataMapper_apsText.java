/*
 * Copies the APS text of the CURRENT XDS class from the parent CCWSTPageData record into a text
 * status. isReadable always returns true, so map runs whatever the buffer holds. map casts the
 * inherited data node to TextStatusPrimitiveImpl and sets the string from getXDSText with the
 * caller's timestamp.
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

public final class VideoDataCCWSTPageDataMapper_apsText extends DataDrivenTextStatusMapper {
    public VideoDataCCWSTPageDataMapper_apsText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        // Readiness does not depend on aBuffer, since map takes its text from the parent record
        // instead.
        return true;
    }

    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl)data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.APS),timestamp);
    }
}
