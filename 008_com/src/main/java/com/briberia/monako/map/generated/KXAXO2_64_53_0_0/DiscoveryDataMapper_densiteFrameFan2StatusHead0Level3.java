/*
 * Reads one byte status from the parent DiscoveryData entity and publishes it through the
 * inherited setData together with the caller's timestamp. Construction only forwards its arguments
 * to DataDrivenStatusPropertyMapper, so everything this class adds is the lookup inside map.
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

public final class DiscoveryDataMapper_densiteFrameFan2StatusHead0Level3 extends DataDrivenStatusPropertyMapper {
  /**
   * Latest looked-up byte, replaced on every map call.
   */
  private byte key;
  public DiscoveryDataMapper_densiteFrameFan2StatusHead0Level3(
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
    // The arguments (-1,0,3) are what set this mapper apart from the Head0Level2 one; a parent
    // that is not a DiscoveryData makes the cast throw ClassCastException.
    key = ((DiscoveryData)data.getParent()).getDensiteFrameFan2Status(-1,0,3);
    setData(key,timestamp);
  }
}
