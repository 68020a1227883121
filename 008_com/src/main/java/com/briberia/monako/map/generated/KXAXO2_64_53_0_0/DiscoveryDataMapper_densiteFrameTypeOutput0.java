/*
 * Writes a string from the parent DiscoveryData entity into a text status along with the
 * timestamp. The constructor is a direct pass-through to DataDrivenTextStatusMapper, and
 * isReadable accepts every buffer.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_densiteFrameTypeOutput0 extends DataDrivenTextStatusMapper {
  public DiscoveryDataMapper_densiteFrameTypeOutput0(
            String theOID,
            TextStatusProperty aModelProperty,
            int index,
            TextStatusData aDataProperty) throws DataException {
    super(theOID,aModelProperty,index,aDataProperty);
  }

  /**
   * Always answers true; the buffer is not inspected.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * Passes (0,0,0) where the Head0 mappers pass -1 first; a data or parent of the wrong type ends
   * in ClassCastException from the casts.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((DiscoveryData)data.getParent()).getDensiteFrameTypeString(0,0,0), timestamp);
  }
}
