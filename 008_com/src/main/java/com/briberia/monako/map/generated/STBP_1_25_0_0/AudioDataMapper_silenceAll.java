/*
 * Copies the all-silent indicator of the parent AudioData entity, read for index 0, into a plain
 * status, with no threshold or unit handling. map passes the byte to setData with the timestamp,
 * or calls reset when it equals invalidValue, so an unavailable reading never reaches setData.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_silenceAll extends DataDrivenStatusPropertyMapper {

	// Reusable local variables
	private byte key;

	/**
	 * Constructor
	 *
	 * @throws DataException
	 */
	public AudioDataMapper_silenceAll(final String theOID,
			final StatusProperty theStatusProperty,
			final int theIndex,
			final URINode theURI,
			final StatusData theStatus,
			final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
		super(
				theOID,
				theStatusProperty,
				theIndex,
				theURI,
				theStatus,
				theStatusRegistry, debouncer);
	}

	public void map(final ByteBuffer aReadBuffer,
			final long timestamp) throws DataException {

		// The read buffer is ignored; the parent of data must be an AudioData for this cast to
		// succeed.
		key = ((AudioData) data.getParent()).getAllSilent(0);

		if (key != invalidValue) {
			setData(key, timestamp);
		}
		else {
			reset(timestamp);
		}

	}
}
