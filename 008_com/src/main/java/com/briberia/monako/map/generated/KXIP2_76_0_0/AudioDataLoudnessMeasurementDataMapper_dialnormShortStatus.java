package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status property mappers 
 * extend {@link com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper}. 
 */
public final class AudioDataLoudnessMeasurementDataMapper_dialnormShortStatus
	extends DataDrivenStatusPropertyMapper{
	
	/**
	 * Constructor just to provide better readability of the transcoding file
	 * @param theOID uniquely identifying this mapper. The OID is also thedebugging
	 * tool help keeping track of err messages
	 * @param theStatusProperty SAM description
	 * @param theURI location in the SAM of the entity
	 * @param theStatus data property where status get mapped
	 * @param theStatusRegistry a map of all the Control Room statuses
	 * @throws DataException must not throw real exception in full
	 * deployment context. In development mode this shall be considered
	 * as a warning of potential improper setup
	 */ 
    public AudioDataLoudnessMeasurementDataMapper_dialnormShortStatus(String theOID,
										StatusProperty theStatusProperty,
                                        int index,
										URINode theURI,
										StatusData theStatus,
										Registry theStatusRegistry,            
										TimeBasedDebouncer debouncer)
        throws DataException{
	
		// All arguments go unchanged to the base class, including the debouncer used for this
		// status.
		super(theOID,theStatusProperty,index,theURI,theStatus, theStatusRegistry,debouncer);
	}
	
	
    /**
     * Overwritten on each map call, so it holds the last key read from the parent.
     */
    private byte key;
	/**
	 * Maps a status property. Simple flags or identifiers
	 * can be mapped to a textMap. Bit slices can be handled as well
	 * but some SAM description may not be generated. Such masking
	 * would be created when the optimizer runs a mask information 
	 * search between a Fifo item and its parent type
	 * @param aReadBuffer the staging buffer
	 * @param timestamp is expected to equal the status timestamp. Since
	 * the data flow is time-synchronous one can expect to re-use the timestamp
	 * for a collection of status properties 
	 * 
	 */
	
	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        // Read from the parent LoudnessMeasurementData rather than the buffer, so the status
        // follows the parent's current values. A parent of another type fails the cast.
        key = ((LoudnessMeasurementData)data.getParent()).getDialnormShortTermStatus();
        // invalidValue from the base class marks an unusable key. Instead of publishing that key
        // as a status, the mapper resets with the same timestamp.
        if(key != invalidValue){
            setData(key,timestamp);
        }else{
            reset(timestamp);
        }
    }
}
