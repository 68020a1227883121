package com.briberia.monako.map.generated.KXFR4_16_1_0;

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
 * SAM mapper for Entity Self Diagnostic
 */
public final class SelfDiagDataMapper
    extends AbstractEntityMapper
{
  private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);
  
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
  public SelfDiagDataMapper(
      String theOID, Entity aEntity, int aIndex, EntityData aValue
  )
      throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    
    // The guard avoids building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
    }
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
    SelfDiagData newdata = (SelfDiagData)this.data;
    // No field is read from aReadBuffer here; only the timestamp on the entity data is refreshed.
    newdata.setTimestamp(timestamp);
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
    
    SelfDiagData newdata = (SelfDiagData)this.data;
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
    // This class registers no optimized property. A mapper is therefore kept unless the base class
    // has marked its id as optimized.
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
