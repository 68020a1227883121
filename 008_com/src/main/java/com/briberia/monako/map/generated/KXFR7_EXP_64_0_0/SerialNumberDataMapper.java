package com.briberia.monako.map.generated.KXFR7_EXP_64_0_0;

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
 * Mapping code for probing access to entity in the model.
 * Instances of this class are generated, so that each
 * kind of PropertyData used in the probing can be mapped.
*/

public final class SerialNumberDataMapper
     extends AbstractEntityMapper
{
   /**
   * Set up log output.
   */
   private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
   
  /**
   * Create a mapper instance to probe the data
   * corresponding to the model bit-encoded in the image.
   *
   * @param theOID The object instance id, to locate this mapper
   * in the mapper configuration for a calisth
   * @param aEntity The description of the entity being probed.
   * @param aIndex The start position in the buffer.
   * @param aValue The entity data to be filled.
   * @exception DataException (or subclass) if the mapping is not right 
   * for the data.
   */
  public SerialNumberDataMapper(String theOID,
                                           Entity aEntity,
                                           int aIndex,
                                           EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    if (log.isDebugEnabled())
    {
      log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() +
                   " with OID=" + theOID);
    }	
    
    // All four parts are decoded directly in map(), so they are marked optimized.
    // addEntityPropertyMapper then skips their per-property mappers so the parts are not mapped
    // twice.
    addOptimizedProperty(aEntity.getProperty("part1"));
    addOptimizedProperty(aEntity.getProperty("part2"));
    addOptimizedProperty(aEntity.getProperty("part3"));
    addOptimizedProperty(aEntity.getProperty("part4"));
  }
  
  /**
   * Reads 8 bytes from the start position as four consecutive shorts, at index, +2, +4 and +6, in
   * the buffer's byte order. The buffer needs at least index + 8 bytes, or the absolute get throws
   * IndexOutOfBoundsException.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
  {
  
  	// data must be a SerialNumberData, or the cast throws ClassCastException.
  	SerialNumberData newdata = (SerialNumberData) data;
    newdata.setTimestamp(timestamp);
	newdata.setPart1((  (  aReadBuffer.getShort(index)  )    ) );
    newdata.setPart2((  (  aReadBuffer.getShort(index + 2)  )    ) );
    newdata.setPart3((  (  aReadBuffer.getShort(index + 4)  )    ) );
    newdata.setPart4((  (  aReadBuffer.getShort(index + 6)  )    ) );
  } 
  
  public void reset(long timestamp) throws DataException
  {
    super.reset(timestamp);
    
    SerialNumberData newdata = (SerialNumberData) data;
    
    ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
    // A missing property keeps whatever value super.reset left. The same applies to the three
    // parts below.
    if (part1Property != null)
    {
		// The cast keeps only the low 16 bits of the initial value, so 70000 becomes 4464.
		newdata.setPart1((short)part1Property.getInitial());
    }
 
    ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty("part2");
    if (part2Property != null)
    {
		newdata.setPart2((short)part2Property.getInitial());
    }
 
    ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty("part3");
    if (part3Property != null)
    {
		newdata.setPart3((short)part3Property.getInitial());
    }
 
    ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty("part4");
    if (part4Property != null)
    {
		newdata.setPart4((short)part4Property.getInitial());
    }
 
  }
  
  /**
   * Provide the encoding property mapper for this encoding
   * @param aPropertyMapper The mapper for a property of the encoded entity
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException
  {
    // This is the model property id, not the buffer start position in the field named index.
    long index = aPropertyMapper.getModelProperty().getId();
    if (!isOptimizedProperty(index))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
