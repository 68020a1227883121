package com.briberia.monako.map.generated.KXAXO_22_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps a slice of hex data to a Video Frame data.
 * The mapping process is done in accordance to the properties 
 * defined in the specified video data object.
 */
public final class VideoDataMapper
extends AbstractEntityMapper {

    /** Logger */
   private static Log log = LogFactory.getLog(VideoDataMapper.class);


    /**
     * Constructor.
     * @param theOID the OID of this mapper.
     * @param aEntity the entity that contains this mapper.
     * @param aIndex the index of the data map within the entity data map.
     * @param aValue the input data object.
     * @throws DataException on invalid input data.
     */
    public VideoDataMapper(String theOID,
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
                + VideoDataMapper.class.getName()
                + " with OID=" + theOID);
        } 
    }

    /**
     * Body of <code>VideoDataMapper</code> class.
     * Maps input hex data to the Video Frame field values.
     * @param aReadBuffer the byte buffer holding frame data.
     * @param timestamp the time-stamp of the frame acquisition. 
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) 
    throws DataException {
        // data must be a VideoData. This mapper reads nothing from aReadBuffer and only stamps the
        // frame time.
        VideoData newdata = (VideoData) data;
        newdata.setTimestamp (timestamp);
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
        // Only the base reset is applied. No initial field values are set here.
        super.reset (timestamp);
        VideoData newdata = (VideoData) data;
    }
  /**
    * Adds the property mapper unless its property is mapped directly 
    * by this mapper.
    * @param aPropertyMapper the property mapper to add.
    */
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
           throws DataMapperException {
       // A property mapper is dropped when its property is marked as optimized. All others are
       // handed to the base class.
       if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
           super.addEntityPropertyMapper(aPropertyMapper);
       }
   } 


}
