package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  DO NOT MODIFY THIS CLASS BY HAND
 * 
 * Description :
 * This is an optimized implementation of the mapper changing most of the generated
 * code.
 * 
 */
public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper{

  /**
   * Shared by all instances of this mapper.
   */
  private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);
  
  
  /**
	 * @param theOID the Object Id
	 * @param aEntity The Entity that the mapper is mapping from SAM to the <b>data</b><code>Data</code>
	 * 			while mapping match the <code>Entity</code> that we are mapping 
	 * @param aIndex The index (offset) into the memory buffer where the data is to be read from
	 * @param aValue The <code>Data</code> for this <code>Entity</code>
   * @throws DataException if there has been an error creating the mapper
   */
  public VideoDataVideoAspectRatioDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
    super(theOID,aEntity,aIndex,aValue);
    
    // The guard skips building the message string when debug logging is off.
    if( log.isDebugEnabled() ) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID );
    }
  
    // Only these properties needs to be map speed optimized. Other properties will leave
    // the original code in place. 
    
    addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
    // Properties registered here are mapped directly in map() and reset(); addEntityPropertyMapper
    // refuses a separate property mapper for any of them.
    addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
    addOptimizedProperty(aEntity.getProperty("WSSValue"));
    addOptimizedProperty(aEntity.getProperty("videoFormat"));
    addOptimizedProperty(aEntity.getProperty("WSSPresence"));
    addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
    addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
      
  }
  
  /**
   * This mapping code is optimised for speed. The map statements that are used are a bit more complicated
   * but are faster in execution.  
   * 
   * {@link #VideoDataVideoAspectRatioDataMapper(String, Entity, int, EntityData)}
   * 
   * @param aReadBuffer The byte buffer that contains the encoded data
   * @param timestamp the timestamp to be added to the captured value to the data item
   * @throws DataException 
   */
  protected void map( ByteBuffer aReadBuffer, long timestamp ) throws DataException {
    
    final VideoAspectRatioData newdata = (VideoAspectRatioData)data;
    
    // Retain the current timestamp  
    newdata.setTimestamp(timestamp);
      
          // Bits 2 to 6 of the int at offset 72, giving 0 to 31. Example: 0x0000007C >>> 2 = 0x1F
          // = 31. The shift binds tighter than the mask. Absolute gets leave the buffer position
          // untouched.
          newdata.setAFDVIValue(((int)(aReadBuffer.getInt( index+72) >>> 2 & 0x1F)));
              // Bit 10 of the short at offset 0. WSSPresence uses bit 11 of the same short. The
              // short's sign extension only reaches bits 16 and up, so neither presence flag is
              // affected by it.
              newdata.setAFD2016Presence((short)((int)(aReadBuffer.getShort( index+0) >>> 10 & 0x1)));
          // Low 4 bits of the short at offset 70, giving 0 to 15.
          newdata.setWSSValue((short)((int)(aReadBuffer.getShort( index+70) & 0xF)));
          // The low 6 bits, 0 to 63, select a state of the model property. The state's name is
          // then matched to a VideoFormats constant, so a state name must match a constant name
          // exactly.
          newdata.setVideoFormat(VideoFormats.getEnum((getOptimizedProperty("videoFormat").getStateProperty((short)(((int)(aReadBuffer.getShort( index+20) & 0x3F)))).getName())).getValue());
          newdata.setWSSPresence((short)((int)(aReadBuffer.getShort( index+0) >>> 11 & 0x1)));
              newdata.setAFDVIPresence((short)((int)(aReadBuffer.getShort( index+4) >>> 12 & 0x1)));
          // The byte is sign-extended to int before the shift. Masking with 0x1F keeps only bits 2
          // to 6, so a negative byte still gives 0 to 31. Example: 0xFC gives 0x3FFFFFFF & 0x1F =
          // 31.
          newdata.setAFD2016Value((byte)((int)(aReadBuffer.get( index+80) >>> 2 & 0x1F)));
        
      // Getting of the calibration values
        
    PrimitiveCalibration calibration = getCalibration("nbFrames");
                  // Calibrations are read again on every map call, so a changed calibration takes
                  // effect on the next frame.
                  newdata.setNbFrames(calibration.getValue().intValue());
            calibration = getCalibration("afd3Bits");
                  newdata.setAfd3Bits(calibration.getValue().intValue());
            calibration = getCalibration("afdSDSource");
                  newdata.setAfdSDSource(calibration.getValue().intValue());
        
            // Runs last, so it sees this frame's fields and calibrations.
            debounce();
               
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
    
    // The optimized properties have no property mapper of their own. Their initial values are
    // restored here, after the base reset.
    super.reset(timestamp);
    
    final VideoAspectRatioData newdata = (VideoAspectRatioData)data;
    
    
    // A property absent from the entity model is skipped rather than reset. A property that is not
    // a ProbingProperty fails the cast.
    ProbingProperty AFDVIValueProperty = (ProbingProperty) getEntity().getProperty("AFDVIValue");
    if (AFDVIValueProperty != null)
    {
      newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
    }
    
    ProbingProperty AFD2016PresenceProperty = (ProbingProperty) getEntity().getProperty("AFD2016Presence");
    if (AFD2016PresenceProperty != null)
    {
      newdata.setAFD2016Presence((short)AFD2016PresenceProperty.getInitial());
    }
    
    ProbingProperty WSSValueProperty = (ProbingProperty) getEntity().getProperty("WSSValue");
    if (WSSValueProperty != null)
    {
      newdata.setWSSValue((short)WSSValueProperty.getInitial());
    }
    
    ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
    if (videoFormatProperty != null)
    {
      // The initial value goes through the same state-name lookup as map(), so reset and live
      // values use the same encoding.
      newdata.setVideoFormat(VideoFormats.getEnum( getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
    }
    
    ProbingProperty WSSPresenceProperty = (ProbingProperty) getEntity().getProperty("WSSPresence");
    if (WSSPresenceProperty != null)
    {
      newdata.setWSSPresence((short)WSSPresenceProperty.getInitial());
    }
    
    ProbingProperty AFDVIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDVIPresence");
    if (AFDVIPresenceProperty != null)
    {
      newdata.setAFDVIPresence((short)AFDVIPresenceProperty.getInitial());
    }
    
    ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");
    if (AFD2016ValueProperty != null)
    {
      newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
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
