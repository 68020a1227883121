/*
 * Sets a text status from the program configuration code that the parent AudioData entity has
 * already decoded, ignoring the read buffer. Each map() call copies that short into key and hands
 * it to the text status base class with the read timestamp.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated code mapping a byte buffer to data
 */
public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {

    /*
     * The local value
     */
    private short key;

    /**
     * All arguments go unchanged to the base class; this class adds no setup of its own.
     */
    public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The parent of data must be an AudioData, or the cast throws; aReadBuffer is not read, so
        // the result is whatever the parent holds when map() runs.
        key = ((AudioData)data.getParent()).getProgramConfig();
        // The short code goes to setData, and key keeps the last code between calls.
        setData(key, timestamp);
    }
}
