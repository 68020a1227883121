/*
 * Copies the byte getPowerSupply2OverheatDiagnostic(-1, 2) from the parent DiscoveryData into the
 * inherited setData each time map runs, together with the supplied timestamp.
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

public final class DiscoveryDataMapper_powerSupply2OverheatDiagnosticHead0Level2 extends DataDrivenStatusPropertyMapper
{
  /**
   * Keeps the most recent result of map. It is replaced, not accumulated, on every call.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatDiagnosticHead0Level2(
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
    // The parent is cast to DiscoveryData. This throws ClassCastException if the data this mapper
    // was built on has a parent of another type.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2OverheatDiagnostic(-1, 2);

    // The timestamp is passed through unchanged, so setData sees the caller's time for this read.
    setData(key, timestamp);
  }
}
