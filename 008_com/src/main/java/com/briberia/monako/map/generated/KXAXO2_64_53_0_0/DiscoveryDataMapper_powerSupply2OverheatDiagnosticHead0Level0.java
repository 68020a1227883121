/*
 * Reads one byte from the parent DiscoveryData on each map call, namely
 * getPowerSupply2OverheatDiagnostic(-1, 0), and passes it with the timestamp to the inherited
 * setData.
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

public final class DiscoveryDataMapper_powerSupply2OverheatDiagnosticHead0Level0 extends DataDrivenStatusPropertyMapper
{
  /**
   * Holds the byte from the latest map call. It is 0 until the first call and is overwritten on
   * each one.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatDiagnosticHead0Level0(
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
    // The cast throws ClassCastException if the parent of the inherited data is not a
    // DiscoveryData. Calling a method on a null parent throws NullPointerException.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2OverheatDiagnostic(-1, 0);

    // key is assigned just before this call, so setData always receives the byte read in this
    // call.
    setData(key, timestamp);
  }
}
