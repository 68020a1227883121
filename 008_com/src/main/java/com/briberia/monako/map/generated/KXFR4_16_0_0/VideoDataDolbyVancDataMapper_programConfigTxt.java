/*
 * Publishes the parent DolbyVancData's getDebuncedProgramConfig value as a text status. Each map
 * call ignores the read buffer and hands the stored int and its timestamp to the inherited
 * setData.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status mapper for the debounced program config of DolbyVancData.
 */
public final class VideoDataDolbyVancDataMapper_programConfigTxt extends DataDrivenTextStatusMapper
{  
  private int key;

  public VideoDataDolbyVancDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
          throws DataException
  {
    super(theOID,aModelProperty,index,aDataProperty);
  }

  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
  {
    // Any parent other than a DolbyVancData makes this cast throw ClassCastException.
    key = ((DolbyVancData)this.data.getParent()).getDebuncedProgramConfig();
    setData(key, timestamp); 
  }
}
