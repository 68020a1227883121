package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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
 * Decodes a single video format code from the word at index and resolves it through the state list
 * of the optimized "format" property.
 */
public final class VideoDataVideoFormatDataMapper  extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);
    
    public VideoDataVideoFormatDataMapper(
            String theOID,
            Entity aEntity,
            int aIndex,
            EntityData aValue)
    throws DataException{
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled() == true) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Registering "format" makes addEntityPropertyMapper skip a child mapper for it. It also
        // lets getOptimizedProperty("format") find it in map and reset.
        addOptimizedProperty(aEntity.getProperty("format")); 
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
        
        VideoFormatData newdata = (VideoFormatData)data;
        
        newdata.setTimestamp(timestamp);
        
        
		// The code is bits 8 to 13 of the 16-bit word at index, e.g. 0x1480 gives 0x14 = 20. The
		// buffer must reach index+1.
		newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)(((aReadBuffer.getShort(index+0)>>>8)&0x3f))).getName()).getValue()); 
    }
    
    /*
     * Description:
     *  Resets this mapper's data, then sets the optimized properties back to their initial values.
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
        
        VideoFormatData newdata = (VideoFormatData) this.data;
        ProbingProperty formatProperty = ( ProbingProperty ) getEntity().getProperty("format");if(formatProperty!=null) {
			// The initial value is used as a state code and goes through the same lookup as in
			// map.
			newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) (formatProperty.getInitial())).getName()).getValue());
		} 
        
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
        
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);    
        }
    }
}
