/*
 * Publishes a status value that the parent WSTData returns from getTTXText. map ignores the
 * buffer, reads that byte as the key and passes it to setData with the timestamp. Debouncing and
 * registry updates are handled by the parent class with the debouncer and registry given to the
 * constructor.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper {

	/**
	 * The key is a byte, matching the return of getTTXText, and it keeps the last value passed to
	 * setData.
	 */
	private byte key;

	public VideoDataWSTDataMapper_TTXText(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/** {@inheritDoc} */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((WSTData)data.getParent()).getTTXText();
		setData(key, timestamp);
	}

}
