package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Class AudioDataMapper_acModeTxt<BR>
 * The <code>AudioDataMapper_acModeTxt</code> class
 *
 * Maps AC mode information specific to the KXIP4
 */
public final class AudioDataMapper_acModeTxt extends
                                                        DataDrivenTextStatusMapper {

    /** Member variable for value of acMode */
    private byte key;

    /**
     * Constructor for AudioDataMapper_acModeTxt
     *
     * @param theOID String the OID
     * @param aModelProperty {@link TextStatusProperty} The property
     * @param index int this mappers index
     * @param aDataProperty {@link TextStatusData} the data this mapper maps on to
     *
     * @throws DataException exception during instanciating
     */
    public AudioDataMapper_acModeTxt(String theOID, TextStatusProperty aModelProperty, int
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
        // Reads the AC mode the parent AudioDataMapper last set from bits 1 to 4 of byte 6, not
        // the buffer. It is current only once the parent has mapped this block. The parent must be
        // an AudioData or the cast throws ClassCastException.
        key = ((AudioData)data.getParent()).getAcMode();
        // The key is the decoded 4-bit value, 0..15, and selects the text status.
        setData (key, timestamp);
    }
}
