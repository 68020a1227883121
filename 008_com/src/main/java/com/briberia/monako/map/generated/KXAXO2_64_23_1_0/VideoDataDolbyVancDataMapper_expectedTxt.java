/*
 * Passes the parent record's raw expected dialnorm, set there from calibration, to a text status
 * through setData. The read buffer is unused.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_expectedTxt extends DataDrivenTextStatusMapper {

 /**
  * Holds the last int value passed to setData.
  */
 private int key;

 public VideoDataDolbyVancDataMapper_expectedTxt (String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
  super(theOID, aModelProperty, index, aDataProperty);
 }

 public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
  // A parent that is not DolbyVancData makes this cast throw.
  key = ((DolbyVancData) data.getParent()).getRawExpectedDialnorm();
  setData(key, timestamp);
 }
}
