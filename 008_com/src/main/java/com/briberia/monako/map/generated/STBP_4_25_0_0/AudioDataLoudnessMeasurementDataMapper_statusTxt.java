/*
 * Reads the status byte from the loudness measurement entity that owns this mapper's text status
 * data, and publishes it with the timestamp given to map.
 */
package com.briberia.monako.map.generated.STBP_4_25_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataLoudnessMeasurementDataMapper_statusTxt extends DataDrivenTextStatusMapper {

  /**
   * A byte, because getStatus's result is stored here unchanged; it holds only the value from the
   * latest map call.
   */
  private byte key;

  public AudioDataLoudnessMeasurementDataMapper_statusTxt(String theOID, final TextStatusProperty aModelProperty, final int index, final TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  @Override
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The parent of data is cast to LoudnessMeasurementData, so a parent of another type fails
    // with ClassCastException and setData is skipped.
    key = ((LoudnessMeasurementData) data.getParent()).getStatus();
    this.setData(key, timestamp);
  }
}
