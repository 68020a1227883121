/*
 * Reads getPowerSupply2OverheatDiagnostic(-1, 1) from the parent DiscoveryData on each map call
 * and hands that byte, with the call's timestamp, to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply2OverheatDiagnosticHead0Level1 extends DataDrivenStatusPropertyMapper
{
  /**
   * The last byte mapped, kept between calls. Its default value 0 stands until map first runs.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatDiagnosticHead0Level1(
      String theOID,
      StatusProperty theStatusProperty,
      int index,
      URINode theURI,
      StatusData theStatus,
      Registry theStatusRegistry,
      TimeBasedDebouncer debouncer)
      throws DataException
  {
    // Passes all seven arguments to the superclass unchanged. Any DataException raised there
    // aborts construction.
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // Of the Head0Level mappers here, this one passes 1 as the second argument. The other three
    // pass 0, 2 and 3.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2OverheatDiagnostic(-1, 1);

    setData(key, timestamp);
  }
}
