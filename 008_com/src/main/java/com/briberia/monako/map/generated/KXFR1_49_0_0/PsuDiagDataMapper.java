package com.briberia.monako.map.generated.KXFR1_49_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PsuDiagData;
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
 * to the PsuDiagData belonging to the Card. <br/>
 * Since this mapper represents a concrete Entity, the bytes must be copied
 * from the ByteBuffer into the PsuDiagData every time method {@link #map map(...)}
 * is invoked. 
 */
public final class PsuDiagDataMapper extends AbstractEntityMapper {
  
  private static Log log = LogFactory.getLog(PsuDiagDataMapper.class);
  
  public PsuDiagDataMapper (String theOID, Entity aEntity, int aIndex, 
                                    EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    
    if (log.isDebugEnabled()) {
      log.debug("At index " +aIndex +"; created " + 
              "mapper " + PsuDiagDataMapper.class.getName() + 
              " with OID=" + theOID);
    }

    // All three flags are registered as optimized, so their property mappers are not added. map()
    // decodes them from the buffer itself.
    addOptimizedProperty( aEntity.getProperty("psuOption")); 
    addOptimizedProperty( aEntity.getProperty("psuA")); 
    addOptimizedProperty( aEntity.getProperty("psuB")); 
  }
  

  /**
   * The Entity-concrete Mappers always need to map data onto the local data.
   */ 
  protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
    
    PsuDiagData newdata = (PsuDiagData) data;
    newdata.setTimestamp(timestamp);
    // psuOption is bit 8 of the 16-bit value at index. Under the default big-endian order, that is
    // the lowest bit of the byte at index. For example, bytes 0x01 0x00 give 0x0100, and shifting
    // right by 8 leaves 1.
    newdata.setPsuOption((byte)((aReadBuffer.getShort(index+0) >>> 8) & 0x0001));
// Both flags come from the 16-bit value at index+3, so the buffer needs at least index+5 bytes.
// The short is sign-extended to int, so >>> 15 on a negative value yields 0x1FFFF. The mask keeps
// each flag at 0 or 1. For example, 0xC000 gives psuA=1 and psuB=1.
newdata.setPsuA((byte)((aReadBuffer.getShort(index+3) >>> 14) & 0x0001));
newdata.setPsuB((byte)((aReadBuffer.getShort(index+3) >>> 15) & 0x0001));
  }


  /**
   * Resets data in this entity to the initial values of its probing properties.
   * @param timestamp the timestamp when the reset action was triggered
   */
  public void reset(long timestamp) throws DataException {
        
    // The parent reset runs first. A flag whose property is missing from the entity keeps its
    // current value.
    super.reset(timestamp);
            
    PsuDiagData newdata = (PsuDiagData) data;
                    
    ProbingProperty psuOptionProperty =
                    (ProbingProperty) getEntity().getProperty("psuOption");
   
    if (psuOptionProperty != null) {
                    newdata.setPsuOption((byte) psuOptionProperty.getInitial());
    }
        
    ProbingProperty psuAProperty =
                    (ProbingProperty) getEntity().getProperty("psuA");
   
    if (psuAProperty != null) {
                    newdata.setPsuA((byte) psuAProperty.getInitial());
    }
        
    ProbingProperty psuBProperty =
                    (ProbingProperty) getEntity().getProperty("psuB");
   
    if (psuBProperty != null) {
                    newdata.setPsuB((byte) psuBProperty.getInitial());
    }
            
  }
  /**
   * Adds another EntityPropertyMapper.</br>
   * NOTE: Only non-optimized properties are added.
   *
   * @param aPropertyMapper a reference to the EntityPropertyMapper instance
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
  
   
}
