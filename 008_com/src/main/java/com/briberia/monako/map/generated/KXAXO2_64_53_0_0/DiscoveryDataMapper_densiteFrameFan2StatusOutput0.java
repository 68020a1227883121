/*
 * Maps a byte-valued status from the parent DiscoveryData entity onto a status property. The
 * constructor passes its arguments straight to DataDrivenStatusPropertyMapper; map then fetches
 * the byte and hands it with the timestamp to setData.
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

public final class DiscoveryDataMapper_densiteFrameFan2StatusOutput0 extends DataDrivenStatusPropertyMapper {
  /**
   * Keeps the value from the most recent map call only.
   */
  private byte key;
  public DiscoveryDataMapper_densiteFrameFan2StatusOutput0(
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
    // Unlike the Head0 mappers, which pass -1 first, this one passes (0,0,0); the Output1 mapper
    // differs only in the first argument, 1. The cast requires the parent to be a DiscoveryData.
    key = ((DiscoveryData)data.getParent()).getDensiteFrameFan2Status(0,0,0);
    setData(key,timestamp);
  }
}
