package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A mapper class dedicated to map audioData.InfoFrame data into a text status property
 */
public final class AudioDataMapper_channelAllocation extends DataDrivenTextStatusMapper {
    /**
     * Overwritten on every map call, so it holds the last InfoFrame value read.
     */
    private byte key;

    public AudioDataMapper_channelAllocation(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * The buffer is unused and the value is taken from the parent AudioData's getInfoFrame().
     * Nothing is filtered, so every value is forwarded as read.
     */
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        key = ((AudioData) data.getParent()).getInfoFrame();
        //Call the setData to forward the value
        setData(key, timestamp);
    }
}
