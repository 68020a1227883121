/*
 * Reports whether the parent CCWSTPageData record has current XDS data of type APS, fetching it
 * with getXDSPresence and passing it to the status mapper base class. The raw buffer given to map
 * is never read, and the constructor passes all its arguments, debouncer included, to the
 * superclass.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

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

public final class VideoDataCCWSTPageDataMapper_apsPresence extends DataDrivenStatusPropertyMapper {

	private byte key;

	public VideoDataCCWSTPageDataMapper_apsPresence(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// CURRENT and APS select which presence value is fetched. The cast requires a
		// CCWSTPageData parent, and key is replaced on each call before setData.
		key = ((CCWSTPageData) data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.APS);
		setData(key, timestamp);
	}

}
