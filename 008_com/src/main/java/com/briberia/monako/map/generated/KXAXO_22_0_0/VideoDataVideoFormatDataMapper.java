package com.briberia.monako.map.generated.KXAXO_22_0_0;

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
 * Maps a slice of hex data to a video frame video format
 * part of body.
 * The mapping process is done in accordance to the properties 
 * defined in the specified video format data object.
 */
public final class VideoDataVideoFormatDataMapper
extends AbstractEntityMapper {

    /** Logger */
   private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);


    /**
     * Constructor.
     * @param theOID the OID of this mapper.
     * @param aEntity the entity that contains this mapper.
     * @param aIndex the index of the data map within the entity data map.
     * @param aValue the input data object.
     * @throws DataException on invalid input data.
     */
    public VideoDataVideoFormatDataMapper(String theOID,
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
                + VideoDataVideoFormatDataMapper.class.getName()
                + " with OID=" + theOID);
        } 
         // map() and reset() fetch "format" through getOptimizedProperty, so it must be registered
         // here. Registering it also makes addEntityPropertyMapper() drop any separate mapper for
         // it.
         this.addOptimizedProperty(aEntity.getProperty("format"));
    }

    /**
     * Body of <code>VideoDataVideoFormatDataMapper</code> class.
     * Maps input hex data to the video format field values.
     * @param aReadBuffer the byte buffer holding frame data.
     * @param timestamp the time-stamp of the frame acquisition. 
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) 
    throws DataException {
        // format is bits 8..13 of the short at index. The shift drops the low byte and the mask
        // keeps 6 bits, giving a state number 0..63. For example, 0x2A00 gives state 0x2A = 42.
        // That state's name is then looked up in VideoFormats and its value is stored.
        VideoFormatData newdata = (VideoFormatData) data;
        newdata.setTimestamp (timestamp);
        // format
        	newdata.setFormat (
    	com.briberia.monako.data.types.VideoFormats.getEnum(
        getOptimizedProperty("format").getStateProperty(
        (short)
        (aReadBuffer.getShort (index + 0x0) >>> 8 & 0x3f)
        ).getName()).getValue());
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
        // The initial format is applied only when the entity defines "format"; otherwise the field
        // keeps whatever the base reset left.
        super.reset (timestamp);
        VideoFormatData newdata = (VideoFormatData) data;
        
    // format
    ProbingProperty formatProperty = (ProbingProperty) 
        getEntity().getProperty ("format");
    // The initial value is treated as a state number and converted exactly as in map().
    if (formatProperty != null) {
        newdata.setFormat (
    	com.briberia.monako.data.types.VideoFormats.getEnum(
        getOptimizedProperty("format").getStateProperty(
        (short)
        (short) formatProperty.getInitial()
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
       // A property mapper for "format" is dropped because map() writes that field directly. All
       // other mappers go to the base class.
       if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
           super.addEntityPropertyMapper(aPropertyMapper);
       }
   } 
}
