/*
 * Copies the parent AudioData's all-silent value into the status through setData, or calls reset
 * when that value equals invalidValue. Unlike the peak mappers, it applies no negation or floor
 * and has no threshold comparison of its own.
 */
package com.briberia.monako.map.generated.STBP_2_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_silenceAll  extends DataDrivenStatusPropertyMapper {

    /**
     * A byte, matching what getAllSilent returns here; map overwrites it on each call.
     */
    private byte key;

    public AudioDataMapper_silenceAll(String theOID,StatusProperty theStatusProperty, int index, URINode theURI,StatusData theStatus,Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);
    }

    @Override 
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        
        // aReadBuffer is not read; the cast throws ClassCastException if the parent is not an
        // AudioData.
        key = ((AudioData)this.data.getParent()).getAllSilent(0);
           
        if (key != invalidValue){
            setData(key,timestamp);
        }
        else{
            reset(timestamp);
        }      

    }

}
