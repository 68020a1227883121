package com.briberia.monako.map.generated.KXAXO_22_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps a slice of hex data to a video frame timecode
 * part of body.
 * The mapping process is done in accordance to the properties 
 * defined in the specified timecode data object.
 */
public final class VideoDataTimecodeDataMapper
extends TimecodeDataMapper {

    /** Logger */
   private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);


    /**
     * Constructor.
     * @param theOID the OID of this mapper.
     * @param aEntity the entity that contains this mapper.
     * @param aIndex the index of the data map within the entity data map.
     * @param aValue the input data object.
     * @throws DataException on invalid input data.
     */
    public VideoDataTimecodeDataMapper(String theOID,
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
                + VideoDataTimecodeDataMapper.class.getName()
                + " with OID=" + theOID);
        } 
         // Every property listed here is written directly by map() and reset(), and
         // addEntityPropertyMapper() drops any separate mapper for it. A field added to map()
         // belongs in this list as well.
         this.addOptimizedProperty(aEntity.getProperty("LTC0"));
         this.addOptimizedProperty(aEntity.getProperty("LTC1"));
         this.addOptimizedProperty(aEntity.getProperty("LTC2"));
         this.addOptimizedProperty(aEntity.getProperty("LTC3"));
         this.addOptimizedProperty(aEntity.getProperty("LTC4"));
         this.addOptimizedProperty(aEntity.getProperty("LTC5"));
         this.addOptimizedProperty(aEntity.getProperty("LTC6"));
         this.addOptimizedProperty(aEntity.getProperty("LTC7"));
         // map() and reset() fetch this property through getOptimizedProperty("videoFormat"), so
         // it must be registered here before either runs.
         this.addOptimizedProperty(aEntity.getProperty("videoFormat"));
    }

    /**
     * Body of <code>VideoDataTimecodeDataMapper</code> class.
     * Maps input hex data to the timecode field values.
     * @param aReadBuffer the byte buffer holding frame data.
     * @param timestamp the time-stamp of the frame acquisition. 
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) 
    throws DataException {
        // The eight LTC bytes come from four 16-bit reads at index+0, +2, +4 and +6, taking the
        // low byte first and then the high byte of each. For example, if getShort(index) returns
        // 0x1234, LTC0 is 0x34 and LTC1 is 0x12. videoFormat is bits 8..13 of the short at
        // index-4, a state number 0..63. It is turned into a VideoFormats value through that
        // state's name.
        TimecodeData newdata = (TimecodeData) data;
        newdata.setTimestamp (timestamp);
        // LTC0 
        newdata.setLTC0 ( 
            (byte) (aReadBuffer.getShort (index + 0x0) & 0xff) );
        // LTC1 
        newdata.setLTC1 ( 
            (byte) (aReadBuffer.getShort (index + 0x0) >>> 8 & 0xff) );
        // LTC2 
        newdata.setLTC2 ( 
            (byte) (aReadBuffer.getShort (index + 0x2) & 0xff) );
        // LTC3 
        newdata.setLTC3 ( 
            (byte) (aReadBuffer.getShort (index + 0x2) >>> 8 & 0xff) );
        // LTC4 
        newdata.setLTC4 ( 
            (byte) (aReadBuffer.getShort (index + 0x4) & 0xff) );
        // LTC5 
        newdata.setLTC5 ( 
            (byte) (aReadBuffer.getShort (index + 0x4) >>> 8 & 0xff) );
        // LTC6 
        newdata.setLTC6 ( 
            (byte) (aReadBuffer.getShort (index + 0x6) & 0xff) );
        // LTC7 
        newdata.setLTC7 ( 
            (byte) (aReadBuffer.getShort (index + 0x6) >>> 8 & 0xff) );
        // videoFormat
        	newdata.setVideoFormat (
    	com.briberia.monako.data.types.VideoFormats.getEnum(
        getOptimizedProperty("videoFormat").getStateProperty(
        (short)
        (aReadBuffer.getShort (index + -0x4) >>> 8 & 0x3f)
        ).getName()).getValue());

        // Called only after every field above has been set for this frame, so it sees the current
        // LTC bytes and video format.
        parseDateAndTimecode();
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
        // Each initial value is applied only when the entity defines the property; otherwise the
        // field keeps whatever the base reset left. Casting getInitial() to byte keeps its low 8
        // bits, so 0x1FF becomes 0xFF.
        super.reset (timestamp);
        TimecodeData newdata = (TimecodeData) data;
        
    // LTC0
    ProbingProperty LTC0Property = (ProbingProperty) 
        getEntity().getProperty ("LTC0");
    if (LTC0Property != null) {
        newdata.setLTC0 ((byte) LTC0Property.getInitial());
    }
    // LTC1
    ProbingProperty LTC1Property = (ProbingProperty) 
        getEntity().getProperty ("LTC1");
    if (LTC1Property != null) {
        newdata.setLTC1 ((byte) LTC1Property.getInitial());
    }
    // LTC2
    ProbingProperty LTC2Property = (ProbingProperty) 
        getEntity().getProperty ("LTC2");
    if (LTC2Property != null) {
        newdata.setLTC2 ((byte) LTC2Property.getInitial());
    }
    // LTC3
    ProbingProperty LTC3Property = (ProbingProperty) 
        getEntity().getProperty ("LTC3");
    if (LTC3Property != null) {
        newdata.setLTC3 ((byte) LTC3Property.getInitial());
    }
    // LTC4
    ProbingProperty LTC4Property = (ProbingProperty) 
        getEntity().getProperty ("LTC4");
    if (LTC4Property != null) {
        newdata.setLTC4 ((byte) LTC4Property.getInitial());
    }
    // LTC5
    ProbingProperty LTC5Property = (ProbingProperty) 
        getEntity().getProperty ("LTC5");
    if (LTC5Property != null) {
        newdata.setLTC5 ((byte) LTC5Property.getInitial());
    }
    // LTC6
    ProbingProperty LTC6Property = (ProbingProperty) 
        getEntity().getProperty ("LTC6");
    if (LTC6Property != null) {
        newdata.setLTC6 ((byte) LTC6Property.getInitial());
    }
    // LTC7
    ProbingProperty LTC7Property = (ProbingProperty) 
        getEntity().getProperty ("LTC7");
    if (LTC7Property != null) {
        newdata.setLTC7 ((byte) LTC7Property.getInitial());
    }
    // videoFormat
    ProbingProperty videoFormatProperty = (ProbingProperty) 
        getEntity().getProperty ("videoFormat");
    // The initial value is treated as a state number and converted exactly as in map(), via the
    // state's name and VideoFormats.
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
       // Optimized properties, the LTC bytes and videoFormat, are written by this mapper itself,
       // so their property mappers are not added.
       if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
           super.addEntityPropertyMapper(aPropertyMapper);
       }
   } 
}
