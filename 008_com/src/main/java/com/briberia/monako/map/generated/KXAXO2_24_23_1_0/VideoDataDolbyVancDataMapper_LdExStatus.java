package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.Registry;
import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenStatusPropertyMapper;
import com.briberia.monako.sam.StatusProperty;

import java.nio.ByteBuffer;

/**
 * The status/alarm entity property mapper.
 */
public final class VideoDataDolbyVancDataMapper_LdExStatus
  extends DataDrivenStatusPropertyMapper
{
  //The data key
  private byte key = 0x00;

  /**
   * Constructor.
   * @param theOID - The Object Identifier associated.
   * @param theStatusProperty - The model property associated.
   * @param index - The array index.
   * @param theURI - The URI data value container.
   * @param theStatus - The value container.
   * @param theStatusRegistry - The status registry.
   * @param debouncer - The debouncer filter.
   * @throws DataException when something goes wrong
   */
  public VideoDataDolbyVancDataMapper_LdExStatus(String theOID, StatusProperty theStatusProperty, 
  	int index, URINode theURI, StatusData theStatus, Registry theStatusRegistry, TimeBasedDebouncer debouncer)
    throws DataException
  {
    super(theOID,theStatusProperty,index,theURI,theStatus,theStatusRegistry,debouncer);     
  }
  
  /**
   * Update data value.
   *
   * @param aReadBuffer - The device buffer.
   * @param timestamp - The timestamp of this operation.
   * @throws DataException when error on parsing
   */
  public void map(ByteBuffer aReadBuffer,long timestamp) throws DataException
  {     
    // The buffer is ignored, and the key is the parent's loudness-versus-expected status. The
    // parent must be a DolbyVancData. Only the low 8 bits survive the byte cast, for example 300
    // gives 44, and the result is handed to setData() with this timestamp.
    key = (byte)((DolbyVancData)data.getParent()).getLoudnessExpectedStatus();  
    setData(key, timestamp);
  }
}
