/*
 * Drives a status property, with a debouncer handed to the base class, from getLfePresence on the
 * parent AudioData entity. Each map call reads that byte and either passes it with the timestamp
 * to setData or, when it matches the inherited invalidValue, calls reset with the timestamp
 * instead.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_lfePresenceAlm extends DataDrivenStatusPropertyMapper
{
    private byte key;

    public AudioDataMapper_lfePresenceAlm(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);        
    }
    
    @Override
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        key = ((AudioData)data.getParent()).getLfePresence();
        // A reading equal to the sentinel resets the status rather than being set as a value; the
        // read buffer plays no part.
        if (key != invalidValue) {
        	setData(key,timestamp);
        } else {
        	reset(timestamp);
        }
    }
}
