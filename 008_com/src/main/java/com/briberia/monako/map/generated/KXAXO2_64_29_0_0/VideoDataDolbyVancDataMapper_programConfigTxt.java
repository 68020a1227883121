/*
 * Feeds the parent DolbyVancData entity's getDebuncedProgramConfig value to a text status
 * property. map ignores the read buffer, keeps the value in key and passes it with the timestamp
 * to setData, so the text follows the parent's last update.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataDolbyVancDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {

  private int key;

  public VideoDataDolbyVancDataMapper_programConfigTxt(
      String theOID,      
      TextStatusProperty aModelProperty, 
      int index,              
      TextStatusData aDataProperty) throws DataException {
    super( theOID, aModelProperty, index, aDataProperty );
  }

  public void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {	  	  
    // Casting the parent throws ClassCastException if it is not a DolbyVancData.
    key = ((DolbyVancData) data.getParent()).getDebuncedProgramConfig();
    setData( key, timestamp );
  }
}
