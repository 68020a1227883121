/*
 * Forwards the current-class VCHIP_RATING presence byte held by the parent CCWSTPageData to
 * setData of DataDrivenStatusPropertyMapper, together with the caller's timestamp.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataCCWSTPageDataMapper_vchipPresence extends
		DataDrivenStatusPropertyMapper {

	/**
	 * Holds the presence byte from the latest map call. It is overwritten each time and is used
	 * only as the argument to setData.
	 */
	private byte key;

	public VideoDataCCWSTPageDataMapper_vchipPresence(
			String theOID,
			StatusProperty theStatusProperty,
			int index,
			URINode theURI,
			StatusData theStatus,
			Registry theStatusRegistry,
			TimeBasedDebouncer debouncer)
	throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * The byte is taken from the parent entity, not from aReadBuffer. The cast throws
	 * ClassCastException if the parent is not a CCWSTPageData.
	 */
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		key = ((CCWSTPageData)data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT,XDSDataModel.XDSDataTypes.VCHIP_RATING);
		setData(key,timestamp);
	}
}
