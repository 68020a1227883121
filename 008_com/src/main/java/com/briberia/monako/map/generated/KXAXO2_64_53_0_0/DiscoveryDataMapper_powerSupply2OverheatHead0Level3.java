/*
 * Reads getPowerSupply2Overheat(-1, 0, 3) from the parent DiscoveryData on each map call and
 * forwards the byte, with the timestamp, to the inherited setData.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_powerSupply2OverheatHead0Level3 extends DataDrivenStatusPropertyMapper
{
  /**
   * Holds the byte from the last map call. It is 0 until map runs the first time.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatHead0Level3(
      String theOID,
      StatusProperty theStatusProperty,
      int index,
      URINode theURI,
      StatusData theStatus,
      Registry theStatusRegistry,
      TimeBasedDebouncer debouncer)
      throws DataException
  {
    // Forwards every argument unchanged to the superclass. Any DataException there propagates to
    // the caller.
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // The third argument 3 is the last Level used by the overheat mappers here. A null parent
    // leads to a NullPointerException on this call.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2Overheat(-1, 0, 3);

    setData(key, timestamp);
  }
}
