package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * The text status/alarm entity property mapper.
 */
public final class VideoDataDolbyVancDataMapper_programConfigTxt
  extends DataDrivenTextStatusMapper
{
  //The status key
  private int key;
    
  /**
   * Constructor.
   * 
   * @param theOID - The Object Identifier associated.
   * @param aModelProperty - The model property definition.
   * @param index - The array index.
   * @param aDataProperty - The data value container.
   * @throws DataException when something goes wrong
   */
  public VideoDataDolbyVancDataMapper_programConfigTxt(String theOID, TextStatusProperty aModelProperty, 
  	int index, TextStatusData aDataProperty) throws DataException
  {
    super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Update data value.
   *
   * @param aReadBuffer - The device buffer.
   * @param timestamp - The timestamp of this operation.
   * @throws DataException when error on parsing
   */
  public void map(ByteBuffer aReadBuffer,long timestamp)
  	throws DataException
  {    
    // The buffer is unused here, and the key is the parent's getDebuncedProgramConfig() value. The
    // parent must be a DolbyVancData. Any value beyond int range would wrap in the cast.
    key = (int)((DolbyVancData)data.getParent()).getDebuncedProgramConfig();
    setData(key, timestamp);
  }
}
