package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Class AudioDataMapper_audioFormatTxt<BR>
 * The <code>AudioDataMapper_audioFormatTxt</code> class
 * <p/>
 * Maps audio format information specific to the KXIP4
 */
public final class AudioDataMapper_audioFormatTxt extends
        DataDrivenTextStatusMapper {

    /**
     * Member variable for value of audioFormat
     */
    private int key;

    /**
     * Constructor for AudioDataMapper_audioFormatTxt
     *
     * @param theOID         String the OID
     * @param aModelProperty {@link TextStatusProperty} The property
     * @param index          int this mappers index
     * @param aDataProperty  {@link TextStatusData} the data this mapper maps on to
     *
     * @throws DataException exception during instanciating
     */
    public AudioDataMapper_audioFormatTxt(String theOID, TextStatusProperty
            aModelProperty, int index, TextStatusData aDataProperty) throws
            DataException {
        // Call super constructor with the needed parameters
        super(theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Invoked when a block of data has been presented
     * Looks up a key for map a status
     *
     * @param aReadBuffer {@link ByteBuffer} buffer with readed data
     * @param timestamp   long time stamp of readed information
     *
     * @throws DataException exception during mapping
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws
            DataException {
        // The parent must be an AudioData, or the cast throws ClassCastException.
        AudioData audioData = (AudioData) data.getParent();
        // The key comes from getRawLeftFormat, not from the audioFormat field that
        // AudioDataMapper.map() decodes from byte 0. It is held as an int, not a byte.
        key = audioData.getRawLeftFormat();
        setData(key, timestamp);
    }
}
