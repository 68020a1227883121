package com.briberia.monako.map.generated.KXFR7_16_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps raw input data property (derived from some parent entity data) to the data structure
 * This is the mapper class that takes raw input data from some parent entity data property and maps that directly to the  
 * property of the data object
 */
public final class VideoDataWSTDataMapper_TTXText extends DataDrivenStatusPropertyMapper {
	// Parameters to speed up code
	private byte key;

	/**
	 * Constructor. 
	 */
	public VideoDataWSTDataMapper_TTXText(
					String theOID, 
					StatusProperty theStatusProperty, 
					int index, 
					URINode theURI,
					StatusData theStatus,
					Registry theStatusRegistry, 
					TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * This method is called during the Monako Framework's routing cycle to perform the actual mapping for this
	 * generated mapper.  The result of the mapping is stored in the data cache.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// Perform mapping to property via the parent data
		key = ((WSTData)data.getParent())
				.getTTXText();
		// The key comes from the parent WSTData's TTX text, so it reflects whatever the parent
		// last stored. Nothing is read from aReadBuffer here, and the key field is overwritten on
		// every call.
		setData(
			key,
			timestamp);
		
	}
	

}
