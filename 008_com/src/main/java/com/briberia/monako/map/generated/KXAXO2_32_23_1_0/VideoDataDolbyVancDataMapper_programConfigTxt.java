/*
 * Publishes a text status from the parent DolbyVancData's debounced program config, ignoring the
 * buffer passed to map. Each call stores the int in key and hands it with the timestamp to setData
 * in DataDrivenTextStatusMapper.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

public final class VideoDataDolbyVancDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {
  private int key;

  public VideoDataDolbyVancDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty ) throws DataException {
    super(theOID,aModelProperty,index,aDataProperty);
  }

  public void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The parent must be a DolbyVancData or the cast throws.
    key = ((DolbyVancData)data.getParent()).getDebuncedProgramConfig();
    setData(key,timestamp);
  }
}
