/*
 * Publishes the Dolby E valid state of the parent AudioData as this status property's value. Each
 * map() call hands the state and the read timestamp to the superclass through setData.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_DolbyELoss extends DataDrivenStatusPropertyMapper
{	
	/**
	 * Holds the state read by the latest map() call; each call overwrites it.
	 */
	private byte key;

	public VideoDataAudioDataMapper_DolbyELoss(
		String				theOID,
		StatusProperty		theStatusProperty,
		int					index,
		URINode			theURI,
		StatusData			theStatus,
		Registry		theStatusRegistry,
		TimeBasedDebouncer	debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// The read buffer is ignored, and the value comes from the parent entity, so data's parent
		// must be an AudioData. Every call reaches setData, since there is no invalid-value branch
		// here.
		key = ((AudioData)data.getParent()).getDolbyEValidState();
		setData(key, timestamp);		
	}

}
