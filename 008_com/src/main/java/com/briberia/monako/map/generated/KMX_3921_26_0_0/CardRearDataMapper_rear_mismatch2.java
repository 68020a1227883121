package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CardRearData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * <code>CardRearDataMapper_rear_mismatch2</code>
 */
public final class CardRearDataMapper_rear_mismatch2 extends DataDrivenStatusPropertyMapper
{
	/**
	 * Holds the last value passed to setData and is kept across calls.
	 */
	private byte key = 0;
    
	/**
	 * Constructor for <code>CardRearDataMapper_rear_mismatch2</code> object.
	 * 
	 * @param theOID the OID of the mapper
	 * @param theStatusProperty the status property
	 * @param index the index of the status in the card
	 * @param theURI the uri of this mapper
	 * @param theStatus the parent status data
	 * @param theStatusRegistry the registry in which to register
	 * @param debouncer a debouncer to use
	 * @throws DataException if the mapper cannot be created
	 */
	public CardRearDataMapper_rear_mismatch2 (
			String theOID, 
			StatusProperty theStatusProperty, 
			int index, 
			URINode theURI, 
			StatusData theStatus,
			Registry theStatusRegistry,
			TimeBasedDebouncer debouncer) throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}
	
	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
	{
		// The value comes from the parent CardRearData, not from aReadBuffer, so it reflects
		// whatever the parent mapper last stored. The argument 2 distinguishes this mapper from
		// the one passing 1. A parent that is not CardRearData throws ClassCastException.
		key = ((CardRearData)data.getParent()).isRearMismatch((byte)2);
		setData(key, timestamp);
	
	}
}
