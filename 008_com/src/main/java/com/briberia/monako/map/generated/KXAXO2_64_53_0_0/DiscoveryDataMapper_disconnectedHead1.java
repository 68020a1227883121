/*
 * Reads one head's byte value from the parent DiscoveryData entity and forwards it with the
 * timestamp to setData. Everything the constructor receives goes straight to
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

public final class DiscoveryDataMapper_disconnectedHead1 extends DataDrivenStatusPropertyMapper {
  /**
   * Latest byte for head 1, overwritten on every map call.
   */
  private byte key;
  public DiscoveryDataMapper_disconnectedHead1(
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
    // Passes head index 1, one above the Head0 mapper; a parent of another type fails the cast
    // with ClassCastException.
    key = ((DiscoveryData)data.getParent()).isHeadDisconnected(1);
    setData(key,timestamp);
  }
}
