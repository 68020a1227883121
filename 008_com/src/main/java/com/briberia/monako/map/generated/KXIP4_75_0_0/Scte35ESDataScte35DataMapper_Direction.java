/*
 * Shows the splice insert direction of a Scte35Data parent as text. map copies the parent's
 * current direction string into this mapper's text primitive, with the cycle timestamp, and
 * isReadable accepts every buffer because the buffer is never read.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataScte35DataMapper_Direction extends DataDrivenTextStatusMapper {

  public Scte35ESDataScte35DataMapper_Direction(final String theOID, final TextStatusProperty aModelProperty,
  final int index, final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Always true, so an empty or short buffer never stops the update.
   */
  public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
    return true;
  }

  /**
   * The text mirrors whatever the parent holds at call time; the casts throw ClassCastException if
   * data or its parent have other types.
   */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((Scte35Data)data.getParent()).getSpliceInsertDirection(), timestamp);
  }
}
