package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
 * This mapper class maps data for container audioData.
 * The mapping follows property 'DolbyE Loss'.
 */
public final class VideoDataAudioDataMapper_DolbyELoss extends DataDrivenStatusPropertyMapper {
	/**
	 * Holds the last reading; it persists between calls but is only used inside map().
	 */
	private byte key;
/**
 * Class constructor.
 *
 * @param theOID
 *     the OID that uniquely identifies the entity on the device
 * @param theStatusProperty
 *     the StatusProperty applicable to mapping data
 * @param index
 *     the index of the corresponding property in the data stream
 * @param theURI
 *     the URI identifying the unique entity on the device
 * @throws DataException
 *     the data exception
 */
 public VideoDataAudioDataMapper_DolbyELoss(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
 StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
  super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
}

/*
 * (non-Javadoc)
 * @see com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper#map(java.nio.ByteBuffer,
 * long)
 */
 @Override
public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	// The value comes from the parent AudioData, not from aReadBuffer, so it reflects whatever the
	// parent holds when this runs. There is no invalid-value check: every reading is passed to
	// setData.
	key = ((AudioData) data.getParent()).getDolbyEValidState();
   setData(key, timestamp);
  }
}
