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
public final class VideoDataDolbyVancDataMapper_expectedTxt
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
  public VideoDataDolbyVancDataMapper_expectedTxt(String theOID, TextStatusProperty aModelProperty, 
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
    // The key is the parent's raw expected dialnorm, not a buffer value. It fails with a cast
    // error if the parent is not a DolbyVancData, and it would wrap if the value lies outside int
    // range.
    key = (int)((DolbyVancData)data.getParent()).getRawExpectedDialnorm();
    setData(key, timestamp);
  }
}
