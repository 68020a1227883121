/*
 * Publishes the int from getDebuncedProgramConfig on the parent DolbyVancData as a text status
 * value, passing it with the mapping timestamp to the inherited setData. The read buffer goes
 * unused.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_programConfigTxt extends DataDrivenTextStatusMapper
{
  private int key;
  public VideoDataDolbyVancDataMapper_programConfigTxt( String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException
  {
    super( theOID, aModelProperty, index, aDataProperty );
  }

  public void map( ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    // The value is taken as it is from the parent, with no range check.
    key = ((DolbyVancData)data.getParent()).getDebuncedProgramConfig();
   setData( key, timestamp );

  }
}
