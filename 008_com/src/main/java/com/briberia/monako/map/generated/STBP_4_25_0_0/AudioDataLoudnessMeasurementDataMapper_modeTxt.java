/*
 * Reads the mode byte from the loudness measurement entity that owns this mapper's text status
 * data, and publishes it with the timestamp given to map.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_modeTxt extends DataDrivenTextStatusMapper {

  /**
   * A byte, because getMode's result is stored here unchanged; it holds only the value from the
   * most recent map call.
   */
  private byte key;

  public AudioDataLoudnessMeasurementDataMapper_modeTxt(String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The cast needs the parent of data to be a LoudnessMeasurementData; for any other type it
    // throws ClassCastException and nothing is set.
    key = ((LoudnessMeasurementData) data.getParent()).getMode();
    this.setData(key, timestamp);
  }
}
