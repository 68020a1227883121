/*
 * Publishes the first dialnorm value of the parent AudioData as a text status; map ignores the
 * read buffer and passes the parent's current value with the timestamp to the inherited setData.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_dialnorm1Txt extends DataDrivenTextStatusMapper {


    // --------------------------------------------------------
    // Constructors
    // --------------------------------------------------------

    public VideoDataAudioDataMapper_dialnorm1Txt(String theOID, TextStatusProperty aModelProperty,  int index, TextStatusData aDataProperty) throws DataException {
        super(theOID, aModelProperty, index, aDataProperty);
    }


    /**
     * Holds the last value passed to setData between map calls.
     */
    private short key;

    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // The status data's parent must be an AudioData, or the cast throws ClassCastException.
        key = ((AudioData)this.data.getParent()).getDialnorm1();
        setData(key, timestamp);
    }    // map()


}
