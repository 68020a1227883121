/*
 * Maps getPowerSupply2Overheat(-1, 0, 1) from the parent DiscoveryData into the status property
 * through the inherited setData, once per map call, with the given timestamp.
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

public final class DiscoveryDataMapper_powerSupply2OverheatHead0Level1 extends DataDrivenStatusPropertyMapper
{
  /**
   * The most recent byte mapped. It persists between calls and is replaced by each one.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatHead0Level1(
      String theOID,
      StatusProperty theStatusProperty,
      int index,
      URINode theURI,
      StatusData theStatus,
      Registry theStatusRegistry,
      TimeBasedDebouncer debouncer)
      throws DataException
  {
    // Passes the seven arguments straight to the superclass. A DataException from there ends
    // construction.
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // The third argument 1 selects Level1. The cast fails with ClassCastException if the parent of
    // data is not a DiscoveryData.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2Overheat(-1, 0, 1);

    setData(key, timestamp);
  }
}
