package com.briberia.monako.map.generated.KXFR7_EXP_64_0_0;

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
 * Mapping code for probing access to entity in the model.
 * Instances of this class are generated, so that each
 * kind of PropertyData used in the probing can be mapped.
*/

public final class CardUpdateStateDataMapper
     extends AbstractEntityMapper
{
   /**
   * Set up log output.
   */
   private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);
   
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
  public CardUpdateStateDataMapper(String theOID,
                                           Entity aEntity,
                                           int aIndex,
                                           EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    if (log.isDebugEnabled())
    {
      log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() +
                   " with OID=" + theOID);
    }	
    
    // Both status fields are decoded directly in map(), so they are marked optimized here.
    // addEntityPropertyMapper then drops their per-property mappers so they are not mapped twice.
    addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
    addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
  }
  
  /**
   * Reads 4 bytes from the start position as two shorts, at index and index + 2, in the buffer's
   * byte order. The buffer must hold at least index + 4 bytes, or the absolute get throws
   * IndexOutOfBoundsException.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
  {
  
  	// data must be a CardUpdateStateData, or the cast throws ClassCastException.
  	CardUpdateStateData newdata = (CardUpdateStateData) data;
    newdata.setTimestamp(timestamp);
	newdata.setFirstUpdateStatus((  (  aReadBuffer.getShort(index)  )    ) );
    newdata.setSecondUpdateStatus((  (  aReadBuffer.getShort(index + 2)  )    ) );
  } 
  
  public void reset(long timestamp) throws DataException
  {
    super.reset(timestamp);
    
    CardUpdateStateData newdata = (CardUpdateStateData) data;
    
    ProbingProperty firstUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("firstUpdateStatus");
    // A property absent from the entity keeps whatever value super.reset left.
    if (firstUpdateStatusProperty != null)
    {
		// The cast keeps only the low 16 bits of the initial value, so 70000 becomes 4464.
		newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
    }
 
    ProbingProperty secondUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("secondUpdateStatus");
    if (secondUpdateStatusProperty != null)
    {
		newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
    }
 
  }
  
  /**
   * Provide the encoding property mapper for this encoding
   * @param aPropertyMapper The mapper for a property of the encoded entity
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException
  {
    // This is the model property id, not the buffer start position held in the field of the same
    // name.
    long index = aPropertyMapper.getModelProperty().getId();
    if (!isOptimizedProperty(index))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
