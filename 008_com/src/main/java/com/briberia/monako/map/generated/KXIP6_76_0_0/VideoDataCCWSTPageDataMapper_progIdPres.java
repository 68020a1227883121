package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Maps the presence of the current XDS program id of the parent CCWST page.
 * 
 * Generated code: DO NOT EDIT!
 */
public final class VideoDataCCWSTPageDataMapper_progIdPres extends DataDrivenStatusPropertyMapper {
	private byte key;


	public VideoDataCCWSTPageDataMapper_progIdPres(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry,TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	    /* Retrieve the presence using the defined method in CCWSTPageData */
		key =  ((CCWSTPageData) data.getParent()).getXDSPresence(com.briberia.monako.data.types.XDSDataModel.XDSDataClass.CURRENT, com.briberia.monako.data.types.XDSDataModel.XDSDataTypes.PROGRAM_ID);
		setData(key, timestamp);
	}
}
