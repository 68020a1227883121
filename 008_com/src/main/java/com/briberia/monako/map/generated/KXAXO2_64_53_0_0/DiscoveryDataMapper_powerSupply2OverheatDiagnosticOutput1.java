/*
 * Forwards getPowerSupply2OverheatDiagnostic(1, 0) from the parent DiscoveryData, together with
 * the timestamp, to the inherited setData on every map call.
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

public final class DiscoveryDataMapper_powerSupply2OverheatDiagnosticOutput1 extends DataDrivenStatusPropertyMapper
{
  /**
   * Stores the byte read by the latest map call until the next call overwrites it.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatDiagnosticOutput1(
      String theOID,
      StatusProperty theStatusProperty,
      int index,
      URINode theURI,
      StatusData theStatus,
      Registry theStatusRegistry,
      TimeBasedDebouncer debouncer)
      throws DataException
  {
    // Hands every constructor argument unchanged to the superclass, which may throw DataException.
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // Output1 differs from Output0 only in this first argument, 1 instead of 0. A parent that is
    // not a DiscoveryData causes a ClassCastException.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2OverheatDiagnostic(1, 0);

    setData(key, timestamp);
  }
}
