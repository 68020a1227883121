/*
 * Copies a string from the parent DiscoveryData entity into a text status with the caller's
 * timestamp. The constructor forwards everything to DataDrivenTextStatusMapper; isReadable never
 * refuses, so map alone decides the text.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_densiteFrameTypeHead0Level3 extends DataDrivenTextStatusMapper {
  public DiscoveryDataMapper_densiteFrameTypeHead0Level3(
            String theOID,
            TextStatusProperty aModelProperty,
            int index,
            TextStatusData aDataProperty) throws DataException {
    super(theOID,aModelProperty,index,aDataProperty);
  }

  /**
   * Unconditional true, independent of buffer contents.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * The call passes (-1,0,3), the highest last argument among the Head0 text mappers; the cast of
   * data to TextStatusPrimitiveImpl and of its parent to DiscoveryData must both succeed.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((DiscoveryData)data.getParent()).getDensiteFrameTypeString(-1,0,3), timestamp);
  }
}
