/*
 * Reads the range value from the loudness measurement entity that owns this mapper's text status
 * data, and publishes it with the timestamp given to map.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_lraTxt extends DataDrivenTextStatusMapper {

  /**
   * Holds the float from the latest map call and is replaced on every call, so no earlier value is
   * kept.
   */
  private float key;

  public AudioDataLoudnessMeasurementDataMapper_lraTxt(String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The parent of data is cast to LoudnessMeasurementData, so a parent of another type fails
    // with ClassCastException and setData never runs.
    key = ((LoudnessMeasurementData) data.getParent()).getRange();
    this.setData(key, timestamp);
  }
}
