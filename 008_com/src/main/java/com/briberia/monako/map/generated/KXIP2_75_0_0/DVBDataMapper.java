package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.DVBData;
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
 * Mapper implementation for DVBData.
 */
public final class DVBDataMapper extends AbstractEntityMapper {
 
  /**
   * Logger to use.
   */
  private static Log log = LogFactory.getLog(DVBDataMapper.class);
  
  /**
   * Constructor
   * @param theOID the OID
   * @param aEntity the entity for which data must be mapped.
   * @param aIndex the index within the byte buffer.
   * @param aValue the object to manipulate.
   * @throws DataException if this mapper could not be instanciated.
   */  
  public DVBDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled())
      log.debug("At index " + aIndex + "; created mapper " + DVBDataMapper.class.getName() + " with OID=" + theOID);      
    // These four fields are read directly by map. Marking them optimized makes
    // addEntityPropertyMapper drop their own property mappers, so only map writes them.
    addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageSyntax"));
    addOptimizedProperty(aEntity.getProperty("DVBSubtitleCLUTSyntax"));
    addOptimizedProperty(aEntity.getProperty("DVBSubtitleObjectSyntax"));
    addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageTimeout"));
  }
  
  /**
   * Map received data into controller object.
   * @param aReadBuffer the buffer containing the data.
   * @param timestamp the timestamp.
   * @throws DataException if not readable.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException { 
    DVBData newdata = (DVBData) data;
    newdata.setTimestamp(timestamp);
    // Four 4-byte integers follow the byte at index, at index+1, +5, +9 and +13, read in the
    // buffer's current byte order; the buffer needs index+17 bytes. The mask clears the sign bit,
    // so values lie in 0..2147483647: 0xFFFFFFFF gives 2147483647, and 0x80000005 gives 5.
    newdata.setDVBSubtitlePageSyntax(aReadBuffer.getInt(index + 1) & 0x7fffffff);
    newdata.setDVBSubtitleCLUTSyntax(aReadBuffer.getInt(index + 5) & 0x7fffffff);
    newdata.setDVBSubtitleObjectSyntax(aReadBuffer.getInt(index + 9) & 0x7fffffff);
    newdata.setDVBSubtitlePageTimeout(aReadBuffer.getInt(index + 13) & 0x7fffffff);
  }
  
  /**
   * Reset this mapper and the associated controller to the initial property values.
   * @param timestamp the timestamp
   * @throws DataException if this mapper cannot be resetted.
   */
  @Override
  public void reset(long timestamp) throws DataException {
    // The base reset runs first. Each field then returns to its model initial value, and a field
    // whose property the entity lacks keeps its current value.
    super.reset(timestamp);
    DVBData newdata = (DVBData) data;       
    ProbingProperty DVBSubtitlePageSyntaxProperty = (ProbingProperty) getEntity().getProperty("DVBSubtitlePageSyntax"); 
    if (DVBSubtitlePageSyntaxProperty != null)
      newdata.setDVBSubtitlePageSyntax(DVBSubtitlePageSyntaxProperty.getInitial()); 
    ProbingProperty DVBSubtitleCLUTSyntaxProperty = (ProbingProperty) getEntity().getProperty("DVBSubtitleCLUTSyntax"); 
    if (DVBSubtitleCLUTSyntaxProperty != null)
      newdata.setDVBSubtitleCLUTSyntax(DVBSubtitleCLUTSyntaxProperty.getInitial()); 
    ProbingProperty DVBSubtitleObjectSyntaxProperty = (ProbingProperty) getEntity().getProperty("DVBSubtitleObjectSyntax"); 
    if (DVBSubtitleObjectSyntaxProperty != null)
      newdata.setDVBSubtitleObjectSyntax(DVBSubtitleObjectSyntaxProperty.getInitial()); 
    ProbingProperty DVBSubtitlePageTimeoutProperty = (ProbingProperty) getEntity().getProperty("DVBSubtitlePageTimeout"); 
    if (DVBSubtitlePageTimeoutProperty != null)
      newdata.setDVBSubtitlePageTimeout(DVBSubtitlePageTimeoutProperty.getInitial()); 
  }

  /**
   * Add the property mapper for the given property to this entity mapper.
   * Optimized properties (if any) are excluded.
   * @param aPropertyMapper the property mapper to be added.
   * @throws DataMapperException if the property mapper could not be added.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException {
    // Mappers for optimized properties are dropped without an exception.
    if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      return;
    
    super.addEntityPropertyMapper(aPropertyMapper);
  }
}
