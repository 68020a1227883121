/*
 * Decodes a video aspect ratio record into the VideoAspectRatioData held in data, reading one-bit
 * presence fields, multi-bit value fields and a video format code at fixed offsets from this
 * mapper's index. map also copies three calibration values and then calls debounce. reset restores
 * the decoded fields from each model property's initial value. The seven properties registered as
 * optimized in the constructor get no separate mapper, because addEntityPropertyMapper skips their
 * ids.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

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

	public VideoDataVideoAspectRatioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName()
					+ " with OID=" + theOID);
		}


		addOptimizedProperty(aEntity.getProperty("AFDVIValue"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Presence"));
		addOptimizedProperty(aEntity.getProperty("WSSValue"));
		addOptimizedProperty(aEntity.getProperty("videoFormat"));
		addOptimizedProperty(aEntity.getProperty("WSSPresence"));
		addOptimizedProperty(aEntity.getProperty("AFDVIPresence"));
		addOptimizedProperty(aEntity.getProperty("AFD2016Value"));

	}

	/**
	 * Only absolute reads are used, leaving the buffer position alone; the record must reach index
	 * + 80, the furthest byte read.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;
		newdata.setTimestamp(timestamp);
// Bits 2 to 6 of the int at index + 72: if that int is 0x5C, then 0x5C >>> 2 = 23 and 23 & 31 =
// 23.
newdata.setAFDVIValue((int) (aReadBuffer.getInt(index + 72) >>> 2 & 31));
// The word at index + 0 holds two one-bit fields, bit 10 here and bit 11 for WSSPresence, each 0
// or 1; the word 0x0C00 sets both to 1.
newdata.setAFD2016Presence((short) (aReadBuffer.getShort(index + 0) >>> 10 & 1));
// Low 4 bits, a value from 0 to 15.
newdata.setWSSValue((short) (aReadBuffer.getShort(index + 70) & 15));
// The same six-bit format-code lookup as elsewhere, read from the word at index + 20.
newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short) (aReadBuffer.getShort(index + 20) & 63)).getName()).getValue());
newdata.setWSSPresence((short) (aReadBuffer.getShort(index + 0) >>> 11 & 1));
newdata.setAFDVIPresence((short) (aReadBuffer.getShort(index + 4) >>> 12 & 1));
// get returns a signed byte that is sign-extended, but & 31 drops the extended bits, so 0xF4 gives
// 29, the same as for the unsigned value.
newdata.setAFD2016Value((byte) (aReadBuffer.get(index + 80) >>> 2 & 31));
{
// These three values come from the mapper's calibrations, not from the buffer, and are read again
// on every call; reset does not touch them.
PrimitiveCalibration calibration = getCalibration("nbFrames");
newdata.setNbFrames(calibration.getValue().intValue());
}
{
PrimitiveCalibration calibration = getCalibration("afd3Bits");
newdata.setAfd3Bits(calibration.getValue().intValue());
}
{
PrimitiveCalibration calibration = getCalibration("afdSDSource");
newdata.setAfdSDSource(calibration.getValue().intValue());
}
		// Called last, so it sees every field of this read.
		debounce();

	}

	@Override
	public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException {
		super.reset(timestamp);
		VideoAspectRatioData newdata = (VideoAspectRatioData) data;
				ProbingProperty AFDVIValueProperty = (ProbingProperty) getEntity()
						.getProperty("AFDVIValue");
				if (AFDVIValueProperty != null) {
					// This is the only value set without a cast; the others keep only the low bits
					// that fit in a short or a byte.
					newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
				}
				ProbingProperty AFD2016PresenceProperty = (ProbingProperty) getEntity()
						.getProperty("AFD2016Presence");
				if (AFD2016PresenceProperty != null) {
					newdata.setAFD2016Presence((short) AFD2016PresenceProperty.getInitial());
				}
				ProbingProperty WSSValueProperty = (ProbingProperty) getEntity()
						.getProperty("WSSValue");
				if (WSSValueProperty != null) {
					newdata.setWSSValue((short) WSSValueProperty.getInitial());
				}
				ProbingProperty videoFormatProperty = (ProbingProperty) getEntity()
						.getProperty("videoFormat");
				if (videoFormatProperty != null) {
					newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short) videoFormatProperty.getInitial()).getName()).getValue());
				}
				ProbingProperty WSSPresenceProperty = (ProbingProperty) getEntity()
						.getProperty("WSSPresence");
				if (WSSPresenceProperty != null) {
					newdata.setWSSPresence((short) WSSPresenceProperty.getInitial());
				}
				ProbingProperty AFDVIPresenceProperty = (ProbingProperty) getEntity()
						.getProperty("AFDVIPresence");
				if (AFDVIPresenceProperty != null) {
					newdata.setAFDVIPresence((short) AFDVIPresenceProperty.getInitial());
				}
				ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity()
						.getProperty("AFD2016Value");
				if (AFD2016ValueProperty != null) {
					newdata.setAFD2016Value((byte) AFD2016ValueProperty.getInitial());
				}
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		

		// Ids already decoded by map are not forwarded.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
