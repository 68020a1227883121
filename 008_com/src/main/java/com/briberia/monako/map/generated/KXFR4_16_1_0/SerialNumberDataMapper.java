package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * SAM mapper for Entity Serial Number
 */
public final class SerialNumberDataMapper
    extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
  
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
  public SerialNumberDataMapper(
      String theOID, Entity aEntity, int aIndex, EntityData aValue
  )
      throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    // The guard avoids building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
    }
    
    //Add optimized properties.
    addOptimizedProperty(aEntity.getProperty("part1"));
    addOptimizedProperty(aEntity.getProperty("part2"));
    addOptimizedProperty(aEntity.getProperty("part3"));
    // The four ids are read from the buffer in map and restored in reset, and
    // addEntityPropertyMapper drops mappers for them. Renaming one means changing all three
    // places.
    addOptimizedProperty(aEntity.getProperty("part4"));
    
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
    SerialNumberData newdata = (SerialNumberData)this.data;
    newdata.setTimestamp(timestamp);
    // Four consecutive shorts span 8 bytes from index: with index 10 they are read at 10, 12, 14
    // and 16. Absolute reads leave the buffer position unchanged. index + 8 past the limit throws
    // IndexOutOfBoundsException.
    newdata.setPart1((short)aReadBuffer.getShort(this.index));
    newdata.setPart2((short)aReadBuffer.getShort(this.index + 2));
    newdata.setPart3((short)aReadBuffer.getShort(this.index + 4));
    newdata.setPart4((short)aReadBuffer.getShort(this.index + 6));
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
    SerialNumberData newdata = (SerialNumberData)this.data;
    
    ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
    // A part missing from the entity keeps its current value. getInitial is narrowed to short.
    if(part1Property != null) {
      newdata.setPart1((short) part1Property.getInitial());
    }
    ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
    if(part2Property != null) {
      newdata.setPart2((short) part2Property.getInitial());
    }
    ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
    if(part3Property != null) {
      newdata.setPart3((short) part3Property.getInitial());
    }
    ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
    if(part4Property != null) {
      newdata.setPart4((short) part4Property.getInitial());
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
    // Parts already filled by map are skipped so they are not mapped a second time.
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
