/*
 * On every map call, takes getPowerSupply2Overheat(0, 0, 0) from the parent DiscoveryData and
 * passes that byte with the timestamp to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply2OverheatOutput0 extends DataDrivenStatusPropertyMapper
{
  /**
   * Last byte mapped, replaced each time map is called.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatOutput0(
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
    // The Output overheat mappers put their number in the first argument and leave the other two
    // at 0. Output0 therefore passes (0, 0, 0).
    key = ((DiscoveryData) data.getParent()).getPowerSupply2Overheat(0, 0, 0);

    // setData receives the value assigned just above, paired with the caller's timestamp.
    setData(key, timestamp);
  }
}
