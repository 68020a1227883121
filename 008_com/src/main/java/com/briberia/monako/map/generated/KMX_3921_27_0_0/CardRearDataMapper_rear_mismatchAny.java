/*
 * Turns rear-mismatch data into a status value from the parent CardRearData, asking isRearMismatch
 * with argument 0, where the sibling mappers ask for 1 and 2. The buffer argument is ignored. The
 * value follows whatever the parent last stored, and map forwards it with the timestamp to
 * setData.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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
 * Mapper class for status property: rear_mismatchAny
 * Property Name: 'rearMismatch' 
 */
public final class CardRearDataMapper_rear_mismatchAny extends
		DataDrivenStatusPropertyMapper {

	/**
	 * This field holds the last value passed to setData; each map call replaces it.
	 */
	private byte key;

	public CardRearDataMapper_rear_mismatchAny(String theOID, StatusProperty theStatusProperty, int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	/**
	 * The cast requires the parent of this.data to be a CardRearData.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		this.key= ((CardRearData)this.data.getParent()).isRearMismatch(0);	
		this.setData(this.key, timestamp);
	}
}
