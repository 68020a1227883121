/*
 * Shows the displayable bitrate of a BitrateData parent as text. map copies the parent's formatted
 * bitrate into this mapper's text primitive, with the cycle timestamp, and isReadable accepts
 * every buffer because nothing is read from it.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class Scte35ESDataBitrateDataMapper_bitrateText extends DataDrivenTextStatusMapper {

  public Scte35ESDataBitrateDataMapper_bitrateText(final String theOID, final TextStatusProperty aModelProperty,
  final int index, final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Unconditional, so this mapper updates on every cycle whatever the buffer length.
   */
  public boolean isReadable(final ByteBuffer aBuffer, final long timestamp) throws DataException {
    return true;
  }

  /**
   * The text follows whatever bitrate the parent last computed; data must be a
   * TextStatusPrimitiveImpl whose parent is BitrateData, or the casts throw ClassCastException.
   */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    ((TextStatusPrimitiveImpl)data).setText(((BitrateData)data.getParent()).getDisplayableBitrate(), timestamp);
  }
}
