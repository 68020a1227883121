package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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
 *  Mapper for the aspect ratio sub-entity of the Video entity.
 * 
 */
public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper {

	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

    /**
     *  VideoAspectRatioData mapping constructor.
     * @param theOID the OID of this mapper instance.
     * @param aEntity the mapped entity.
     * @param aIndex the offset of the entity in the read buffer.
     * @param aValue the data filled by this mapper.
     */
    public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super (theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug ("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
		}
		// These properties are written directly by map() and reset(), and
		// addEntityPropertyMapper() skips their own property mappers.
		addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
		addOptimizedProperty(aEntity.getProperty("WSSValue"));
		addOptimizedProperty(aEntity.getProperty("videoFormat"));
		addOptimizedProperty(aEntity.getProperty("WSSPresence"));
		addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
	}

    protected void map(ByteBuffer readBuffer, long timestamp) throws DataException {
        VideoAspectRatioData newdata = (VideoAspectRatioData)data;
        newdata.setTimestamp(timestamp);
        // AFDVIValue is bits 2 to 6 of the int at index+72, so it ranges from 0 to 31. For
        // example, 0x0000007C >>> 2 gives 0x1F, which is 31.
        newdata.setAFDVIValue(((readBuffer.getInt(index+72) >>> 2) & 0x1f));
        // AFD2016Presence and WSSPresence are bits 10 and 11 of the same short at index+0. Each
        // yields 0 or 1.
        newdata.setAFD2016Presence((short)(( readBuffer.getShort(index+0) >>> 10) & 1));
        // WSSValue is the low 4 bits of the short at index+70, so it ranges from 0 to 15.
        newdata.setWSSValue((short)(readBuffer.getShort(index+70) & 0xf));
        // The low 6 bits (0 to 63) select a state of the videoFormat property. The state's name is
        // then looked up in VideoFormats, so a raw value with no matching state fails here.
        newdata.setVideoFormat((VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)(readBuffer.getShort(index+20) & 0x3f)).getName())).getValue());
        newdata.setWSSPresence((short)(( readBuffer.getShort(index+0) >>> 11) & 1));
        // AFDVIPresence is bit 12 of the short at index+4.
        newdata.setAFDVIPresence((short)(( readBuffer.getShort(index+4) >>> 12) & 1));
        // get() returns a signed byte that is sign-extended, but the mask keeps only bits 2 to 6.
        // For example, byte 0xFC (-4) >>> 2 & 0x1f gives 31.
        newdata.setAFD2016Value((byte)(( readBuffer.get(index+80) >>> 2 ) & 0x1f));
	// These three values come from calibration settings, not from readBuffer, and are read again
	// on every message.
	PrimitiveCalibration calibration;
        calibration = this.getCalibration("nbFrames");
        newdata.setNbFrames(calibration.getValue().intValue());
        calibration = this.getCalibration("afd3Bits");
        newdata.setAfd3Bits(calibration.getValue().intValue());
        calibration = this.getCalibration("afdSDSource");
        newdata.setAfdSDSource(calibration.getValue().intValue());
		
		// Runs only after every field and calibration value of this message has been written.
		debounce();
	}

    /**
     * Resets the data to the initial values of its properties.
     * @param timestamp the time of the message.
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {
    	// The base reset runs first, so the initial values below override whatever it set.
    	super.reset(timestamp);
        VideoAspectRatioData newdata = (VideoAspectRatioData)data;
		/**Reset the AFDVIValue property here */
		ProbingProperty AFDVIValueProperty = (ProbingProperty)getEntity().getProperty("AFDVIValue");
        // If the model has no such property, the field keeps the value left by super.reset().
        if (AFDVIValueProperty !=null ) {
			newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
		}
		/**Reset the AFD2016Presence property here */
		ProbingProperty AFD2016PresenceProperty = (ProbingProperty)getEntity().getProperty("AFD2016Presence");
        if (AFD2016PresenceProperty !=null ) {
			newdata.setAFD2016Presence((short)AFD2016PresenceProperty.getInitial());
		}
		/**Reset the WSSValue property here */
		ProbingProperty WSSValueProperty = (ProbingProperty)getEntity().getProperty("WSSValue");
        if (WSSValueProperty !=null ) {
			newdata.setWSSValue((short)WSSValueProperty.getInitial());
		}
		/**Reset the videoFormat property here */
		ProbingProperty videoFormatProperty = (ProbingProperty)getEntity().getProperty("videoFormat");
        if (videoFormatProperty !=null ) {
			// The initial value goes through the same state-name lookup as map(), so reset and map
			// store the same kind of format value.
			newdata.setVideoFormat((VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName())).getValue());
		}
		/**Reset the WSSPresence property here */
		ProbingProperty WSSPresenceProperty = (ProbingProperty)getEntity().getProperty("WSSPresence");
        if (WSSPresenceProperty !=null ) {
			newdata.setWSSPresence((short)WSSPresenceProperty.getInitial());
		}
		/**Reset the AFDVIPresence property here */
		ProbingProperty AFDVIPresenceProperty = (ProbingProperty)getEntity().getProperty("AFDVIPresence");
        if (AFDVIPresenceProperty !=null ) {
			newdata.setAFDVIPresence((short)AFDVIPresenceProperty.getInitial());
		}
		/**Reset the AFD2016Value property here */
		ProbingProperty AFD2016ValueProperty = (ProbingProperty)getEntity().getProperty("AFD2016Value");
        if (AFD2016ValueProperty !=null ) {
			newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
		}
    }

	/*  Property mappers of optimized properties are not
	    added to this entity mapper */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are already filled by map(). Registering their mappers as well
		// would write those fields a second time.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);
    }

}
