/*
 * Copies the text that the parent CCWSTPageData keeps for the CURRENT class and PROGRAM_ID type
 * into this mapper's text primitive, with the caller's timestamp. The buffer handed to isReadable
 * and map is ignored, so the text reflects only the parent's state at the moment map is called.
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

/**
 * XDS text decoder.
 */
public final class VideoDataCCWSTPageDataMapper_progIdTxt extends DataDrivenTextStatusMapper
{

    public VideoDataCCWSTPageDataMapper_progIdTxt(String theOID, TextStatusProperty aModelProperty,
                                                  int index, TextStatusData aDataProperty) throws DataException
    {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Returns true for every buffer, empty or null included, because map reads nothing from it.
     */
    @Override
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException
    {
        return true;
    }

    /**
     * Both casts throw ClassCastException unless data is a TextStatusPrimitiveImpl whose parent is
     * a CCWSTPageData.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        ((TextStatusPrimitiveImpl)data)
            .setText(
                ((CCWSTPageData)data.getParent())
                    .getXDSText(
                        XDSDataModel.XDSDataClass.CURRENT,
                        XDSDataModel.XDSDataTypes.PROGRAM_ID),
                    timestamp);
    }
}
