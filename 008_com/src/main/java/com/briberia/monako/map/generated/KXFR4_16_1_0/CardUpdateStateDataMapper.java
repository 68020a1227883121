package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * SAM mapper for Entity Card Update State
 */
public final class CardUpdateStateDataMapper
    extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);
  
  /**
   * Constructor.
   * 
   * @param theOID the OID of the corresponding model entity.
   * @param aEntity the corresponding monako sam model entity instance.
   * @param aIndex index in table.
   * @param aValue The corresponding data entity. 
   * 
   * @throws DataException an error occurred creating the mapper
   */
  public CardUpdateStateDataMapper(
      String theOID, Entity aEntity, int aIndex, EntityData aValue
  )
      throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    // The guard avoids building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
    }
    
    //Add optimized properties.
    addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
    // Both ids are read from the buffer in map and restored in reset, and addEntityPropertyMapper
    // drops mappers for them. A rename must be made in all three places.
    addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
    
  }
  

  /**
   * 
   * Map method.
   * 
   *
   * @param aReadBuffer
   *          The read buffer containing the data.
   * @param timestamp The timestamp of the map operation
   * @throws DataException if something goes wrong during the process
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
  {
    //Map optimized properties.
    CardUpdateStateData newdata = (CardUpdateStateData)this.data;
    newdata.setTimestamp(timestamp);
    // Absolute reads leave the buffer position unchanged. The two statuses are consecutive shorts
    // at index and index + 2, in the buffer's byte order. index + 4 past the limit throws
    // IndexOutOfBoundsException.
    newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(this.index));
    newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(this.index + 2));
  }
  
  /**
   * RESET.
   * 
   * @param timestamp The timestamp of the reset operation
   * 
   */
  @Override
  public void reset(long timestamp)
      throws DataException
  {
    //Call super
    super.reset(timestamp);
    
    //Reset the optimized properties to their initial values.
    CardUpdateStateData newdata = (CardUpdateStateData)this.data;
    
    ProbingProperty firstUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("firstUpdateStatus");
    // A property missing from the entity keeps its current value. The initial value is narrowed to
    // short.
    if(firstUpdateStatusProperty != null) {
      newdata.setFirstUpdateStatus((short) firstUpdateStatusProperty.getInitial());
    }
    ProbingProperty secondUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("secondUpdateStatus");
    if(secondUpdateStatusProperty != null) {
      newdata.setSecondUpdateStatus((short) secondUpdateStatusProperty.getInitial());
    }
  }
  
  /**
   * Adds an entity property mapper. If the property is already handled by this mapper,
   * then it ignores it.
   * 
   * @param aPropertyMapper The entity property mapper being added.
   * 
   * @throws DataMapperException if a mapper related problem occurred.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
  {
    // Optimized properties are already filled by map, so a second mapper for them is dropped.
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
