/*
 * Reads getPowerSupply2VoltageDiagnostic(-1, 2) from the parent DiscoveryData on each map call,
 * stores it in key and sends it with the timestamp to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply2VoltageDiagnosticHead0Level2 extends DataDrivenStatusPropertyMapper
{
  /**
   * Latest byte read by map. It is 0 before the first call and is overwritten by each one.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2VoltageDiagnosticHead0Level2(
      String theOID,
      StatusProperty theStatusProperty,
      int index,
      URINode theURI,
      StatusData theStatus,
      Registry theStatusRegistry,
      TimeBasedDebouncer debouncer)
      throws DataException
  {
    // Passes every argument to the superclass as given. Any DataException propagates out of the
    // constructor.
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // The second argument 2 distinguishes this class from the other voltage Head0Level mappers,
    // which pass 0, 1 and 3.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2VoltageDiagnostic(-1, 2);

    setData(key, timestamp);
  }
}
