/*
 * Feeds a text-status property from the audio entity. Each call to map reads the AC bit-rate byte
 * from the AudioData that owns the bound data and passes it, with the call's timestamp, to
 * setData.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class AudioDataMapper_acBRTxt extends DataDrivenTextStatusMapper
{

  /**
   * Holds only the latest reading and is overwritten on every call to map.
   */
  private byte key;

  public AudioDataMapper_acBRTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
  {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    // The cast requires the bound data's parent to be an AudioData; any other parent type throws
    // ClassCastException.
    key = ((AudioData) data.getParent()).getAcBitRate();

    setData(key, timestamp);
  }
}
