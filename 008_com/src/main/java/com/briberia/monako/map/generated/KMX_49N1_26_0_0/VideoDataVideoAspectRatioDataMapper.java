package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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
 * Decodes AFD and WSS values, their presence flags and a video format code from 16-bit words at
 * fixed offsets from index. It reads three calibrations once, then debounces.
 */
public final class VideoDataVideoAspectRatioDataMapper  extends AbstractVideoAspectRatioMapper {
    
    private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);
    
    public VideoDataVideoAspectRatioDataMapper(
            String theOID,
            Entity aEntity,
            int aIndex,
            EntityData aValue)
    throws DataException{
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled() == true) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Registering these makes addEntityPropertyMapper skip child mappers for them. map needs
        // "videoFormat" registered here for getOptimizedProperty to find it.
        addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		addOptimizedProperty(aEntity.getProperty("WSSValue"));
		addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
		addOptimizedProperty(aEntity.getProperty("WSSPresence"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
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
        
        VideoAspectRatioData newdata = (VideoAspectRatioData)data;
        
        newdata.setTimestamp(timestamp);
        
        
		// Both AFD values are bits 2 to 6 of their word, e.g. 0x0024 gives (0x24>>>2)&0x1f = 9.
		// The read at index+34 requires the buffer to reach index+35.
		newdata.setAFDVIValue(((aReadBuffer.getShort(index+22)>>>2)&0x1f));
		newdata.setAFD2016Value((byte)((aReadBuffer.getShort(index+34)>>>2)&0x1f));
		// WSSValue is the low four bits of the word at index+32.
		newdata.setWSSValue((short)(((aReadBuffer.getShort(index+32))&0xf)));
		// Presence flags are single bits. WSS (bit 11) and AFD2016 (bit 10) share the word at
		// index+2, so 0x0C00 sets both to 1.
		newdata.setAFDVIPresence((short)(((aReadBuffer.getShort(index+6)>>>12)&0x1)));
		newdata.setWSSPresence((short)(((aReadBuffer.getShort(index+2)>>>11)&0x1)));
		newdata.setAFD2016Presence((short)(((aReadBuffer.getShort(index+2)>>>10)&0x1)));
		// Same format decoding as the other video mappers, from bits 8 to 13 of the word at
		// index+4.
		newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)(((aReadBuffer.getShort(index+4)>>>8)&0x3f))).getName()).getValue()); 
         
        // Calibration values are only read the first time the data is mapped.
        if (!newdata.isRecalibrated()) {
            // The flag is set before the calibrations are read. If getCalibration throws, later
            // calls skip them while the flag stays true.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("nbFrames");
            newdata.setNbFrames(calibration.getValue().intValue());
            calibration = getCalibration("afd3Bits");
            newdata.setAfd3Bits(calibration.getValue().intValue());
            calibration = getCalibration("afdSDSource");
            newdata.setAfdSDSource(calibration.getValue().intValue());
        }
        // Runs last so it sees every value set above, including the calibrations.
        debounce();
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
        
        VideoAspectRatioData newdata = (VideoAspectRatioData) this.data;
        ProbingProperty AFDVIValueProperty = ( ProbingProperty ) getEntity().getProperty("AFDVIValue");
		if(AFDVIValueProperty!=null) {
			// AFDVIValue is cast to int while the others narrow to byte or short, matching the
			// types used in map. This reset does not touch the calibration values or the
			// recalibrated flag.
			newdata.setAFDVIValue((int) AFDVIValueProperty.getInitial());
		}
		ProbingProperty AFD2016ValueProperty = ( ProbingProperty ) getEntity().getProperty("AFD2016Value");
		if(AFD2016ValueProperty!=null) {
			newdata.setAFD2016Value((byte) AFD2016ValueProperty.getInitial());
		}
		ProbingProperty WSSValueProperty = ( ProbingProperty ) getEntity().getProperty("WSSValue");
		if(WSSValueProperty!=null) {
			newdata.setWSSValue((short) WSSValueProperty.getInitial());
		}
		ProbingProperty AFDVIPresenceProperty = ( ProbingProperty ) getEntity().getProperty("AFDVIPresence");
		if(AFDVIPresenceProperty!=null) {
			newdata.setAFDVIPresence((short) AFDVIPresenceProperty.getInitial());
		}
		ProbingProperty WSSPresenceProperty = ( ProbingProperty ) getEntity().getProperty("WSSPresence");
		if(WSSPresenceProperty!=null) {
			newdata.setWSSPresence((short) WSSPresenceProperty.getInitial());
		}
		ProbingProperty AFD2016PresenceProperty = ( ProbingProperty ) getEntity().getProperty("AFD2016Presence");
		if(AFD2016PresenceProperty!=null) {
			newdata.setAFD2016Presence((short) AFD2016PresenceProperty.getInitial());
		}
		ProbingProperty videoFormatProperty = ( ProbingProperty ) getEntity().getProperty("videoFormat");if(videoFormatProperty!=null) {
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
