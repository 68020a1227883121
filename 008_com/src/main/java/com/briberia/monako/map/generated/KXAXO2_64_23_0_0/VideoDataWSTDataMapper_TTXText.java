/*
 * Publishes one status property whose value is copied from the parent WST data entity's TTX text,
 * not read from the buffer, so the parent's value must be up to date before map runs.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper
{
	/**
	 * Holds the value from the latest map call; each call overwrites it.
	 */
	private byte key;

	public  VideoDataWSTDataMapper_TTXText( String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
	                                        StatusData theStatus,
	                                        Registry theStatusRegistry, TimeBasedDebouncer debouncer ) throws DataException
	{
		super( theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer );
	}

	public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException
	{
		// The parent must be a WSTData, or this cast throws ClassCastException.
		key = ((WSTData)data.getParent()).getTTXText();
		setData( key, timestamp );
	}
}
