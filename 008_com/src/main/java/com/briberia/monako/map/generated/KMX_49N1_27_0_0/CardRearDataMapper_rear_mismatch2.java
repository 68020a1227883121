/*
 * Derives a status from the parent card rear data rather than from the raw buffer: map ignores
 * aReadBuffer, asks the parent CardRearData for isRearMismatch(2), keeps the byte result in key
 * and passes it with the timestamp to the base class setData.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
 * AUTO GENERATED CLASS - EDIT WITH CAUTION!
 */
public final class CardRearDataMapper_rear_mismatch2 extends DataDrivenStatusPropertyMapper
{
  private byte key;

  public CardRearDataMapper_rear_mismatch2(final String theOID, final StatusProperty theStatusProperty, final int index, final URINode theURI, 
    final StatusData theStatus, final Registry theStatusRegistry, final TimeBasedDebouncer debouncer) throws DataException
  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // The parent must be a CardRearData or the cast throws ClassCastException; the value used is
    // whatever the parent holds when map runs.
    this.key = ((CardRearData) this.data.getParent()).isRearMismatch(2);
    setData(this.key, timestamp);
  }
}
