package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * Mapper to handle DiscreteStatusProperty "catMissing" of Entity TR101290Data belonging to EntityType TransportStreamData, as
 * defined by Model KXIP6_76_0.
 */
public final class TransportStreamDataTR101290DataMapper_catMissing extends DataDrivenStatusPropertyMapper {
	/**
	 * Number used to mark to key of this mapper.
	 */
	private byte key;

    /**
     * Constructor
     * 
     * @param theOID
     *            The OID is used to construct URIs on a per-mapper basis
     * @param theStatusProperty
     *            The Model property from which the data property must be mapped
     * @param index
     *            Ordinal position of this Property Mapper within its Entity Mapper
     * @param theURI
	 *            The URI of the data destination
     * @param theStatus The Data property where results (code) will be written
     * @param theStatusRegistry
     *            The status registry of the current device/subdevice
     * @param theDebouncer
     *             The debouncer to be used
     * @throws DataException
     *             Thrown if the parametrization fails
     */
	public TransportStreamDataTR101290DataMapper_catMissing(String theOID, StatusProperty theStatusProperty, int index,
                             URINode theURI, StatusData theStatus,
                             Registry theStatusRegistry, TimeBasedDebouncer theDebouncer)
                     throws DataException {
		// All construction is in the superclass. The map method below reads nothing from
		// aReadBuffer. It takes the catMissing byte from the parent, which must be a TR101290Data
		// or the cast throws ClassCastException, and hands it to setData with the timestamp. The
		// value is whatever the parent held at that moment. The key field keeps the last byte
		// written between calls.
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, theDebouncer);
	}

	/**
	 * Override of
	 * {@link DataDrivenStatusPropertyMapper#map(java.nio.ByteBuffer, long)}.
	 * <br>
	 * {@inheritDoc}
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		//   Retrieve the status defined in the parent data.
		key = ((TR101290Data) data.getParent()).getCatMissing();
        
       //   Set the history with the updated mark.
		setData(key, timestamp);
	}
}
