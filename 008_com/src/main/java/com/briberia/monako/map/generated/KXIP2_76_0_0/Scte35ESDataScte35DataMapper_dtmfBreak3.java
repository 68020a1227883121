package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * StatusProperty Mapper for dtmfBreak3Status
 */
public final class Scte35ESDataScte35DataMapper_dtmfBreak3 extends DataDrivenStatusPropertyMapper {

    /**
     * This holds the last status read, kept between calls.
     */
    private byte key;

    /**
     * Constructor
     * @param theOID
     * @param theStatusProperty
     * @param index
     * @param theURI
     * @param theStatus
     * @param theStatusRegistry
     * @param debouncer
     * @throws DataException
     */
    public Scte35ESDataScte35DataMapper_dtmfBreak3(String theOID, StatusProperty theStatusProperty, int index, URINode theURI,
        StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
	    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }  // constructor

	/**
	 * The buffer is ignored. The status comes from the parent Scte35Data, which must be that type.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// read value
		key = ((Scte35Data)data.getParent()).getDtmfBreak3Status();
		// set value
		setData(key, timestamp);
	} // map

} // Scte35ESDataScte35DataMapper_dtmfBreak3
