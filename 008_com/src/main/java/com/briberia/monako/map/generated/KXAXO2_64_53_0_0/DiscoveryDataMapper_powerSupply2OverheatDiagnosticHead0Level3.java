/*
 * Maps getPowerSupply2OverheatDiagnostic(-1, 3) from the parent DiscoveryData to the status
 * property by storing it in key and passing it to the inherited setData with the timestamp.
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

public final class DiscoveryDataMapper_powerSupply2OverheatDiagnosticHead0Level3 extends DataDrivenStatusPropertyMapper
{
  /**
   * Byte from the most recent map call. It starts at 0 and is overwritten each time map runs.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatDiagnosticHead0Level3(
      String theOID,
      StatusProperty theStatusProperty,
      int index,
      URINode theURI,
      StatusData theStatus,
      Registry theStatusRegistry,
      TimeBasedDebouncer debouncer)
      throws DataException
  {
    // All arguments go to the superclass as given. A DataException thrown there leaves no mapper
    // instance.
    super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
  }

  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
  {
    // The second argument 3 is the highest among the four Head0Level diagnostic mappers here,
    // which use 0 through 3.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2OverheatDiagnostic(-1, 3);

    setData(key, timestamp);
  }
}
