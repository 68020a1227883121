/*
 * Publishes the parent AudioData's all-channels silence value as a plain status. Each map call
 * reads getAllSilent(0) and stores it unchanged, or resets the status when it equals invalidValue.
 * There is no compare override, so no threshold or unit adjustment applies.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_silenceAll extends DataDrivenStatusPropertyMapper {

    /**
     * Holds getAllSilent(0) exactly as read, with no negation or clamp, unlike the peak-level
     * mappers. It is overwritten on every map call.
     */
    private byte key;

    public AudioDataMapper_silenceAll(
                String theOID,
                StatusProperty theStatusProperty,
                int index, 
                URINode theURI,
                StatusData theStatus,
                Registry theStatusRegistry,
                TimeBasedDebouncer debouncer) throws DataException {

        super(theOID, theStatusProperty, index, theURI, theStatus,
                theStatusRegistry, debouncer);
    }

    public void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {

        // Generated map code
         key = ((AudioData)data.getParent()).getAllSilent(0);
         if (key!=invalidValue){
             setData(key, timestamp);
         }else{
             // An invalid reading takes the reset path rather than being stored as data.
             reset(timestamp);
         }
    }

}
