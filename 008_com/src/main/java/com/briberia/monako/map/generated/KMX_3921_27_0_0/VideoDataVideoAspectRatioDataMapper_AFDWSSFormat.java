package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * <code>VideoDataVideoAspectRatioDataMapper_AFDWSSFormat</code> is a
 * <code>DataDrivenTextStatusMapper</code> instance that publishes the
 * AFD/WSS format index of its parent <code>VideoAspectRatioData</code>.
 *
 * @see com.briberia.monako.map.basic.DataDrivenTextStatusMapper
 */

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper  {
    /**
     * String lookup key.
     */
    private int key;

    /**
     * Constructs a new <code>VideoDataVideoAspectRatioDataMapper_AFDWSSFormat</code>.
     */

    public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);

    }    // End of constructor()

    /**
     * Performs the map operation.
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
       // The index comes from the parent VideoAspectRatioData, not from aReadBuffer, so it
       // reflects the fields that mapper last set. setData receives it as the string lookup key.
       key = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();
       setData(key, timestamp);
    }    // End of map()

}
