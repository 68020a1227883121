package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/** 
 * Depends on {@link Scte104Data}.
 * @nometrics
 */
public final class VideoDataScte104DataMapper_timeSignalReceived extends DataDrivenStatusPropertyMapper {
    /**
     * Holds the time signal status byte read in the latest map call. In this class it is read only
     * when it is passed to setData.
     */
    private byte key;

    /**
     * Creates a new property mapper.
     * @param theOID the unique ID of this mapper
     * @param theStatusProperty the model property to which the mapper is mapped
     * @param index the index in the model
     * @param theURI the path to the property
     * @param theStatus the data property to which the model property is mapped
     * @throws DataException is raised if there was an error while creating
     */    
    public VideoDataScte104DataMapper_timeSignalReceived(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus,
            Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
        // The registry and debouncer go straight to the superclass. This class keeps no reference
        // of its own to them.
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }


    /**
	 * @see com.briberia.monako.map.AbstractDataMapper#map(java.nio.ByteBuffer, long)
	 */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The parent of data must be a Scte104Data, or this cast throws ClassCastException. The
        // read buffer is not used.
        key=((Scte104Data)data.getParent()).getTimeSignalReceivedStatus();
        // The status byte goes to setData unchanged, along with the frame timestamp. This class
        // applies no range check or translation of its own.
        setData(key, timestamp);
    }

}
