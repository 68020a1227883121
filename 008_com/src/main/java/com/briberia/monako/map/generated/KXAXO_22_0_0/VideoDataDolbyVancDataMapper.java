package com.briberia.monako.map.generated.KXAXO_22_0_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps a slice of hex data to a video frame Dolby VANC
 * part of body.
 * The mapping process is done in accordance to the properties 
 * defined in the specified Dolby VANC data object.
 */
public final class VideoDataDolbyVancDataMapper
extends AbstractDolbyVancMapper {

    /** Logger */
   private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);


    /**
     * Constructor.
     * @param theOID the OID of this mapper.
     * @param aEntity the entity that contains this mapper.
     * @param aIndex the index of the data map within the entity data map.
     * @param aValue the input data object.
     * @throws DataException on invalid input data.
     */
    public VideoDataDolbyVancDataMapper(String theOID,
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
                + VideoDataDolbyVancDataMapper.class.getName()
                + " with OID=" + theOID);
        } 
    }

    /**
     * Body of <code>VideoDataDolbyVancDataMapper</code> class.
     * Maps input hex data to the DolbyVanc field values.
     * @param aReadBuffer the byte buffer holding frame data.
     * @param timestamp the time-stamp of the frame acquisition. 
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) 
    throws DataException {
        // data must be a DolbyVancData, or the cast throws. The frame time is set before parse()
        // runs, and aReadBuffer is not read here.
        DolbyVancData newdata = (DolbyVancData) data;
        newdata.setTimestamp (timestamp);
        super.parse(newdata);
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
        // Only the base reset is applied. This class sets no initial field values of its own.
        super.reset (timestamp);
        DolbyVancData newdata = (DolbyVancData) data;
    }
  /**
    * Adds the property mapper unless its property is mapped directly 
    * by this mapper.
    * @param aPropertyMapper the property mapper to add.
    */
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
           throws DataMapperException {
       // Properties marked as optimized are filled by this mapper itself, so their separate
       // property mappers are dropped. All other mappers go to the base class.
       if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
           super.addEntityPropertyMapper(aPropertyMapper);
       }
   } 


}
