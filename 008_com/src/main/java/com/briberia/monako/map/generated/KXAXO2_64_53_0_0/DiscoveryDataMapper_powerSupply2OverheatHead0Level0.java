/*
 * Reads the three-argument getPowerSupply2Overheat(-1, 0, 0) from the parent DiscoveryData on each
 * map call and sends the byte with the timestamp to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply2OverheatHead0Level0 extends DataDrivenStatusPropertyMapper
{
  /**
   * Byte from the last map call. It starts at 0 and is overwritten each time.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatHead0Level0(
      String theOID,
      StatusProperty theStatusProperty,
      int index,
      URINode theURI,
      StatusData theStatus,
      Registry theStatusRegistry,
      TimeBasedDebouncer debouncer)
      throws DataException
  {
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // Unlike the two-argument diagnostic getters, getPowerSupply2Overheat takes three arguments.
    // The Head0Level mappers here fix the first two at -1 and 0 and vary the third from 0 to 3.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2Overheat(-1, 0, 0);

    // key is set on the line above, so this call publishes the value just read.
    setData(key, timestamp);
  }
}
