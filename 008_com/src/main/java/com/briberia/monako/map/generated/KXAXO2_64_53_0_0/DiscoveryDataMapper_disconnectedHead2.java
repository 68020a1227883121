/*
 * Takes a byte value for one head from the parent DiscoveryData entity and hands it with the
 * call's timestamp to setData. The constructor is a plain pass-through to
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

public final class DiscoveryDataMapper_disconnectedHead2 extends DataDrivenStatusPropertyMapper {
  /**
   * Holds the head-2 byte from the most recent map call.
   */
  private byte key;
  public DiscoveryDataMapper_disconnectedHead2(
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
    // Head index 2, the only value that separates this mapper from the other three head mappers;
    // the cast needs the parent to be a DiscoveryData.
    key = ((DiscoveryData)data.getParent()).isHeadDisconnected(2);
    setData(key,timestamp);
  }
}
