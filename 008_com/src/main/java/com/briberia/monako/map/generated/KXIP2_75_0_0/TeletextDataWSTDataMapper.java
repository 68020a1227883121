/*
 * Decodes WST teletext records into a WSTData entity through AbstractWSTFifoMapper. map stamps the
 * timestamp and calls clearOldData. mapFifo reads a 12-bit page number and a 42-byte data block
 * from each record, stores both and then calls parse. Both properties are marked optimized so
 * separate mappers for them are refused, and reset restores the page number and empties the data.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTFifoMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class TeletextDataWSTDataMapper extends AbstractWSTFifoMapper {

  private static Log log = LogFactory.getLog(TeletextDataWSTDataMapper.class);

  /**
   * Scratch array that is reused for every record; its length of 42 matches the byte count mapFifo
   * copies, and the same array object goes to setWstData each time.
   */
  private byte[] wstData = new byte[42];
  

  public TeletextDataWSTDataMapper(String theOID, 
                                  Entity aEntity, 
                                  int aIndex,
                                  EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
    	log.debug("At index " + aIndex + "; created mapper " + TeletextDataWSTDataMapper.class.getName() + " with OID=" + theOID);
    }
    addOptimizedProperty(aEntity.getProperty("pageNumber"));
    addOptimizedProperty(aEntity.getProperty("wstData"));
  }


  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    WSTData newdata = (WSTData) this.data;
                  newdata.setTimestamp(timestamp);
                  clearOldData(newdata);
  }


  protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    WSTData newdata = (WSTData) this.data;
          
       // getShort uses the buffer's current byte order, which this class never sets. The mask
       // keeps the low 12 bits and strips the sign extension from the short, so 0x1234 gives 0x234
       // = 564.
       newdata.setPageNumber( ( aReadBuffer.getShort(0) & 0x00000FFF ) );
      // The relative get starts at byte 2, so a record shorter than 44 bytes makes get throw
      // BufferUnderflowException.
      aReadBuffer.position(2);
    	  aReadBuffer.get(wstData, 0, 42);
      // Moves the position back to the start rather than leaving it at byte 44 after the copy.
      aReadBuffer.position(0);
    	  newdata.setWstData(wstData);
	  // Called last, after both fields are stored, so parse sees the current record.
	  parse(newdata);

  }


  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    WSTData newdata = (WSTData) this.data;
    ProbingProperty pageNumberProperty = (ProbingProperty) this.getEntity().getProperty("pageNumber");
    if (pageNumberProperty != null) {
      newdata.setPageNumber( pageNumberProperty.getInitial() );
    }
    // Uses an empty array, not null, so the data is cleared to a zero-length block.
    newdata.setWstData( new byte[0] );
  }


  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
