/*
 * Forwards one head's byte value from the parent DiscoveryData entity, with the timestamp, to the
 * inherited setData. The constructor passes all arguments unchanged to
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

public final class DiscoveryDataMapper_disconnectedHead3 extends DataDrivenStatusPropertyMapper {
  /**
   * Replaced on every map call with the head-3 byte.
   */
  private byte key;
  public DiscoveryDataMapper_disconnectedHead3(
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
    // Head index 3 is the highest of the four head mappers' indices; a parent that is not a
    // DiscoveryData makes the cast throw ClassCastException.
    key = ((DiscoveryData)data.getParent()).isHeadDisconnected(3);
    setData(key,timestamp);
  }
}
