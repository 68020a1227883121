package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A data mapper for the text status property
 * 'VideoData.AudioData.dialnorm1Txt'.
 *
 */
@SuppressWarnings("all")
public final class VideoDataAudioDataMapper_dialnorm1Txt extends DataDrivenTextStatusMapper {

  /**
   * Stores last 'dialnorm1' key value.
   */
  private short key;

  /**
   * Creates a data mapper for the text status property
   * 'VideoData.AudioData.dialnorm1Txt'
   *
   * @param theOID specifies the OID of the SNMPData object representing the property value
   * @param aModelProperty specifies the text status property to use
   * @param index the zero based index pointing to the first byte
   * of the video raw input that this data mapper has to compute the property value
   * @param aDataProperty specifies the data property to use
   * @throws DataException if the data property is of wrong type
   */
  public VideoDataAudioDataMapper_dialnorm1Txt(
      String theOID,
      TextStatusProperty aModelProperty,
      int index,
      TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * {@inheritDoc}
   */
  public void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // The value comes from the parent AudioData, not from aReadBuffer, so it is current only if
    // the parent was mapped earlier in the same read. The parent must be an AudioData or the cast
    // throws.
    key = ((AudioData)data.getParent()).getDialnorm1();
    setData(key, timestamp);
  }

}
