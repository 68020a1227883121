package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Class VideoDataLoudnessMeasurementDataMapper_statusTxt.
 * 
 *
 */
public final class VideoDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper {
											
    private byte key;
    
    /**
     * Instantiates a new video data loudness measurement data mapper_status txt.
     *
     * @param theOID the the oid
     * @param aModelProperty the a model property
     * @param index the index
     * @param aDataProperty the a data property
     * @throws DataException 
     */
    public VideoDataLoudnessMeasurementDataMapper_statusTxt(String theOID,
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

        // Read from the parent LoudnessMeasurementData rather than the buffer. The byte cast keeps
        // only the low eight bits of a wider value.
        key = (byte ) ((LoudnessMeasurementData) data.getParent()).getStatus();

        // There is no validity test here, so every value read is passed to setData, whatever it
        // is.
        setData(key, timestamp);

	}



}
