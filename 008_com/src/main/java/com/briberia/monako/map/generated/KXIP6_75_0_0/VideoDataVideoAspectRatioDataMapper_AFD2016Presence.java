package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status mapper driven by the parent VideoAspectRatioData rather than by the buffer. The buffer
 * passed to map() is not read.
 */
public final class VideoDataVideoAspectRatioDataMapper_AFD2016Presence extends DataDrivenStatusPropertyMapper {

	/**
	 * The key to use from the parent data's value
	 */
	private byte key;

	/**
	 * Creates an instance of this class
	 * 
	 * @param theOID
	 *            OID for this mapper.
	 * @param theStatusProperty
	 *            Underlying model property
	 * @param index
	 *            Index of this property and the other EntityPropertyMapper into
	 *            the raw data
	 * @throws DataException
	 */
	public VideoDataVideoAspectRatioDataMapper_AFD2016Presence(String theOID,
			StatusProperty theStatusProperty, int index, URINode theURI,
			StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
			throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * Map the data from the parent's thingy
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {		
    // Takes whatever the parent holds at call time, so the parent must be mapped first in the same
    // update. A parent of another type throws ClassCastException.
    key = ((VideoAspectRatioData)data.getParent()).getETSIAFDLoss();
    setData(key, timestamp);
	}

}
