/*
 * Maps the getLoudnessExpectedStatus byte of the parent DolbyVancData onto a status property by
 * calling setData with that byte and the caller's timestamp. The constructor does nothing beyond
 * forwarding its arguments to DataDrivenStatusPropertyMapper.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_LdExStatus extends DataDrivenStatusPropertyMapper{

    private byte key;

	public VideoDataDolbyVancDataMapper_LdExStatus(String theOID,
			StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry,
			TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry,
				debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		
		// The value is read from the parent entity, not from aReadBuffer. The cast fails with
		// ClassCastException for a parent of any other type.
		key = ((DolbyVancData) data.getParent()).getLoudnessExpectedStatus() ;
		setData(key,timestamp);                                                        
		

	}
}
