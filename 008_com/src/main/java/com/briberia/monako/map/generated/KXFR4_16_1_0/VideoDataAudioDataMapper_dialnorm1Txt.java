package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * SAM data driven text status mapper for TextStatusProperty
 * dialnorm1
 */
public final class VideoDataAudioDataMapper_dialnorm1Txt
    extends DataDrivenTextStatusMapper
{
  /**
   * Holds the last value passed to setData; only map writes it.
   */
  private short key;

  /**
   * Constructor.
   * 
   * @param theOID the oid of the corresponding model property.
   * @param aModelProperty the corresponding monako sam model property instance.
   * @param index input buffer index
   * @param aDataProperty the corresponding data property.
   * 
   * @throws DataException an error occurred creating the mapper
   */
  public VideoDataAudioDataMapper_dialnorm1Txt(
      String theOID,
      TextStatusProperty aModelProperty,
      int index,
      TextStatusData aDataProperty
  )
      throws DataException
  {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Maps the dialnorm1 value of the parent audio data.
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    // The value comes from the parent AudioData, not from aReadBuffer, so it is whatever the
    // parent holds when this runs. A parent of another type throws ClassCastException.
    key = ((AudioData) this.data.getParent()).getDialnorm1();
    this.setData(key, timestamp);
  }
}
