/*
 * Writes a string taken from the parent DiscoveryData entity into a text status, stamped with the
 * caller's timestamp. The constructor only forwards its arguments to DataDrivenTextStatusMapper,
 * and isReadable accepts every call unconditionally.
 */
package com.briberia.monako.map.generated.KXAXO2_64_53_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DiscoveryData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class DiscoveryDataMapper_densiteFrameTypeHead0Level1 extends DataDrivenTextStatusMapper {
  public DiscoveryDataMapper_densiteFrameTypeHead0Level1(
            String theOID,
            TextStatusProperty aModelProperty,
            int index,
            TextStatusData aDataProperty) throws DataException {
    super(theOID,aModelProperty,index,aDataProperty);
  }

  /**
   * Always true, whatever the buffer holds.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }

  /**
   * Passes (-1,0,1), one above the Level0 mapper's last argument; data must be a
   * TextStatusPrimitiveImpl whose parent is a DiscoveryData, or a cast throws ClassCastException.
   */
  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((DiscoveryData)data.getParent()).getDensiteFrameTypeString(-1,0,1), timestamp);
  }
}
