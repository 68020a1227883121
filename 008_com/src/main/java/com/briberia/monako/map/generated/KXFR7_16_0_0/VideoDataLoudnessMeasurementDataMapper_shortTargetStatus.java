package com.briberia.monako.map.generated.KXFR7_16_0_0;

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
 * Class VideoDataLoudnessMeasurementDataMapper_shortTargetStatus.
 * 
 *
 */
public final class VideoDataLoudnessMeasurementDataMapper_shortTargetStatus extends DataDrivenStatusPropertyMapper {
											
    /**
     * Holds the value read on the latest map call; each call overwrites it before it is tested.
     */
    private byte key;
    
    /**
     * Instantiates a new video data loudness measurement data mapper_short target status.
     *
     * @param theOID the the oid
     * @param theStatusProperty the the status property
     * @param index the index
     * @param theURI the uri
     * @param theStatus the status
     * @param theStatusRegistry the status registry
     * @param debouncer the time based debouncer
     * @throws DataException 
     */
    public VideoDataLoudnessMeasurementDataMapper_shortTargetStatus(String theOID,
                                            StatusProperty theStatusProperty,
                                            int index,
                                            URINode theURI,
                                            StatusData theStatus,
                                            Registry theStatusRegistry,
                                            TimeBasedDebouncer debouncer) throws DataException {
        super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry, debouncer);


	}

    /**
     * Map.
     *
     * @param aReadBuffer the a read buffer
     * @param timestamp the timestamp
     * @throws DataException 
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{

        // The value comes from the parent LoudnessMeasurementData, not from the buffer, so it is
        // whatever the parent holds when this runs. A parent of another type throws
        // ClassCastException. The byte cast keeps only the low eight bits of a wider value.
        key = (byte ) ((LoudnessMeasurementData) data.getParent()).getShortTermTargetStatus();

        //if shorttermtarget status value is not valid state of data has to be reset
        if(key != invalidValue) {
            setData(key, timestamp);
        }
        else {
            // The invalid marker clears the status instead of being stored as a state.
            reset(timestamp);
        }

	}



}
