package com.briberia.monako.map.generated.KXFR1_49_0_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.EntityData;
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
 * to the CardUpdateStateData belonging to the Card. <br/>
 * Since this mapper represents a concrete Entity, the bytes must be copied
 * from the ByteBuffer into the CardUpdateStateData every time method {@link #map map(...)}
 * is invoked. 
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper {
  
  private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);
  
  public CardUpdateStateDataMapper (String theOID, Entity aEntity, int aIndex, 
                                    EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    
    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index " +aIndex +"; created " + 
              "mapper " + CardUpdateStateDataMapper.class.getName() + 
              " with OID=" + theOID);
    }

    // Both status properties are registered as optimized, so addEntityPropertyMapper drops their
    // property mappers. map() writes these two fields straight from the buffer.
    addOptimizedProperty( aEntity.getProperty("firstUpdateStatus")); 
    addOptimizedProperty( aEntity.getProperty("secondUpdateStatus")); 
  }
  

  /**
   * The Entity-concrete Mappers always need to map data onto the local data.
   */ 
  protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
    
    CardUpdateStateData newdata = (CardUpdateStateData) data;
    newdata.setTimestamp(timestamp);
    // These are absolute reads, so the buffer position is not moved. Two 16-bit values sit at
    // index and index+2, in the buffer's byte order. For example, index 8 reads bytes 8 to 11. A
    // buffer shorter than index+4 makes getShort throw IndexOutOfBoundsException.
    newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index));
newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index+2));
  }


  /**
   * Resets data in this entity to the initial values of its probing properties.
   * @param timestamp the timestamp when the reset action was triggered
   */
  public void reset(long timestamp) throws DataException {
        
    // The parent reset runs first, and then each field is set to its probing property's initial
    // value. A property missing from the entity leaves its field unchanged. A property of another
    // type fails the cast.
    super.reset(timestamp);
            
    CardUpdateStateData newdata = (CardUpdateStateData) data;
                    
    ProbingProperty firstUpdateStatusProperty =
                    (ProbingProperty) getEntity().getProperty("firstUpdateStatus");
   
    if (firstUpdateStatusProperty != null) {
                    newdata.setFirstUpdateStatus((short) firstUpdateStatusProperty.getInitial());
    }
        
    ProbingProperty secondUpdateStatusProperty =
                    (ProbingProperty) getEntity().getProperty("secondUpdateStatus");
   
    if (secondUpdateStatusProperty != null) {
                    newdata.setSecondUpdateStatus((short) secondUpdateStatusProperty.getInitial());
    }
            
  }
  /**
   * Adds another EntityPropertyMapper.</br>
   * NOTE: Only non-optimized properties are added.
   *
   * @param aPropertyMapper a reference to the EntityPropertyMapper instance
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Mappers for the two properties registered in the constructor are skipped, because map()
    // already fills them.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
  
   
}
