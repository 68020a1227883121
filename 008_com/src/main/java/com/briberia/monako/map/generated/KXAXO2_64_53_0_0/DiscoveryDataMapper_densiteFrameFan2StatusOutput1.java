/*
 * Pulls one byte status from the parent DiscoveryData entity and feeds it with the call's
 * timestamp into the inherited setData. All constructor arguments go unchanged to
 * DataDrivenStatusPropertyMapper, and map is the only place that reads the parent.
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

public final class DiscoveryDataMapper_densiteFrameFan2StatusOutput1 extends DataDrivenStatusPropertyMapper {
  /**
   * Overwritten on each map call with the freshly looked-up byte.
   */
  private byte key;
  public DiscoveryDataMapper_densiteFrameFan2StatusOutput1(
            String theOID,
            StatusProperty theStatusProperty,
            int index,
            URINode theURI,
            StatusData theStatus,
            Registry theStatusRegistry,
            TimeBasedDebouncer debouncer) throws DataException {
    super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // Passes (1,0,0), which differs from the Output0 mapper's (0,0,0) only in the first value; a
    // parent of another type makes the cast throw ClassCastException.
    key = ((DiscoveryData)data.getParent()).getDensiteFrameFan2Status(1,0,0);
    setData(key,timestamp);
  }
}
