/*
 * Fills a text status with the current-class, analog-source XDS text that the parent CCWSTPageData
 * reports, without reading any bytes from the buffer passed to map. isReadable returns true for
 * every buffer, so whether text appears depends only on the parent's state when map runs. map
 * casts the parent to CCWSTPageData and its own data to TextStatusPrimitiveImpl, and either cast
 * throws ClassCastException on another type.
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

/**
 * The class declares no fields and relies on the inherited data object, whose parent supplies the
 * text.
 */
public final class VideoDataCCWSTPageDataMapper_analogText extends DataDrivenTextStatusMapper {
    

    /**
     * Base public constructor
     * @param theOID Node identifier 
     * @param aModelProperty monako entity property 
     * @param aIndex index
     * @param aDataProperty status data 
     * @throws DataException if anything cannot be initialized
     */
    public VideoDataCCWSTPageDataMapper_analogText(String theOID,
                                    TextStatusProperty aModelProperty, 
                                    int aIndex,
                                    TextStatusData aDataProperty) throws DataException{
        // aDataProperty is handed to the superclass, and map later reaches the parent page through
        // the inherited data object.
        super(theOID, aModelProperty,  aIndex, aDataProperty);
        
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException { 
        // Both arguments are ignored, so this check never blocks mapping.
        return true;
    }
    
  
    /**
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException { 
        ((TextStatusPrimitiveImpl)data).setText(((CCWSTPageData)data.getParent()).getXDSText(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.ANALOG_SOURCE), timestamp);
    }

    
}
