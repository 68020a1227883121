/*
 * Turns rear-card data already held in the parent CardRearData into a status value, instead of
 * reading the raw bytes itself. Each map call asks the parent for isRearMismatch(2), keeps the
 * byte in key and passes it with the timestamp to setData of DataDrivenStatusPropertyMapper.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.CardRearData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class CardRearDataMapper_rear_mismatch2 extends DataDrivenStatusPropertyMapper {

  private byte key;

  public CardRearDataMapper_rear_mismatch2(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer ) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

  /**
   * The buffer argument is not read here; if the parent of data is not a CardRearData, the cast
   * throws ClassCastException.
   */
  public void map (final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // status is derived from the already mapped parent rear data
    key = ((CardRearData)(data.getParent())).isRearMismatch(2);
    setData( key, timestamp); 
  }
}
