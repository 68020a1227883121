package com.briberia.monako.map.generated.KXFR1_49_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class maps the ByteBuffer instance onto the GPI_LineData
 * belonging to the Card. <br/>
 * Only the timestamp is updated every time method {@link #map map(...)}
 * is invoked. 
 */
public final class GPI_LineDataMapper extends AbstractEntityMapper {
  
  private static Log log = LogFactory.getLog(GPI_LineDataMapper.class);
  
  public GPI_LineDataMapper (String theOID, Entity aEntity, int aIndex, 
                                    EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    
    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index " +aIndex +"; created " + 
              "mapper " + GPI_LineDataMapper.class.getName() + 
              " with OID=" + theOID);
    }

  }
  

  /**
   * The Entity-concrete Mappers always need to map data onto the local data.
   */ 
  protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
    
    // No bytes are read here, so the buffer's contents and size do not matter. Each call only
    // refreshes the timestamp.
    GPI_LineData newdata = (GPI_LineData) data;
    newdata.setTimestamp(timestamp);
  }


  /**
   * Resets data in this entity.
   * @param timestamp the timestamp when the reset action was triggered
   */
  public void reset(long timestamp) throws DataException {
        
    // This class has no fields of its own to reset. All reset work is done by the superclass.
    super.reset(timestamp);
            
    GPI_LineData newdata = (GPI_LineData) data;
                    
  }
  /**
   * Adds another EntityPropertyMapper.</br>
   * NOTE: Only non-optimized properties are added.
   *
   * @param aPropertyMapper a reference to the EntityPropertyMapper instance
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // This class registers no optimized property of its own in its constructor.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
  
   
}
