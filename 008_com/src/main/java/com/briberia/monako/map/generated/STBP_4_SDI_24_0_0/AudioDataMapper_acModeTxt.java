package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A mapper class dedicated to map audioData.AcModeFullDisplayValue data into a text status property
 */
public final class AudioDataMapper_acModeTxt extends DataDrivenTextStatusMapper {
    /**
     * Overwritten on every map call, so it holds the last mode value read.
     */
    private byte key;

    public AudioDataMapper_acModeTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * The value comes from the parent AudioData, not from the buffer, so the parent must be
     * updated before this runs. There is no invalidValue check, so every value is forwarded.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getAcModeFullDisplayValue();
        //Call the setData to forward the value
        setData(key, timestamp);
    }
}
