package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A mapper class dedicated to map audioData.AcBitRate data into a text status property
 */
public final class AudioDataMapper_acBRTxt extends DataDrivenTextStatusMapper {
    /**
     * Overwritten on every map call, so it holds the last bit rate read.
     */
    private byte key;

    public AudioDataMapper_acBRTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * The read buffer is not used. The bit rate comes from the parent AudioData, which must be
     * filled in first. Every value is forwarded, with no invalid check.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getAcBitRate();
        //Call the setData to forward the value
        setData(key, timestamp);
    }
}
