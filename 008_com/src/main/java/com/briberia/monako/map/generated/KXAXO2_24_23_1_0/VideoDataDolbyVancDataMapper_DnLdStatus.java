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
public final class VideoDataDolbyVancDataMapper_DnLdStatus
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
  public VideoDataDolbyVancDataMapper_DnLdStatus(String theOID, StatusProperty theStatusProperty, 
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
    // The status is taken from the parent DolbyVancData, not from the buffer, so it reflects the
    // parent's state at call time. A parent of another type fails the cast. Narrowing to byte
    // keeps the low 8 bits, so 300 becomes 44.
    key = (byte)((DolbyVancData)data.getParent()).getDialnormLoudnessStatus();  
    setData(key, timestamp);
  }
}
