package com.briberia.monako.map.generated.KXAXO_22_0_0;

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
 * Maps a slice of hex data to a video frame video Aspect Ratio
 * data part of body.
 * The mapping process is done in accordance to the properties 
 * defined in the specified Video Aspect Ratio data object.
 */
public final class VideoDataVideoAspectRatioDataMapper
extends AbstractVideoAspectRatioMapper {

    /** Logger */
   private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);


    /**
     * Constructor.
     * @param theOID the OID of this mapper.
     * @param aEntity the entity that contains this mapper.
     * @param aIndex the index of the data map within the entity data map.
     * @param aValue the input data object.
     * @throws DataException on invalid input data.
     */
    public VideoDataVideoAspectRatioDataMapper(String theOID,
            Entity aEntity,
            int aIndex,
            EntityData aValue)
    throws DataException {
        // The debug message is only built when debug logging is enabled.
        super(theOID, aEntity, aIndex, aValue);
         if (log.isDebugEnabled()) {
            log.debug(
                "At index "
                + aIndex
                + "; created mapper "
                + VideoDataVideoAspectRatioDataMapper.class.getName()
                + " with OID=" + theOID);
        } 
         // Each property listed here is written directly by map() and reset(), and its separate
         // property mapper is dropped. videoFormat must be registered because both methods fetch
         // it with getOptimizedProperty.
         this.addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
         this.addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
         this.addOptimizedProperty(aEntity.getProperty("WSSValue"));
         this.addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
         this.addOptimizedProperty(aEntity.getProperty("WSSPresence"));
         this.addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
         this.addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }

    /**
     * Body of <code>VideoDataVideoAspectRatioDataMapper</code> class.
     * Maps input hex data to the video aspect ratio field values.
     * @param aReadBuffer the byte buffer holding frame data.
     * @param timestamp the time-stamp of the frame acquisition. 
     */
    protected  void map(ByteBuffer aReadBuffer, long timestamp) 
    throws DataException {
    	
    	// Offsets are relative to index. AFDVIValue is bits 2..6 of the int at +0x14, and
    	// AFD2016Value is bits 2..6 of the byte at +0x23. WSSValue is the low 4 bits of the short
    	// at +0x20. The presence flags are single bits: bit 12 of the short at +6, and bits 11 and
    	// 10 of the short at +2. videoFormat is bits 8..13 of the short at +4. For example, a byte
    	// 0x2C at +0x23 gives (0x2C >>> 2) & 0x1f = 11.
    	VideoAspectRatioData newdata = (VideoAspectRatioData) data;
        newdata.setTimestamp (timestamp);
        // AFDVIValue
        newdata.setAFDVIValue (
            (aReadBuffer.getInt (index + 0x14) >>> 2 & 0x1f) );
        // AFD2016Value
        newdata.setAFD2016Value ( 
            (byte) (aReadBuffer.get (index + 0x23) >>> 2 & 0x1f) );
        // WSSValue
        newdata.setWSSValue ( 
            (short) (aReadBuffer.getShort (index + 0x20) & 0xf) );
        // AFDVIPresence
        newdata.setAFDVIPresence ( 
            (short) (aReadBuffer.getShort (index + 0x6) >>> 12 & 0x1) );
        // WSSPresence
        newdata.setWSSPresence ( 
            (short) (aReadBuffer.getShort (index + 0x2) >>> 11 & 0x1) );
        // AFD2016Presence
        newdata.setAFD2016Presence ( 
            (short) (aReadBuffer.getShort (index + 0x2) >>> 10 & 0x1) );
        // videoFormat
        	newdata.setVideoFormat (
    	com.briberia.monako.data.types.VideoFormats.getEnum(
        getOptimizedProperty("videoFormat").getStateProperty(
        (short)
        (aReadBuffer.getShort (index + 0x4) >>> 8 & 0x3f)
        ).getName()).getValue());
      
    	// Calibration values are copied only on the first frame that finds the recalibrated flag
    	// clear; later frames skip this block. Each of nbFrames, afd3Bits and afdSDSource must
    	// have a calibration with a value, since getValue().intValue() is called on it.
    	if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated (true);
    // nbFrames calibration data
    PrimitiveCalibration calibration = getCalibration("nbFrames");
    // data mapping
    newdata.setNbFrames (calibration.getValue().intValue());
    // afd3Bits calibration data
    calibration = getCalibration("afd3Bits");
    // data mapping
    newdata.setAfd3Bits (calibration.getValue().intValue());
    // afdSDSource calibration data
    calibration = getCalibration("afdSDSource");
    // data mapping
    newdata.setAfdSDSource (calibration.getValue().intValue());
}

        // Debouncing runs last, after every field and calibration value for this frame has been
        // set.
        debounce();
    }

    /**
     * Resets this mapper in order to reflect the state of
     * the system whose status is not yet determined.
     * @param timestamp the system time-stamp to be assigned to 
     *      the object that holds reset data.
     * @throws DataException on invalid reset data. 
     */
    @Override
    public void reset (long timestamp)
    throws DataException {
        // Each initial value is applied only when the entity defines the property. AFDVIValue
        // takes getInitial() without narrowing, while the others are cast to byte or short.
        super.reset (timestamp);
        VideoAspectRatioData newdata = (VideoAspectRatioData) data;
        
    // AFDVIValue
    ProbingProperty AFDVIValueProperty = (ProbingProperty) 
        getEntity().getProperty ("AFDVIValue");
    if (AFDVIValueProperty != null) {
        newdata.setAFDVIValue (AFDVIValueProperty.getInitial());
    }
    // AFD2016Value
    ProbingProperty AFD2016ValueProperty = (ProbingProperty) 
        getEntity().getProperty ("AFD2016Value");
    if (AFD2016ValueProperty != null) {
        newdata.setAFD2016Value ((byte) AFD2016ValueProperty.getInitial());
    }
    // WSSValue
    ProbingProperty WSSValueProperty = (ProbingProperty) 
        getEntity().getProperty ("WSSValue");
    if (WSSValueProperty != null) {
        newdata.setWSSValue ((short) WSSValueProperty.getInitial());
    }
    // AFDVIPresence
    ProbingProperty AFDVIPresenceProperty = (ProbingProperty) 
        getEntity().getProperty ("AFDVIPresence");
    if (AFDVIPresenceProperty != null) {
        newdata.setAFDVIPresence ((short) AFDVIPresenceProperty.getInitial());
    }
    // WSSPresence
    ProbingProperty WSSPresenceProperty = (ProbingProperty) 
        getEntity().getProperty ("WSSPresence");
    if (WSSPresenceProperty != null) {
        newdata.setWSSPresence ((short) WSSPresenceProperty.getInitial());
    }
    // AFD2016Presence
    ProbingProperty AFD2016PresenceProperty = (ProbingProperty) 
        getEntity().getProperty ("AFD2016Presence");
    if (AFD2016PresenceProperty != null) {
        newdata.setAFD2016Presence ((short) AFD2016PresenceProperty.getInitial());
    }
    // videoFormat
    ProbingProperty videoFormatProperty = (ProbingProperty) 
        getEntity().getProperty ("videoFormat");
    // The initial value is treated as a state number and converted the same way as in map().
    if (videoFormatProperty != null) {
        newdata.setVideoFormat (
    	com.briberia.monako.data.types.VideoFormats.getEnum(
        getOptimizedProperty("videoFormat").getStateProperty(
        (short)
        (short) videoFormatProperty.getInitial()
        ).getName()).getValue());
    }
    
}
  /**
    * Adds the property mapper unless its property is mapped directly 
    * by this mapper.
    * @param aPropertyMapper the property mapper to add.
    */
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
           throws DataMapperException {
       // Optimized properties are written by this mapper itself, so their property mappers are not
       // added.
       if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
           super.addEntityPropertyMapper(aPropertyMapper);
       }
   } 
}
