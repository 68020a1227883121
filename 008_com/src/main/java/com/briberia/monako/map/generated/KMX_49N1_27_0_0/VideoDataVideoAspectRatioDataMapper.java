/*
 * Decodes aspect-ratio signalling fields and the video format from fixed offsets after index into
 * the shared VideoAspectRatioData. These fields are registered as optimized in the constructor, so
 * addEntityPropertyMapper skips mappers for them. map sets the timestamp and extracts bit fields
 * from several shorts. While the recalibrated flag is false, it also copies three calibration
 * values. It then calls debounce. reset runs the parent reset and loads each field from its
 * ProbingProperty initial value.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper {

	private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

	public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
		}
		addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		addOptimizedProperty(aEntity.getProperty("WSSValue"));
		addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
		addOptimizedProperty(aEntity.getProperty("WSSPresence"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
		addOptimizedProperty(aEntity.getProperty("videoFormat"));
	}

	/** {@inheritDoc} */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;
		newdata.setTimestamp(timestamp);
		// Bits 2 to 6 of the short at index+22 give a value from 0 to 31; for 0x0054, 0x0054 >>> 2
		// is 21 and 21 & 31 is 21.
		newdata.setAFDVIValue(((aReadBuffer.getShort(index + 22) >>> 2) & 31));
		// The same five-bit extraction is applied to the short at index+34, then narrowed to a
		// byte.
		newdata.setAFD2016Value((byte) ((aReadBuffer.getShort(index + 34) >>> 2) & 31));
		// Keeps only the low four bits of the short at index+32, giving 0 to 15.
		newdata.setWSSValue((short) (aReadBuffer.getShort(index + 32) & 15));
		// Takes bit 12 of the short at index+6 as a 0 or 1 flag.
		newdata.setAFDVIPresence((short) ((aReadBuffer.getShort(index + 6) >>> 12) & 1));
		// Bits 11 and 10 of the same short at index+2 give two flags; for 0x0C00 both WSSPresence
		// and AFD2016Presence become 1.
		newdata.setWSSPresence((short) ((aReadBuffer.getShort(index + 2) >>> 11) & 1));
		newdata.setAFD2016Presence((short) ((aReadBuffer.getShort(index + 2) >>> 10) & 1));


	
		// The format code is the low six bits of the upper byte of the short at index+4, and it is
		// looked up as in the other mappers.
		newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)((aReadBuffer.getShort(index + 4) >>> 8) & 63)).getName()).getValue());

		// The flag is set before the reads, so the calibration is copied only once until something
		// clears the flag.
		if(!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			calibration = getCalibration("nbFrames");
			newdata.setNbFrames(calibration.getValue().intValue());
			calibration = getCalibration("afd3Bits");
			newdata.setAfd3Bits(calibration.getValue().intValue());
			calibration = getCalibration("afdSDSource");
			newdata.setAfdSDSource(calibration.getValue().intValue());
		}
		
		// Runs after every field for this frame has been written.
		debounce();
	}

	/** {@inheritDoc} */
	@Override
	public void reset(long timestamp) throws DataException {
		// Fields whose property is missing from the entity keep the values left by the parent
		// reset.
		super.reset(timestamp);
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;
		
		ProbingProperty AFDVIValueProperty = (ProbingProperty) getEntity().getProperty("AFDVIValue");
		if (AFDVIValueProperty != null) {
				newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
		}

		ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");
		if (AFD2016ValueProperty != null) {
				newdata.setAFD2016Value((byte) AFD2016ValueProperty.getInitial());
		}

		ProbingProperty WSSValueProperty = (ProbingProperty) getEntity().getProperty("WSSValue");
		if (WSSValueProperty != null) {
				newdata.setWSSValue((short) WSSValueProperty.getInitial());
		}

		ProbingProperty AFDVIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDVIPresence");
		if (AFDVIPresenceProperty != null) {
				newdata.setAFDVIPresence((short) AFDVIPresenceProperty.getInitial());
		}

		ProbingProperty WSSPresenceProperty = (ProbingProperty) getEntity().getProperty("WSSPresence");
		if (WSSPresenceProperty != null) {
				newdata.setWSSPresence((short) WSSPresenceProperty.getInitial());
		}

		ProbingProperty AFD2016PresenceProperty = (ProbingProperty) getEntity().getProperty("AFD2016Presence");
		if (AFD2016PresenceProperty != null) {
				newdata.setAFD2016Presence((short) AFD2016PresenceProperty.getInitial());
		}

		ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
		if (videoFormatProperty != null) {
			// The initial value is used as a state index, through the same lookup that map uses.
			newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
		}

	}

	/** {@inheritDoc} */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are written only by map and reset, so their mappers are not added.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
