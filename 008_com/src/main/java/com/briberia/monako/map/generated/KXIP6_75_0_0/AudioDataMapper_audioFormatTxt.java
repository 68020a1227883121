package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Data-driven TextStatusProperty mapper for the textStatusProperty [audioFormatTxt]
 */
public final class AudioDataMapper_audioFormatTxt extends DataDrivenTextStatusMapper {

    /** Holds the key read from the parent audio data. */
    private int key;

    /**
     * Creating the mapper
     *
     * @param theOID  the unique identifier for this mapper
     * @param aModelProperty the model property representing the textStatusProperty being created
     * @param aIndex  the starting aIndex of the sequence of bytes that defines this
     *                property; e.g. [aIndex, aIndex+1, ... , aIndex+bytes]
     * @param aValue  The object that represents the status of the textStatusProperty
     * @throws DataException
     */
    public AudioDataMapper_audioFormatTxt(String theOID,
                                          TextStatusProperty aModelProperty,
                                          int aIndex,
                                          TextStatusData aValue)
            throws DataException {
        super(theOID, aModelProperty, aIndex, aValue);
    }

    /**
     * Perform the mapping from the buffered data to the textStatusProperty
     *
     * @param aReadBuffer the data to map
     * @param timestamp   the current timestamp
     * @throws DataException
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
        // The key comes from getRawLeftFormat, not from the audioFormat field that
        // AudioDataMapper.map writes. aReadBuffer is not read here.
        key = ((AudioData)data.getParent()).getRawLeftFormat();

        // The format key selects the text status.
        setData(key, timestamp);

    }
}
