/*
 * Feeds a text status from the parent DolbyVancData: map() ignores the buffer and passes the
 * parent's getRawExpectedDialnorm value and the timestamp to setData.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_expectedTxt extends DataDrivenTextStatusMapper {

  private int key;
 
  public VideoDataDolbyVancDataMapper_expectedTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
    super(theOID, aModelProperty, index, aDataProperty);
  }
  
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException{
  	// The result is only as current as the parent's last mapping.
  	key = ((DolbyVancData) data.getParent()).getRawExpectedDialnorm();
    setData(key, timestamp);
  }
}
