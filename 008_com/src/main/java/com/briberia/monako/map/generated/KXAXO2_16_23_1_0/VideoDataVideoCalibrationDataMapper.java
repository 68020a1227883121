package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  DO NOT MODIFY THIS CLASS BY HAND
 * 
 */
public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper{

  /**
   * Shared by all instances of this mapper.
   */
  private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);
  
  
  /**
	 * @param theOID the Object Id
	 * @param aEntity The Entity that the mapper is mapping from SAM to the <b>data</b><code>Data</code>
	 * 			while mapping match the <code>Entity</code> that we are mapping 
	 * @param aIndex The index (offset) into the memory buffer where the data is to be read from
	 * @param aValue The <code>Data</code> for this <code>Entity</code>
   * @throws DataException if there has been an error creating the mapper
   */
  public VideoDataVideoCalibrationDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
    super(theOID,aEntity,aIndex,aValue);
    
    // The guard skips building the message string when debug logging is off.
    if( log.isDebugEnabled() ) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID );
    }
    
  }
  
  /**
   * Only the timestamp is mapped; this entity has no fields of its own.
   * 
   * {@link #VideoDataVideoCalibrationDataMapper(String, Entity, int, EntityData)}
   * 
   * @param aReadBuffer The byte buffer that contains the encoded data
   * @param timestamp the timestamp to be added to the captured value to the data item
   * @throws DataException 
   */
  protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
    
    // Only the timestamp is written. The cast fails at once if the data held is not
    // VideoCalibrationData.
    final VideoCalibrationData newdata = (VideoCalibrationData)data;
    
    // Retain the current timestamp  
    newdata.setTimestamp(timestamp);
               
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
    
    // No fields are restored beyond what the base reset does.
    super.reset(timestamp);
    
    final VideoCalibrationData newdata = (VideoCalibrationData)data;
    
    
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
    
    // This constructor registers no optimized properties, so a property mapper is refused only for
    // properties registered elsewhere.
    if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
    
  }
  
}
