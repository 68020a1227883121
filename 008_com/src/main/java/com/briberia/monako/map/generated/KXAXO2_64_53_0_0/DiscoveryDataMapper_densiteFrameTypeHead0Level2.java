/*
 * Fills a text status with a string from the parent DiscoveryData entity and the given timestamp.
 * Construction is a plain pass-through to DataDrivenTextStatusMapper, and the mapper declares
 * itself readable on every call.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_densiteFrameTypeHead0Level2 extends DataDrivenTextStatusMapper {
  public DiscoveryDataMapper_densiteFrameTypeHead0Level2(
            String theOID,
            TextStatusProperty aModelProperty,
            int index,
            TextStatusData aDataProperty) throws DataException {
    super(theOID,aModelProperty,index,aDataProperty);
  }

  /**
   * Returns true without looking at the buffer or the timestamp.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * The arguments (-1,0,2) match the Level1 mapper except for the last value; both casts throw
   * ClassCastException if data or its parent has another type.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((DiscoveryData)data.getParent()).getDensiteFrameTypeString(-1,0,2), timestamp);
  }
}
