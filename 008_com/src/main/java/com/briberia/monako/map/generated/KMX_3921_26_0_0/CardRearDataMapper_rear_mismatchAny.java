/*
 * Publishes a byte taken from the parent card-rear entity as a status value through the inherited
 * debounced status mapper. The read buffer passed to map is ignored. The value is whatever the
 * parent entity holds when map is called.
 */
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

public final class CardRearDataMapper_rear_mismatchAny extends
		DataDrivenStatusPropertyMapper
{
	public CardRearDataMapper_rear_mismatchAny(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
		throws DataException
	{
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	private byte key;

	@Override
	public void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
		// isRearMismatch returns a byte here and is queried for position 0. The field keeps only
		// the most recent value between calls.
		key = ((CardRearData) data.getParent()).isRearMismatch(0);
		setData(key, timestamp);
	}

}
