/*
 * Copies getRawExpectedDialnorm from the parent DolbyVancData into a text-status mapper on each
 * map call. Its constructor, unlike the status-byte mappers, takes no registry or debouncer.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_expectedTxt extends DataDrivenTextStatusMapper {
	
	private int key;

	public VideoDataDolbyVancDataMapper_expectedTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// aReadBuffer is not read. A parent that is not a DolbyVancData makes the cast throw
		// ClassCastException.
		key = ((DolbyVancData) data.getParent()).getRawExpectedDialnorm();
		setData(key, timestamp);
	}
}
