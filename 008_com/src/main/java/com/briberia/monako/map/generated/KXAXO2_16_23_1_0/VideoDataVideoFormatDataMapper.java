package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  DO NOT MODIFY THIS CLASS BY HAND
 * 
 */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper{

  /**
   * Shared by all instances of this mapper.
   */
  private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);
  
  
  /**
	 * @param theOID the Object Id
	 * @param aEntity The Entity that the mapper is mapping from SAM to the <b>data</b><code>Data</code>
	 * 			while mapping match the <code>Entity</code> that we are mapping 
	 * @param aIndex The index (offset) into the memory buffer where the data is to be read from
	 * @param aValue The <code>Data</code> for this <code>Entity</code>
   * @throws DataException if there has been an error creating the mapper
   */
  public VideoDataVideoFormatDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
    super(theOID,aEntity,aIndex,aValue);
    
    if( log.isDebugEnabled() ) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID );
    }
  
    // Only these properties needs to be map speed optimized. Other properties will leave
    // the original code in place. 
    
    addOptimizedProperty(aEntity.getProperty("format"));
      
  }
  
  /**
   * This mapping code is optimised for speed. The map statements that are used are a bit more complicated
   * but are faster in execution.  
   * 
   * {@link #VideoDataVideoFormatDataMapper(String, Entity, int, EntityData)}
   * 
   * @param aReadBuffer The byte buffer that contains the encoded data
   * @param timestamp the timestamp to be added to the captured value to the data item
   * @throws DataException 
   */
  protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
    
    final VideoFormatData newdata = (VideoFormatData)data;
    
    // Retain the current timestamp  
    newdata.setTimestamp(timestamp);
      
          // Only the low 6 bits of the short at offset 0 are used, giving state 0 to 63. Example:
          // 0x0145 & 0x3F = 5. The state name must match a VideoFormats constant.
          newdata.setFormat(VideoFormats.getEnum((getOptimizedProperty("format").getStateProperty((short)(((int)(aReadBuffer.getShort( index+0) & 0x3F)))).getName())).getValue());
               
  }

  /**
   * Handles the reset event by setting the value back to the default value.
   * This is used to reset a piece of data to an initial value when no data has been
   * found.
   * 
   * @param timestamp the timestamp to associate with the reset event
   * @throws DataException 
   */
  @Override
  public void reset(long timestamp) throws DataException {
    
    // "format" has no property mapper of its own, so its initial value is restored here after the
    // base reset.
    super.reset(timestamp);
    
    final VideoFormatData newdata = (VideoFormatData)data;
    
    
    // Skipped when the entity model lacks "format".
    ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
    if (formatProperty != null)
    {
      // The initial value goes through the same state-name lookup as map(), so reset and live
      // values use the same encoding.
      newdata.setFormat(VideoFormats.getEnum( getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName()).getValue());
    }
    
  }

  /**
   * Add a property mapper to this entity mapper
   * For the case when the mapper map all the field directly, override this method
   * and do not add any property mapper 
   * 
   * @param aPropertyMapper The property mapper to add
   * @throws DataMapperException if there is a problem adding the property mapper
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
    
    // Only properties not registered in the constructor get a separate property mapper.
    if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
    
  }
  
}
