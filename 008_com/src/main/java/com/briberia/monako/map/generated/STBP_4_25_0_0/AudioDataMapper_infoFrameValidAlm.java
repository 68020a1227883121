/*
 * Drives a status alarm from the parent AudioData's info-frame-valid byte, with the registry, URI
 * and TimeBasedDebouncer handed to the superclass. map reads the byte on each call and either
 * publishes it or resets the status.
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

public final class AudioDataMapper_infoFrameValidAlm extends DataDrivenStatusPropertyMapper {

	private byte key;

	public AudioDataMapper_infoFrameValidAlm(String theOID, StatusProperty theStatusProperty, int index,
			URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
            super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);		
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		  key = ((AudioData) data.getParent()).getInfoFrameValid();
		  // The inherited invalidValue splits the two paths: any other byte is published through
		  // setData, while the invalid one calls reset at the same timestamp and is not published.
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
