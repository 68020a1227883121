/*
 * Publishes a per-head byte value from the parent DiscoveryData entity through the inherited
 * setData with the given timestamp. The constructor forwards its arguments to
 * DataDrivenStatusPropertyMapper, and map performs the single lookup.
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

public final class DiscoveryDataMapper_disconnectedHead0 extends DataDrivenStatusPropertyMapper {
  /**
   * Receives the byte for head 0 on each map call, replacing the previous one.
   */
  private byte key;
  public DiscoveryDataMapper_disconnectedHead0(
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
    // Head index 0; the Head1 to Head3 mappers pass 1, 2 and 3 instead. The parent must be a
    // DiscoveryData or the cast throws ClassCastException.
    key = ((DiscoveryData)data.getParent()).isHeadDisconnected(0);
    setData(key,timestamp);
  }
}
