package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status property mapper type VideoDataDolbyVancDataMapper_DnLdStatus for entity DolbyVancData.
 */
public final class VideoDataDolbyVancDataMapper_DnLdStatus extends DataDrivenStatusPropertyMapper {
	
	private byte key;

 	/** CONSTRUCTOR
	 * Create a new VideoDataDolbyVancDataMapper_DnLdStatus
	 * @param theOID
	 * @param theStatusProperty
	 * @param index
	 * @param theURI
	 * @param theStatus
	 * @param theStatusRegistry
	 * @param debouncer
	 */
	public VideoDataDolbyVancDataMapper_DnLdStatus(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	

 	/**
	 * Map status from the parent entity data
	 * 
	 * @param aReadBuffer current ByteBuffer
	 * @throws DataException
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	    // The status comes from the parent DolbyVancData's dialnorm-loudness status, never from
	    // the buffer. The cast throws ClassCastException unless the parent is a DolbyVancData. The
	    // byte key is stored and handed to setData with this timestamp.
	    key = ((DolbyVancData) data.getParent()).getDialnormLoudnessStatus();
		setData (key,  timestamp);
	}
	
 }
