package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A mapper class dedicated to map audioData.Ac3ServiceType data into a text status property
 */
public final class AudioDataMapper_bsModeTxt extends DataDrivenTextStatusMapper {
    /**
     * Overwritten on every map call, so it holds the last Ac3ServiceType value read.
     */
    private byte key;

    public AudioDataMapper_bsModeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Reads getAc3ServiceType() from the parent AudioData rather than the buffer. There is no
     * invalidValue check, so whatever the parent holds is forwarded.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getAc3ServiceType();
        //Call the setData to forward the value
        setData(key, timestamp);
    }
}
