/*
 * Publishes the program configuration of the parent AudioData as a text status, stamped with the
 * given timestamp; the read buffer is not used.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {
  private short key;
  public VideoDataAudioDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index,
	  TextStatusData aDataProperty) throws DataException {
	super(theOID, aModelProperty, index, aDataProperty);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	AudioData dataParent = (AudioData) data.getParent();
	// There is no invalid-value check here, so every value read reaches setData.
	key = dataParent.getProgramConfig();
	setData(key, timestamp);
  }
}
