/*
 * Fills a text status primitive with the XDS text for NETWORK_NAME in the CURRENT class. The text
 * is fetched from the parent page entity on every map call together with the given timestamp.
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

public final class VideoDataCCWSTPageDataMapper_networkNmTxt extends DataDrivenTextStatusMapper {

    /**
     * Passes every argument unchanged to the superclass constructor.
     */
    public VideoDataCCWSTPageDataMapper_networkNmTxt(final String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Returns true for any buffer and timestamp.
     */
    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
        return true;
    }

    /**
     * ClassCastException follows if data is not a TextStatusPrimitiveImpl or its parent is not a
     * CCWSTPageData.
     */
    @Override
    public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData) data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.NETWORK_NAME), timestamp);
    }
}
