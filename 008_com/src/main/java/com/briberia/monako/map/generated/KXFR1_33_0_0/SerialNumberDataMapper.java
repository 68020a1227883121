package com.briberia.monako.map.generated.KXFR1_33_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class takes care of transferring bytes from the ByteBuffer instance
 * to the SerialNumberData belonging to the Card. <br/>
 * Since this mapper represents a concrete Entity, the bytes must be copied
 * from the ByteBuffer into the SerialNumberData every time method {@link #map map(...)}
 * is invoked. 
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {
  
  private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
  
  public SerialNumberDataMapper (String theOID, Entity aEntity, int aIndex, 
                                    EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    
    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index " +aIndex +"; created " + 
              "mapper " + SerialNumberDataMapper.class.getName() + 
              " with OID=" + theOID);
    }

    // The four parts are registered as optimized, so addEntityPropertyMapper drops their property
    // mappers. map() fills these fields directly.
    addOptimizedProperty( aEntity.getProperty("part1")); 
    addOptimizedProperty( aEntity.getProperty("part2")); 
    addOptimizedProperty( aEntity.getProperty("part3")); 
    addOptimizedProperty( aEntity.getProperty("part4")); 
  }
  

  /**
   * The Entity-concrete Mappers always need to map data onto the local data.
   */ 
  protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
    
    SerialNumberData newdata = (SerialNumberData) data;
    newdata.setTimestamp(timestamp);
    // Four consecutive 16-bit values are read at offsets 0, 2, 4 and 6 from index, in the buffer's
    // byte order. The buffer must hold at least index+8 bytes. For example, index 10 reads bytes
    // 10 to 17. Absolute reads leave the position unchanged.
    newdata.setPart1((short)aReadBuffer.getShort(index));
newdata.setPart2((short)aReadBuffer.getShort(index+2));
newdata.setPart3((short)aReadBuffer.getShort(index+4));
newdata.setPart4((short)aReadBuffer.getShort(index+6));
  }


  /**
   * Resets data in this entity to the initial values of its probing properties.
   * @param timestamp the timestamp when the reset action was triggered
   */
  public void reset(long timestamp) throws DataException {
        
    // The parent reset runs first, and then each part is set to its probing property's initial
    // value. A part whose property is missing from the entity keeps its current value. A property
    // of another type fails the cast.
    super.reset(timestamp);
            
    SerialNumberData newdata = (SerialNumberData) data;
                    
    ProbingProperty part1Property =
                    (ProbingProperty) getEntity().getProperty("part1");
   
    if (part1Property != null) {
                    // If getInitial returns a wider type, the cast keeps only its low 16 bits.
                    newdata.setPart1((short) part1Property.getInitial());
    }
        
    ProbingProperty part2Property =
                    (ProbingProperty) getEntity().getProperty("part2");
   
    if (part2Property != null) {
                    newdata.setPart2((short) part2Property.getInitial());
    }
        
    ProbingProperty part3Property =
                    (ProbingProperty) getEntity().getProperty("part3");
   
    if (part3Property != null) {
                    newdata.setPart3((short) part3Property.getInitial());
    }
        
    ProbingProperty part4Property =
                    (ProbingProperty) getEntity().getProperty("part4");
   
    if (part4Property != null) {
                    newdata.setPart4((short) part4Property.getInitial());
    }
            
  }
  /**
   * Adds another EntityPropertyMapper.</br>
   * NOTE: Only non-optimized properties are added.
   *
   * @param aPropertyMapper a reference to the EntityPropertyMapper instance
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Mappers for part1 to part4 are skipped, because map() already writes those fields.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
  
   
}
