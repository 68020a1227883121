package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status alarm on getOverallOverload(0) of the parent AudioData. No threshold conversion applies
 * here.
 */
public final class AudioDataMapper_overloadAll extends DataDrivenStatusPropertyMapper {

	private byte key;

	public AudioDataMapper_overloadAll(String theOID, StatusProperty theStatusProperty, int index,
			URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
            super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  key = ((AudioData) data.getParent()).getOverallOverload(0);
		  // Readings equal to invalidValue reset the status. Any other byte goes to setData
		  // unchanged.
		  if (key != this.invalidValue)
		  {
		      setData(key, timestamp);
		  }
		  else
		  {
		      reset(timestamp);
		  }
			
	}
}
