/*
 * On each map call, reads getPowerSupply2OverheatDiagnostic(0, 0) from the parent DiscoveryData
 * and forwards that byte with the timestamp to the inherited setData.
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

public final class DiscoveryDataMapper_powerSupply2OverheatDiagnosticOutput0 extends DataDrivenStatusPropertyMapper
{
  /**
   * Last mapped byte, replaced on each map call. It is 0 before the first.
   */
  private byte key;


  public DiscoveryDataMapper_powerSupply2OverheatDiagnosticOutput0(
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
    // Unlike the Head0Level diagnostic mappers, which pass -1 first, the Output mappers pass their
    // number as the first argument and 0 as the second.
    key = ((DiscoveryData) data.getParent()).getPowerSupply2OverheatDiagnostic(0, 0);

    // setData gets the freshly assigned key, so the order of these two statements matters.
    setData(key, timestamp);
  }
}
