package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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
 * Decodes TimecodeData from eight LTC bytes and a video format code in the read buffer, then
 * derives the date and timecode from them.
 */
public final class VideoDataTimecodeDataMapper  extends TimecodeDataMapper {
    
    private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);
    
    public VideoDataTimecodeDataMapper(
            String theOID,
            Entity aEntity,
            int aIndex,
            EntityData aValue)
    throws DataException{
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled() == true) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Registering these makes addEntityPropertyMapper skip child mappers for them, since map
        // and reset write them directly. map also needs "videoFormat" registered here for
        // getOptimizedProperty to find it.
        addOptimizedProperty(aEntity.getProperty("LTC0"));
		addOptimizedProperty(aEntity.getProperty("LTC1"));
		addOptimizedProperty(aEntity.getProperty("LTC2"));
		addOptimizedProperty(aEntity.getProperty("LTC3"));
		addOptimizedProperty(aEntity.getProperty("LTC4"));
		addOptimizedProperty(aEntity.getProperty("LTC5"));
		addOptimizedProperty(aEntity.getProperty("LTC6"));
		addOptimizedProperty(aEntity.getProperty("LTC7"));
		addOptimizedProperty(aEntity.getProperty("videoFormat")); 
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
        
        TimecodeData newdata = (TimecodeData)data;
        
        newdata.setTimestamp(timestamp);
        
        
		// Bytes are taken in swapped pairs, LTC0 from index+3 and LTC1 from index+2, up to
		// index+9, so the buffer must reach index+9. Absolute gets leave the buffer position
		// unchanged.
		newdata.setLTC0((byte)aReadBuffer.get(index+3));
		newdata.setLTC1((byte)aReadBuffer.get(index+2));
		newdata.setLTC2((byte)aReadBuffer.get(index+5));
		newdata.setLTC3((byte)aReadBuffer.get(index+4));
		newdata.setLTC4((byte)aReadBuffer.get(index+7));
		newdata.setLTC5((byte)aReadBuffer.get(index+6));
		newdata.setLTC6((byte)aReadBuffer.get(index+9));
		newdata.setLTC7((byte)aReadBuffer.get(index+8));
		// The format code is bits 8 to 13 of the 16-bit word at index-2, so index must be at least
		// 2. The mask drops sign extension, e.g. word 0xC105 gives 0xFFFFC105>>>8 = 0xFFFFC1, and
		// &0x3f leaves 1.
		newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)(((aReadBuffer.getShort(index-2)>>>8)&0x3f))).getName()).getValue()); 
         
        // Called after every field above is stored, so it works from this buffer's values.
        parseDateAndTimecode();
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
        
        TimecodeData newdata = (TimecodeData) this.data;
        // Each field is reset only if the entity defines the property; otherwise it keeps what
        // super.reset left. The byte cast wraps initial values above 127, e.g. 200 becomes -56.
        ProbingProperty LTC0Property = ( ProbingProperty ) getEntity().getProperty("LTC0");
		if(LTC0Property!=null) {
			newdata.setLTC0((byte) LTC0Property.getInitial());
		}
		ProbingProperty LTC1Property = ( ProbingProperty ) getEntity().getProperty("LTC1");
		if(LTC1Property!=null) {
			newdata.setLTC1((byte) LTC1Property.getInitial());
		}
		ProbingProperty LTC2Property = ( ProbingProperty ) getEntity().getProperty("LTC2");
		if(LTC2Property!=null) {
			newdata.setLTC2((byte) LTC2Property.getInitial());
		}
		ProbingProperty LTC3Property = ( ProbingProperty ) getEntity().getProperty("LTC3");
		if(LTC3Property!=null) {
			newdata.setLTC3((byte) LTC3Property.getInitial());
		}
		ProbingProperty LTC4Property = ( ProbingProperty ) getEntity().getProperty("LTC4");
		if(LTC4Property!=null) {
			newdata.setLTC4((byte) LTC4Property.getInitial());
		}
		ProbingProperty LTC5Property = ( ProbingProperty ) getEntity().getProperty("LTC5");
		if(LTC5Property!=null) {
			newdata.setLTC5((byte) LTC5Property.getInitial());
		}
		ProbingProperty LTC6Property = ( ProbingProperty ) getEntity().getProperty("LTC6");
		if(LTC6Property!=null) {
			newdata.setLTC6((byte) LTC6Property.getInitial());
		}
		ProbingProperty LTC7Property = ( ProbingProperty ) getEntity().getProperty("LTC7");
		if(LTC7Property!=null) {
			newdata.setLTC7((byte) LTC7Property.getInitial());
		}
		ProbingProperty videoFormatProperty = ( ProbingProperty ) getEntity().getProperty("videoFormat");if(videoFormatProperty!=null) {
			// The initial value is used as a state code and goes through the same lookup as in
			// map.
			newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short) (videoFormatProperty.getInitial())).getName()).getValue());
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
