package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

/**
 * Status mapper keyed on the Dolby E valid state of the parent AudioData; the buffer is not read.
 */
public final class VideoDataAudioDataMapper_DolbyELoss extends DataDrivenStatusPropertyMapper
{
    
    private byte key;

    /**
     * Creates an instance of {@link VideoDataAudioDataMapper_DolbyELoss}.
     * 
     *
     * @param theOID the object identifier that operates on the ByteBuffer
     * @param theStatusProperty a value
     * @param index a value
     * @param theURI a value
     * @param theStatus a value
     * @param theStatusRegistry a value
     * @param debouncer a value
     * @throws DataException ...
     */
    public VideoDataAudioDataMapper_DolbyELoss(String theOID, 
                                                     StatusProperty theStatusProperty,
                                                     int index, 
                                                     URINode theURI, 
                                                     StatusData theStatus, 
                                                     Registry theStatusRegistry, 
                                                     TimeBasedDebouncer debouncer) throws DataException
    {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }
    
    /**
     * Maps a host buffer to the object attached to this mapper.
     *
     * @param aReadBuffer a value
     * @param timestamp a value
     * @throws DataException ...
     */
    public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
	    	// No invalidValue check is made, so whatever getDolbyEValidState returns goes to
	    	// setData. The value is the one the parent data holds at this moment.
	    	key = ( (com.briberia.monako.data.entity.AudioData) data.getParent()).
	          getDolbyEValidState();
        setData(key, timestamp);
    }

}
