package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper class for the 'AFDFormat' data of the VideoDataComponent component.
 * 
 */
public final class VideoDataVideoAspectRatioDataMapper_AFDFormat extends DataDrivenTextStatusMapper {
    private int key;
    
    public VideoDataVideoAspectRatioDataMapper_AFDFormat(String theOID, TextStatusProperty aModelProperty, int index,
                                            TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Set the property value.
     * 
     * @param aReadBuffer
     *            the properties matrix to read data from
     * @param timestamp
     *            the input values timestamp
     * @throws DataException .
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The format index comes from the parent VideoAspectRatioData, not from aReadBuffer.
        // setData gets the int index, not text, so the parent has to be mapped first to be
        // current.
        key = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();
        setData(key, timestamp);
    }

}
