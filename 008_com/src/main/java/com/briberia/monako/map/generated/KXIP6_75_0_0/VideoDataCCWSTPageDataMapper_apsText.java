/*
 * Sets a text status primitive to the current APS XDS text held by the parent CCWSTPageData,
 * taking nothing from the read buffer.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A mapper responsible for updating an EntityTextStatusProperty primitive type 
 * with a text corresponding to a data model field value.
 * <p>
 *
 */
public final class VideoDataCCWSTPageDataMapper_apsText extends DataDrivenTextStatusMapper 
{
    public VideoDataCCWSTPageDataMapper_apsText( String theOID,  TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty )  throws DataException
    {
       super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Reports readable for every buffer and timestamp, because map never reads from aBuffer.
     */
    public boolean isReadable(java.nio.ByteBuffer aBuffer, long timestamp) throws DataException
    {
        return true;
    }

    /**
     * Requires data to be a TextStatusPrimitiveImpl whose parent is a CCWSTPageData, or a cast
     * throws ClassCastException. The text is whatever the parent holds when this runs.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
    {
    	((TextStatusPrimitiveImpl) data).setText(((CCWSTPageData)this.data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.APS), timestamp);
    }
}
