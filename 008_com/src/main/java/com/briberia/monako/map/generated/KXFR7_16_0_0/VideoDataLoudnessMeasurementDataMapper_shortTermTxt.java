package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Class VideoDataLoudnessMeasurementDataMapper_shortTermTxt.
 * 
 *
 */
public final class VideoDataLoudnessMeasurementDataMapper_shortTermTxt extends DataDrivenTextStatusMapper {
											
    private float key;
    
    /**
     * Instantiates a new video data loudness measurement data mapper_short term txt.
     *
     * @param theOID the the oid
     * @param aModelProperty the a model property
     * @param index the index
     * @param aDataProperty the a data property
     * @throws DataException 
     */
    public VideoDataLoudnessMeasurementDataMapper_shortTermTxt(String theOID,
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

        // Read from the parent LoudnessMeasurementData rather than the buffer, so this reflects
        // the parent's state at the time of the call.
        key = (float ) ((LoudnessMeasurementData) data.getParent()).getShortTerm();

        // Unlike the status mappers, no invalid value is filtered out, so each value goes straight
        // to setData.
        setData(key, timestamp);

	}



}
