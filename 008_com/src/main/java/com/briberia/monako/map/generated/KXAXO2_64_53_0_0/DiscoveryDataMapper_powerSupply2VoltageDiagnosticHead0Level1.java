/*
 * Forwards getPowerSupply2VoltageDiagnostic(-1, 1) from the parent DiscoveryData, with the
 * timestamp, to the inherited setData each time map is called.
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

public final class DiscoveryDataMapper_powerSupply2VoltageDiagnosticHead0Level1 extends DataDrivenStatusPropertyMapper
{
  /**
   * Holds the last mapped byte until the next map call replaces it.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2VoltageDiagnosticHead0Level1(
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
    // The second argument 1 selects Level1. The cast throws ClassCastException if the parent of
    // data is not a DiscoveryData.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2VoltageDiagnostic(-1, 1);

    // key is assigned just before this call, so setData always receives this call's byte.
    setData(key, timestamp);
  }
}
