package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A mapper class dedicated to map audioData.Ac3Dialnorm data into a text status property
 */
public final class AudioDataMapper_dialnormTxt extends DataDrivenTextStatusMapper {
    /**
     * A short here, unlike the byte keys in the other mappers, so the dialnorm value is stored
     * without narrowing to a byte.
     */
    private short key;

    public AudioDataMapper_dialnormTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * The value comes from the parent AudioData, not the buffer, so the parent must be current
     * first. Every value is forwarded with no invalid check.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getAc3Dialnorm();
        //Call the setData to forward the value
        setData(key, timestamp);
    }
}
