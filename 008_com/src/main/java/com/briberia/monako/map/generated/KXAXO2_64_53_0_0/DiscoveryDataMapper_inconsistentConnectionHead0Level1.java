/*
 * Reads a byte status for one head and level pair from the parent DiscoveryData entity and
 * forwards it with the timestamp to the inherited setData. All constructor arguments go directly
 * to DataDrivenStatusPropertyMapper.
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

public final class DiscoveryDataMapper_inconsistentConnectionHead0Level1 extends DataDrivenStatusPropertyMapper {
  /**
   * Overwritten on every map call with the looked-up byte.
   */
  private byte key;
  public DiscoveryDataMapper_inconsistentConnectionHead0Level1(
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
    // The arguments (0,1) match the Level0 mapper's except for the second value; the cast requires
    // the parent to be a DiscoveryData.
    key = ((DiscoveryData)data.getParent()).isHeadConnectionInconsistent(0,1);
    setData(key,timestamp);
  }
}
