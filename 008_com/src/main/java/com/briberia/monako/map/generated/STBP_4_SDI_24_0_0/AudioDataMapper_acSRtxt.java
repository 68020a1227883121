package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A mapper class dedicated to map audioData.AcSamplingRate data into a text status property
 */
public final class AudioDataMapper_acSRtxt extends DataDrivenTextStatusMapper {
    /**
     * Overwritten on every map call, so it holds the last sampling rate read.
     */
    private byte key;

    public AudioDataMapper_acSRtxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * The buffer is ignored and the sampling rate comes from the parent AudioData. A parent of any
     * other type throws ClassCastException. Every value is forwarded unchecked.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getAcSamplingRate();
        //Call the setData to forward the value
        setData(key, timestamp);
    }
}
