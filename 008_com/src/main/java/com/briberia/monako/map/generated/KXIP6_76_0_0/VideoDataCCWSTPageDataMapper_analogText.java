/*
 * Fills a text status primitive with the XDS text the parent CCWSTPageData holds for the CURRENT
 * class and ANALOG_SOURCE type, the text side of analogPresence.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_analogText extends DataDrivenTextStatusMapper {

    public VideoDataCCWSTPageDataMapper_analogText(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Always true, whatever the buffer holds, because map draws its text from the parent entity
     * rather than from aBuffer.
     */
    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * Both casts assume the data node is a TextStatusPrimitiveImpl under a CCWSTPageData;
     * otherwise ClassCastException is thrown.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData) data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.ANALOG_SOURCE), timestamp);
    }
}
