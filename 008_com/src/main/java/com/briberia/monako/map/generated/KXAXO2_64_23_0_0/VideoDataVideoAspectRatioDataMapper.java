/*
 * Decodes AFD values, the WSS value, three presence flags and a video format from shorts at fixed
 * offsets after index into VideoAspectRatioData. It loads three calibration values while the
 * data's recalibrated flag is false, then calls the inherited debounce. The constructor registers
 * seven properties as optimized, so addEntityPropertyMapper drops their generic mappers because
 * map fills them directly. reset restores each of the seven from its property's initial value.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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

	public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
		}
		// These names must match the ones that map's getOptimizedProperty and reset's getProperty
		// calls use later.
		addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));
		addOptimizedProperty(aEntity.getProperty("WSSValue"));
		addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
		addOptimizedProperty(aEntity.getProperty("WSSPresence"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
		addOptimizedProperty(aEntity.getProperty("videoFormat"));

	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;
		newdata.setTimestamp(timestamp);
		// Each field is shifted right by its low bit and masked with (1 << (high - low + 1)) - 1.
		// AFDVIValue is bits 2 to 6 of the short at index+22, mask 31, so 0x0034 (52) >>> 2 = 13.
		// AFD2016Value uses the same bits at index+34, narrowed to byte. WSSValue is bits 0 to 3
		// at index+32, mask 15.
		newdata.setAFDVIValue((aReadBuffer.getShort(index + 22) >>> 2) & ((1 << (6 - 2 + 1)) - 1));
		newdata.setAFD2016Value((byte) ((aReadBuffer.getShort(index + 34) >>> 2) & ((1 << (6 - 2 + 1)) - 1)));
		newdata.setWSSValue((short) (aReadBuffer.getShort(index + 32) & ((1 << (3 - 0 + 1)) - 1)));
		// The presence flags are single bits with mask (1 << 1) - 1 = 1. AFDVIPresence is bit 12
		// of the short at index+6. WSSPresence is bit 11 and AFD2016Presence is bit 10 of the same
		// short at index+2, so 0x0C00 there sets both to 1.
		newdata.setAFDVIPresence((short) ((aReadBuffer.getShort(index + 6) >>> 12) & ((1 << (12 - 12 + 1)) - 1)));
		newdata.setWSSPresence((short) ((aReadBuffer.getShort(index + 2) >>> 11) & ((1 << (11 - 11 + 1)) - 1)));
		newdata.setAFD2016Presence((short) ((aReadBuffer.getShort(index + 2) >>> 10) & ((1 << (10 - 10 + 1)) - 1)));
		// The format is bits 8 to 13 of the short at index+4, masked with 63, and is then resolved
		// through the "videoFormat" state names into a VideoFormats value.
		newdata.setVideoFormat(VideoFormats.getEnum(
				getOptimizedProperty("videoFormat").getStateProperty(
						(short) ((aReadBuffer.getShort(index + 4) >>> 8) & ((1 << (13 - 8 + 1)) - 1))).getName()).getValue());

		// The flag is set before the values are read, so the three calibrations load only while
		// isRecalibrated is false and are not read again until that flag is false once more.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;

			calibration = getCalibration("nbFrames");
			newdata.setNbFrames(calibration.getValue().intValue());
			calibration = getCalibration("afd3Bits");
			newdata.setAfd3Bits(calibration.getValue().intValue());
			calibration = getCalibration("afdSDSource");
			newdata.setAfdSDSource(calibration.getValue().intValue());
		}
		// Runs last, so it sees every field decoded from this buffer and any calibration just
		// loaded.
		debounce();

	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp); 
			VideoAspectRatioData newdata = (VideoAspectRatioData) data;
			// AFDVIValue takes getInitial without narrowing. The other six fields are cast to
			// short or byte, which drops the higher bits.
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
		// The initial value is treated as a state number on the optimized "videoFormat" property,
		// as in map.
		ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
		if (videoFormatProperty != null) {
			newdata.setVideoFormat(VideoFormats.getEnum(
					getOptimizedProperty("videoFormat").getStateProperty(
							(short) videoFormatProperty.getInitial()).getName()).getValue());
		}	
	}

	/**
	 * Mappers for the seven properties registered in the constructor are dropped here.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
					throws DataMapperException {
		// Suppresses optimized properties from the list, because data was setup directly
		// from the map function.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}

	}

}
