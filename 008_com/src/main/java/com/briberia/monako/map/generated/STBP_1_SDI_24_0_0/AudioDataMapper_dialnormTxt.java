/*
 * Feeds a text-status property from the audio entity. Each call to map reads the AC3 dialnorm
 * value from the AudioData parent of the bound data and passes it, with the timestamp, to setData.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_dialnormTxt extends DataDrivenTextStatusMapper
{

  /**
   * Declared as a short rather than a byte so that the value from getAc3Dialnorm is held as a
   * short; only the latest reading is kept.
   */
  private short key;

  public AudioDataMapper_dialnormTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
  {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    // The parent of the bound data must be an AudioData, otherwise the cast throws
    // ClassCastException.
    key = ((AudioData) data.getParent()).getAc3Dialnorm();

    setData(key, timestamp);
  }
}
