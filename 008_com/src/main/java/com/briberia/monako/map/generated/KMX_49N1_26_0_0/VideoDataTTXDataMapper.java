package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps TTXData without decoding the buffer: each map call only stamps the time. No optimized
 * properties are registered here, so whether a child is dropped depends only on what the base
 * class reports for isOptimizedProperty.
 */
public final class VideoDataTTXDataMapper  extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);
    
    public VideoDataTTXDataMapper(
            String theOID,
            Entity aEntity,
            int aIndex,
            EntityData aValue)
    throws DataException{
        super(theOID, aEntity, aIndex, aValue);

        // The guard keeps the message string from being built when debug logging is off.
        if (log.isDebugEnabled() == true) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataTTXDataMapper.class.getName() + " with OID=" + theOID);
        }
    }
    
    /*
     * Description:
     *  Maps the parameters found in aReadBuffer to this mapper.
     * 
     * Arguments:
     *  aReadBuffer an object of type Buffer, which is the data bank to be handled (input value).
     *  timestamp the time stamp given to the mapped data.
     * 
     * Returned value:
     *  None
     * 
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException{
        
        TTXData newdata = (TTXData)data;
        
        newdata.setTimestamp(timestamp);
    }
    
    /*
     * Description:
     *  Resets this mapper's data.
     * 
     * Arguments:
     *  timestamp passed on to the parent reset.
     * 
     * Returned value:
     *  None
     * 
     */
    @Override
    public void reset(long timestamp)
    throws DataException {
        super.reset(timestamp);
        
        TTXData newdata = (TTXData) this.data;
        
    }
    
    /*
     * Description:
     *  If the target property of the child mapper being added is among the ones optimized for this
     *   parent mapper, then the child will be ignored; otherwise,
     *  Adds the input child mapper to this parent mapper.
     * 
     * Arguments:
     *  aPropertyMapper an object, the child’s mapper to be added.
     * 
     * Returned value:
     *  None
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException {
        
        // A child whose property id is optimized is skipped silently; no exception is thrown for
        // it.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);    
        }
    }
}
