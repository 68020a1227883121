/*
 * Turns the short-term target status of the parent loudness data into a status value. The status
 * property, registry and time-based debouncer all go to the superclass. map reads no buffer bytes;
 * it takes the key from the parent object that the parent mapper fills.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final  class  VideoDataLoudnessMeasurementDataMapper_shortTargetStatus extends  DataDrivenStatusPropertyMapper {
	
				private byte key;
	
	public  VideoDataLoudnessMeasurementDataMapper_shortTargetStatus(String theOID , StatusProperty theStatusProperty , int index , URINode theURI , StatusData theStatus , Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);
	}
	
	public void  map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((LoudnessMeasurementData)data.getParent()).getShortTermTargetStatus();		
		// invalidValue is inherited. A key equal to it resets this status to its initial state
		// instead of publishing the key.
		if (key != invalidValue)  {
			setData(key, timestamp);
		} else {
			reset(timestamp);
		}
	}

}
