/*
 * Drives a status alarm from the parent AudioData's LFE presence byte, with the
 * TimeBasedDebouncer, registry and URI handed to the superclass at construction.
 */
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

public final class AudioDataMapper_lfePresenceAlm extends DataDrivenStatusPropertyMapper {

	private byte key;

	public AudioDataMapper_lfePresenceAlm(String theOID, StatusProperty theStatusProperty, int index,
			URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
            super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  key = ((AudioData) data.getParent()).getLfePresence();
		  // Each map call takes one of two paths: a byte other than the inherited invalidValue
		  // goes to setData, while invalidValue calls reset with the same timestamp instead of
		  // being published.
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
