/*
 * Each map call fetches getPowerSupply2Overheat(-1, 0, 2) from the parent DiscoveryData, keeps it
 * in key, and passes it with the timestamp to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply2OverheatHead0Level2 extends DataDrivenStatusPropertyMapper
{
  /**
   * Latest byte produced by map. It starts at 0 and is overwritten each call.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatHead0Level2(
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
    // The third argument 2 is what separates this class from the other Head0Level overheat mappers
    // here, which pass 0, 1 and 3.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2Overheat(-1, 0, 2);

    // The timestamp comes straight from the caller and is not altered here.
    setData(key, timestamp);
  }
}
