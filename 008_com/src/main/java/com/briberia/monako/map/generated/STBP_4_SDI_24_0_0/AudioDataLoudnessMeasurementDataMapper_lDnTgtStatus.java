package com.briberia.monako.map.generated.STBP_4_SDI_24_0_0;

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
 * 
 * data driven status mapper for  property lDnTgtStatus
 * 
 */
public final class AudioDataLoudnessMeasurementDataMapper_lDnTgtStatus extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the status key taken from the parent loudness data for the current map call.
	 */
	private byte key;
	
	/**
	 * instantiate mapper 
	 * 
	 * @param theOID
	 * @param theStatusProperty the status property to map
	 * @param index the data group offset in source data
	 * @param theURI the uri of the data group (if required to add it to mapper messages)
	 * @param theStatus the data source this property relies on
	 * @param theStatusRegistry the registry to fetch depending status data from
	 * @param debouncer
	 */
	public AudioDataLoudnessMeasurementDataMapper_lDnTgtStatus( 
			                          String theOID,
			                          StatusProperty theStatusProperty,
			                          int index,
			                          URINode theURI,
			                          StatusData theStatus,
			                          Registry theStatusRegistry,
			                          TimeBasedDebouncer debouncer
			                          ) throws DataException{
		// All state handling, including invalidValue and the debouncer, is inherited.
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,debouncer);
	}

	/**
	 * maps the data from the source status 
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// define key 
		key = ((LoudnessMeasurementData)data.getParent()).getLastDialnormTargetStatus();
		
		// The key comes from the parent data object, not from aReadBuffer, so it reflects what the
		// loudness mapper last stored there. A key equal to invalidValue resets this status
		// instead of setting it.
		if ( key != invalidValue ) {
			// set data of using the status data key 
			setData(key, timestamp);
		} else {
			// masked out values are default treated as invalid
			reset(timestamp);
		}
	}
}
