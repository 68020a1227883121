/*
 * Publishes the parent audio entity's Dolby E valid-state byte as a debounced status value on each
 * map call. The read buffer is ignored.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_DolbyELoss extends
		DataDrivenStatusPropertyMapper
{
	public VideoDataAudioDataMapper_DolbyELoss(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
		throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	private byte key;

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		// The byte is read from the parent entity's current state, so it is whatever that entity
		// last stored. The field keeps only the latest value.
		key = ((AudioData) data.getParent()).getDolbyEValidState();
		setData(key, timestamp);
	}

}
