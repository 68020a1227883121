package com.briberia.monako.map.generated.KXIP6_75_0_0;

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
 *
 * Maps the DTMF break 4 status of the parent SCTE-35 data.
 *
 */
public final  class Scte35ESDataScte35DataMapper_dtmfBreak4 extends DataDrivenStatusPropertyMapper {


	/**
	 * Constructs the status mapper
	 *
	 * @param theOID the oid of the mapper
     * @param theStatusProperty the model being mapped by this mapper
     * @param index index of the property mapped.
	 * @param theURI the URI of the status node
     * @param theStatus the status to be associated with the property
     * @param theStatusRegistry the registry to be used by this mapper
     * @param debouncer the debouncer to be used by this mapper
	 * @throws DataException
	 */
    public  Scte35ESDataScte35DataMapper_dtmfBreak4(final String theOID, final StatusProperty theStatusProperty, final int index,
			             final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry,
			             final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
	 * Maps the status from the parent data to the status property
	 *
	 * @param aReadBuffer the buffer to be read from
     * @param timestamp the timestamp relative to all other mappers.
     * @throws DataException
	 */
	public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The buffer is ignored. The parent must be a Scte35Data or the cast throws, and the
        // status is read from the parent at the time of this call.
        key = ((Scte35Data)data.getParent()).getDtmfBreak4Status();
        // The status byte is passed on together with this mapping's timestamp.
        setData (key, timestamp);
	}

    /**
     * Holds the last break 4 status read. It keeps its value between calls.
     */
    private byte key;


}
