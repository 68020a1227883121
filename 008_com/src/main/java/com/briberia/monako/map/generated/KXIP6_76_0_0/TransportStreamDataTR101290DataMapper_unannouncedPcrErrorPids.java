/*
 * Publishes the PID list text of a TR101290Data entity as a text status. The buffer is never read.
 * On each map call the inherited data object, cast to TextStatusPrimitiveImpl, gets its text from
 * its own parent entity, stamped with the call's timestamp.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A Text mapper, generated from text status property "unannouncedPcrErrorPids"
 * It does not read a buffer, it gets its data from the parent entity data.
 */

public final class TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids extends DataDrivenTextStatusMapper {

  /**
   * Passes all arguments unchanged to the superclass and keeps no state of its own.
   */
  public TransportStreamDataTR101290DataMapper_unannouncedPcrErrorPids(final String theOID,
                                                                  final TextStatusProperty aModelProperty,
                                                                  final int index,
                                                                  final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Returns true for any buffer and timestamp, because map takes nothing from the buffer.
   */
  @Override
  public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
    return true;
  }


  /**
   * Two casts must hold: data must be a TextStatusPrimitiveImpl and its parent a TR101290Data, or
   * ClassCastException is thrown.
   */
  @Override
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl) data).setText(((TR101290Data) data.getParent()).getUnannouncedPcrErrorPids(), timestamp);
  }
}
