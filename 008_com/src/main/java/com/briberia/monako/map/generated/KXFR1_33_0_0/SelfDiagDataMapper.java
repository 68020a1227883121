package com.briberia.monako.map.generated.KXFR1_33_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class maps the ByteBuffer instance onto the SelfDiagData
 * belonging to the Card. <br/>
 * Only the timestamp is updated every time method {@link #map map(...)}
 * is invoked. 
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {
  
  private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);
  
  public SelfDiagDataMapper (String theOID, Entity aEntity, int aIndex, 
                                    EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    
    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index " +aIndex +"; created " + 
              "mapper " + SelfDiagDataMapper.class.getName() + 
              " with OID=" + theOID);
    }

  }
  

  /**
   * The Entity-concrete Mappers always need to map data onto the local data.
   */ 
  protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
    
    // No bytes are read here, so the buffer's contents and size do not matter. Each call only
    // refreshes the timestamp.
    SelfDiagData newdata = (SelfDiagData) data;
    newdata.setTimestamp(timestamp);
  }


  /**
   * Resets data in this entity.
   * @param timestamp the timestamp when the reset action was triggered
   */
  public void reset(long timestamp) throws DataException {
        
    // This class has no fields of its own to reset. All reset work is done by the superclass.
    super.reset(timestamp);
            
    SelfDiagData newdata = (SelfDiagData) data;
                    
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
