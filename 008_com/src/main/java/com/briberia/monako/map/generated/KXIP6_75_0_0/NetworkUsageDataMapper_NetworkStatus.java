package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.NetworkUsageData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Status mapper that takes the network status from the parent NetworkUsageData instead of reading
 * the buffer.
 */
public final  class NetworkUsageDataMapper_NetworkStatus extends DataDrivenStatusPropertyMapper {


	/**
	 * Constructs the status mapper
	 *
	 * @param theOID the oid of the mapper
	 * @param theStatusProperty The model being mapped by this mapper
	 * @param index  The index of the mapper
	 * @param theURI the URI of the status node
	 * @param theStatus the status to be associated with the property
	 * @param theStatusRegistry The registry that state handlers can use for discovering other objects in the system
	 * @param debouncer the debouncer to be used by this mapper
	 * @throws DataException
	 */
    public  NetworkUsageDataMapper_NetworkStatus(final String theOID, final StatusProperty theStatusProperty, final int index,
			             final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry,
			             final TimeBasedDebouncer debouncer) throws DataException {
        super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
    }

    /**
	 * Maps the network status of the parent data to the status property
	 *
	 * @param aReadBuffer the buffer itself
	 * @param timestamp the timestamp of the mapping
     * @throws DataException
	 */
	public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The buffer is ignored. The parent must be a NetworkUsageData or the cast throws, and the
        // value is whatever the parent holds at the time of this call.
        key = ((NetworkUsageData)data.getParent()).getNetworkStatus();
        // The status byte is passed on together with this mapping's timestamp.
        setData (key, timestamp);
	}

    /**
     * Holds the last status read. It keeps its value between calls.
     */
    private byte key;


}
