/*
 * Publishes, as a status property value, the presence byte that the parent CCWSTPageData reports
 * for the CURRENT XDS class and the PROGRAM_ID type. Each map call reads that byte again and hands
 * it to the inherited setData with the caller's timestamp.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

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

@SuppressWarnings("PMD.UselessOverridingMethod")
public final class VideoDataCCWSTPageDataMapper_progIdPres extends DataDrivenStatusPropertyMapper {

	/**
	 * Holds the last presence byte read. Each map call overwrites it, and it stays zero until the
	 * first call.
	 */
	private byte key;
	
	public VideoDataCCWSTPageDataMapper_progIdPres(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	/**
	 * The inherited data entity's parent must be a CCWSTPageData; any other parent makes the cast
	 * throw ClassCastException before setData runs.
	 */
	public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		key = ((CCWSTPageData) data.getParent()).getXDSPresence(XDSDataModel.XDSDataClass.CURRENT, XDSDataModel.XDSDataTypes.PROGRAM_ID);
		setData(key, timestamp);
	}
	
}
