package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Class AudioDataMapper_aacSpeakerMappingTxt<BR>
 * The <code>AudioDataMapper_aacSpeakerMappingTxt</code> class
 *
 * Maps AAC speaker mapping information specific to the KXIP4
 */
public final class AudioDataMapper_aacSpeakerMappingTxt extends
                                                        DataDrivenTextStatusMapper {

    /** Member variable for value of aacSpeakerMapping */
    private byte key;

    /**
     * Constructor for AudioDataMapper_aacSpeakerMappingTxt
     *
     * @param theOID String the OID
     * @param aModelProperty {@link TextStatusProperty} The property
     * @param index int this mappers index
     * @param aDataProperty {@link TextStatusData} the data this mapper maps on to
     *
     * @throws DataException exception during instanciating
     */
    public AudioDataMapper_aacSpeakerMappingTxt(String theOID, TextStatusProperty aModelProperty, int
            index, TextStatusData aDataProperty) throws DataException {
        // Call super constructor with the needed parameters
        super (theOID, aModelProperty, index, aDataProperty);
    }

    /**
     * Invoked when a block of data has been presented
     * Looks up a key for map a status
     *
     * @param aReadBuffer {@link ByteBuffer} buffer with readed data
     * @param timestamp long time stamp of readed information
     *
     * @throws DataException exception during mapping
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws
            DataException {
        // Reads the value the parent AudioDataMapper last set from bits 1 to 4 of byte 7, not the
        // buffer. It reflects this block only if the parent has already mapped it. The parent must
        // be an AudioData or the cast throws ClassCastException.
        key = ((AudioData)data.getParent()).getAacSpeakerMapping();
        // The key is the decoded 4-bit value, 0..15, and selects the text status.
        setData (key, timestamp);
    }
}
