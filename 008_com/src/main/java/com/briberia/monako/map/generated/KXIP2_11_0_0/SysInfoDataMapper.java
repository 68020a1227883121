package com.briberia.monako.map.generated.KXIP2_11_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapping code for probing access to entity in the model.
 * Instances of this class are generated, so that each
 * kind of PropertyData used in the probing can be mapped.
*/

public final class SysInfoDataMapper
     extends AbstractEntityMapper
{
   /**
   * Set up log output.
   */
   private static Log log = LogFactory.getLog(SysInfoDataMapper.class);
   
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
  public SysInfoDataMapper(String theOID,
                                           Entity aEntity,
                                           int aIndex,
                                           EntityData aValue)
    throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    if (log.isDebugEnabled())
    {
      log.debug("At index " + aIndex + "; created mapper " + SysInfoDataMapper.class.getName() +
                   " with OID=" + theOID);
    }	
    
  }
  
  /**
   * Only stamps the time. Nothing is decoded here, so every property of this entity is left to the
   * mappers added through addEntityPropertyMapper.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
  {
  
  	// data must be a SysInfoData, or the cast throws ClassCastException.
  	SysInfoData newdata = (SysInfoData) data;
    newdata.setTimestamp(timestamp);
  } 
  
  public void reset(long timestamp) throws DataException
  {
    // Reset goes through the superclass only, since this class decodes no fields of its own.
    super.reset(timestamp);
    
    SysInfoData newdata = (SysInfoData) data;
    
  }
  
  /**
   * Provide the encoding property mapper for this encoding
   * @param aPropertyMapper The mapper for a property of the encoded entity
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException
  {
    // This is the model property id, not the buffer start position in the field named index. This
    // constructor marks no property as optimized.
    long index = aPropertyMapper.getModelProperty().getId();
    if (!isOptimizedProperty(index))
    {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
