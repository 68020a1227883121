/*
 * Publishes one byte status for the whole system, read from the parent DiscoveryData entity,
 * through setData with the caller's timestamp. The constructor simply forwards its arguments to
 * DataDrivenStatusPropertyMapper.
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

public final class DiscoveryDataMapper_globalSystemTopologyStatus extends DataDrivenStatusPropertyMapper {
  /**
   * Holds the byte from the latest map call; it is rewritten each time.
   */
  private byte key;
  public DiscoveryDataMapper_globalSystemTopologyStatus(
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
    // Unlike the per-head mappers, the lookup takes no arguments, so each call reads the same
    // system-wide value; the parent must be a DiscoveryData or the cast throws.
    key = ((DiscoveryData)data.getParent()).getSystemTopologyStatus();
    setData(key,timestamp);
  }
}
