/*
 * Copies a byte status for one head and level pair from the parent DiscoveryData entity into a
 * status property, passing it with the timestamp to setData. The constructor forwards everything
 * unchanged to DataDrivenStatusPropertyMapper.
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

public final class DiscoveryDataMapper_inconsistentConnectionHead0Level0 extends DataDrivenStatusPropertyMapper {
  /**
   * Keeps only the byte from the most recent map call.
   */
  private byte key;
  public DiscoveryDataMapper_inconsistentConnectionHead0Level0(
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
    // Passes (0,0); the Level1 mapper differs only in the second argument, 1. A parent of another
    // type makes the cast throw ClassCastException.
    key = ((DiscoveryData)data.getParent()).isHeadConnectionInconsistent(0,0);
    setData(key,timestamp);
  }
}
