package com.briberia.monako.map.generated.KXFR1_33_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractXPointMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class takes care of transferring bytes from the ByteBuffer instance
 * to the XPointData instance. <br/>
 *
 */
public final class XPointDataMapper extends AbstractXPointMapper {
  
  private static Log log = LogFactory.getLog(XPointDataMapper.class);
      
  /**
   * Constructor for the concrete implementation. In addition to its superclass,
   * an implementing class also has an {@link com.briberia.monako.data.entity.XPointData} instance
   * where getter and setter methods are used to support read-only and read/write access to
   * the data. 
   *
   * @param theOID an Object ID 
   * @param aEntity a reference to its Entity
   * @param aIndex the index of this EntityData in relation to its EntityModel 
   * @param aValue the EntityData instance for which this Mapper is tasked with mapping data
   */ 
  public XPointDataMapper (String theOID, Entity aEntity, int aIndex, 
                                EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    
    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index " +aIndex +"; created " + 
              "mapper " + XPointDataMapper.class.getName() + 
              " with OID=" + theOID);
    }
    
    // Both ids are registered as optimized, so addEntityPropertyMapper does not add their property
    // mappers. map() writes them directly.
    addOptimizedProperty( aEntity.getProperty("inputDeviceId")); 
    addOptimizedProperty( aEntity.getProperty("inputId")); 
  }
  
  /**
   * The Entity-concrete Mappers always need to map data onto the local Entity's data instance.
   */ 
  protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
        
    XPointData newdata = (XPointData) data;
    newdata.setTimestamp(timestamp);
    // These are single-byte absolute reads. Byte order does not matter and the position is not
    // moved. The buffer needs at least index+2 bytes, for example index 6 reads bytes 6 and 7.
    // Stored values above 127 show up as negative Java bytes.
    newdata.setInputDeviceId((byte)aReadBuffer.get(index));
newdata.setInputId((byte)aReadBuffer.get(index+1));
  }
  
  /**
   * Resets data in this entity to the initial values of its probing properties.
   * 
   * @param timestamp the timestamp when the reset action was triggered
   */
  public void reset(long timestamp) throws DataException {
        
    // The parent reset runs first, and then both ids take their probing property's initial value.
    // An id whose property is missing from the entity keeps its current value. A property of
    // another type fails the cast.
    super.reset(timestamp);
            
    XPointData newdata = (XPointData) data;
                    
    ProbingProperty inputDeviceIdProperty =
                    (ProbingProperty) getEntity().getProperty("inputDeviceId");
   
    if (inputDeviceIdProperty != null) {
                    newdata.setInputDeviceId(inputDeviceIdProperty.getInitial());
    }
        
    ProbingProperty inputIdProperty =
                    (ProbingProperty) getEntity().getProperty("inputId");
   
    if (inputIdProperty != null) {
                    newdata.setInputId(inputIdProperty.getInitial());
    }
            
  }
  
  /**
   * Adds another EntityPropertyMapper.</br>
   * NOTE: Only non-optimized properties are added.
   *
   * @param aPropertyMapper a reference to the EntityPropertyMapper instance
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Mappers for inputDeviceId and inputId are skipped, because map() already fills them.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
