package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Data-driven TextStatusProperty mapper for the textStatusProperty [aacSpeakerMappingTxt]
 */
public final class AudioDataMapper_aacSpeakerMappingTxt extends DataDrivenTextStatusMapper {

    /** Holds the key read from the parent audio data. */
    private byte key;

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
    public AudioDataMapper_aacSpeakerMappingTxt(String theOID,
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
        // The value comes from the parent AudioData, not from aReadBuffer. It is current only if
        // the parent has already mapped this cycle; otherwise the previous value is used.
        key = ((AudioData)data.getParent()).getAacSpeakerMapping();

        // The key decoded by the parent drives the text status.
        setData(key, timestamp);

    }
}
