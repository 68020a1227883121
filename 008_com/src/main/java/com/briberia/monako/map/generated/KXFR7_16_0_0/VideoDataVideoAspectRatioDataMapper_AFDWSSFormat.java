package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat.
 * 
 *
 */
public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends DataDrivenTextStatusMapper {
											
    private int key;
    
    /**
     * Instantiates a new video data video aspect ratio data mapper_ afdwss format.
     *
     * @param theOID the the oid
     * @param aModelProperty the a model property
     * @param index the index
     * @param aDataProperty the a data property
     * @throws DataException 
     */
    public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID,
                                       TextStatusProperty aModelProperty, 
                                       int index, 
                                       TextStatusData aDataProperty) throws DataException {
        super(theOID,aModelProperty,index,aDataProperty);


	}

    /**
     * Map.
     *
     * @param aReadBuffer the a read buffer
     * @param timestamp the timestamp
     * @throws DataException 
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{

        // Read from the parent VideoAspectRatioData, not the buffer, so it reflects whatever the
        // parent holds when this runs. A parent of another type throws ClassCastException.
        key = (int ) ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();

        // There is no validity test, so every index read is passed to setData.
        setData(key, timestamp);

	}



}
