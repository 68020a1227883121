/*
 * Reads the all-silent flag for channel index 0 from the parent AudioData on each map call and
 * publishes it with the timestamp, or resets the status when the flag equals invalidValue; no
 * threshold comparison is applied.
 */
package com.briberia.monako.map.generated.STBP_2_SDI_24_0_0;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;

import java.nio.ByteBuffer;

public final class AudioDataMapper_silenceAll extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the last flag read; overwritten on every map call.
	 */
	private byte key;

	
	public AudioDataMapper_silenceAll(String theOID, com.briberia.monako.sam.StatusProperty theStatusProperty, int index, URINode theURI, com.briberia.monako.data.entity.StatusData theStatus, com.briberia.monako.data.Registry theStatusRegistry, com.briberia.commons.filters.TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The read buffer is ignored; the value comes from the parent entity, which must be
		// AudioData or the cast fails.
		key = ((com.briberia.monako.data.entity.AudioData)data.getParent()).getAllSilent(0/*theChannelIndex*/);
		if(key!=invalidValue){
			setData(key, timestamp);
		}else{
			// invalidValue means no usable reading, so the status is cleared rather than set.
			reset(timestamp);
		}
	}

}
