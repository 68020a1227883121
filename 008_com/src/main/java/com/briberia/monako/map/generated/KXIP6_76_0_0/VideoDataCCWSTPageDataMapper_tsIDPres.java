/*
 * Publishes whether the current XDS TSID is present. map asks the parent CCWSTPageData entity for
 * the presence byte of the TSID entry and forwards it with the timestamp to the inherited setData.
 * The buffer passed to map is not read, so the value depends on the parent entity alone.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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

/**
 * Mapper that gets the presence of the current XDS TSID from the parent {@link CCWSTPageData} and maps it to a {@link StatusData}.
 */
public final class VideoDataCCWSTPageDataMapper_tsIDPres extends DataDrivenStatusPropertyMapper {
	
	/**
	 * Presence byte from the latest map call. It stays set until the next call overwrites it.
	 */
	private byte key;

    public VideoDataCCWSTPageDataMapper_tsIDPres(String theOID, 
								StatusProperty theStatusProperty,
								int index,
								URINode theURI, 
								StatusData theStatus,
								Registry theStatusRegistry, 
								TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	

	 /** 
     * {@inheritDoc}
     */
    public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// Throws ClassCastException if the parent entity is not a CCWSTPageData.
		this.key = ((CCWSTPageData) data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.TSID);
		
		setData(key, timestamp);
	}
	
}
