/*
 * Decodes left and right audio levels, zero references, the digital flag and phase from seven
 * consecutive bytes at this.index, writing them directly into the AudioData entity. The
 * constructor registers ten properties as optimized, map writes all ten, and
 * addEntityPropertyMapper turns away separate mappers for those ten, so the entity is filled in
 * one pass. On the first map while the recalibrated flag is unset, the zero-VU calibration values
 * are also copied in. reset restores each property from its configured initial value using the
 * same conversions map applies.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
	private static Log log = LogFactory.getLog(AudioDataMapper.class);

	public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
		}
		// Each id listed here is written by map itself, and addEntityPropertyMapper drops any
		// separate mapper for a listed id, so this list and the setters in map must stay in step.
		addOptimizedProperty(aEntity.getProperty("leftFormat"));
		addOptimizedProperty(aEntity.getProperty("rightFormat"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
		addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
		addOptimizedProperty(aEntity.getProperty("digital"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		AudioData newdata = (AudioData) data;
		newdata.setTimestamp(timestamp);
		newdata.setLeftFormat(aReadBuffer.getInt((this.index + 0)) & 0);
		newdata.setRightFormat(aReadBuffer.getInt((this.index + 0)) & 0);
		// Bytes index+0 to index+3 hold peak right, peak left, VU right and VU left. Each is read
		// unsigned, capped at 126 and halved rounding up, giving 0..63: raw 125 gives 62 + 1 = 63,
		// raw 126 gives 63, and raw 200 is capped to 126 and also gives 63.
		newdata.setPeakRight(
				(byte) (((Math.min(126, aReadBuffer.get((this.index + 0)) & 0xFF)) >>> 1) + ((((Math.min(126, aReadBuffer.get((this.index + 0)) & 0xFF))) & 0x00000001))));
		newdata.setPeakLeft(
				(byte) (((Math.min(126, aReadBuffer.get((this.index + 1)) & 0xFF)) >>> 1) + ((((Math.min(126, aReadBuffer.get((this.index + 1)) & 0xFF))) & 0x00000001))));
		newdata.setVuRightLevel(
				(byte) (((Math.min(126, aReadBuffer.get((this.index + 2)) & 0xFF)) >>> 1) + ((((Math.min(126, aReadBuffer.get((this.index + 2)) & 0xFF))) & 0x00000001))));
		newdata.setVuLeftLevel(
				(byte) (((Math.min(126, aReadBuffer.get((this.index + 3)) & 0xFF)) >>> 1) + ((((Math.min(126, aReadBuffer.get((this.index + 3)) & 0xFF))) & 0x00000001))));
		// Maps the unsigned byte at index+6 linearly onto phase: 0 gives 1.0, 90 gives 0.0 and 180
		// gives -1.0. Bytes above 180 are not capped, so 255 gives about -1.83.
		newdata.setPhase((((aReadBuffer.get((this.index + 6)) & 0xFF)) * -2f / 180f + 1f));
		// The zero reference is 24 minus the unsigned byte, so raw 20 yields 4 and raw 30 yields
		// -6.
		newdata.setZeroRefRight((byte) (24 - ((aReadBuffer.get((this.index + 4)) & 0xFF))));
		// Byte index+5 is shared. Its low seven bits carry the left zero reference and its top bit
		// carries the digital flag on the next line, so raw 0x85 gives zeroRefLeft 24 - 5 = 19 and
		// digital 1. The mask after the shift keeps only bit 7, even though the byte is
		// sign-extended to int.
		newdata.setZeroRefLeft((byte) (24 - (((aReadBuffer.get((this.index + 5))) & 0x0000007F))));
		newdata.setDigital((byte) (((aReadBuffer.get((this.index + 5)) >>> 7) & 0x00000001)));
		// Calibration is copied only while the flag is unset; the first map sets it, and later
		// calls skip the lookups while it stays set. The overload threshold tests read the
		// zeroVuDBU and zeroVuDBFS values stored here.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration = getCalibration("zeroVuDBU");
			newdata.setZeroVuDBU(calibration.getValue().intValue());
			calibration = getCalibration("zeroVuDBFS");
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
	}

	/**
	 * Runs the base reset first, then writes each property's configured initial value through the
	 * same conversion map applies to raw bytes, so an initial peak of 100 becomes 50, a phase of
	 * 90 becomes 0.0 and a zero reference of 0 becomes 24. Any property whose lookup returns null
	 * is skipped, and the casts require every listed property to be a ProbingProperty.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		AudioData newdata = (AudioData) data;
		{
			ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
			if (leftFormatProperty != null) {
				newdata.setLeftFormat(leftFormatProperty.getInitial());
			}
		}
		{
			ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
			if (rightFormatProperty != null) {
				newdata.setRightFormat(rightFormatProperty.getInitial());
			}
		}
		{
			ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
			if (peakRightProperty != null) {
				newdata.setPeakRight((byte) (((Math.min(126, peakRightProperty.getInitial())) >>> 1) + ((((Math.min(126, peakRightProperty.getInitial()))) & 0x00000001))));
			}
		}
		{
			ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
			if (peakLeftProperty != null) {
				newdata.setPeakLeft((byte) (((Math.min(126, peakLeftProperty.getInitial())) >>> 1) + ((((Math.min(126, peakLeftProperty.getInitial()))) & 0x00000001))));
			}
		}
		{
			ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
			if (vuRightLevelProperty != null) {
				newdata
						.setVuRightLevel((byte) (((Math.min(126, vuRightLevelProperty.getInitial())) >>> 1) + ((((Math.min(126, vuRightLevelProperty.getInitial()))) & 0x00000001))));
			}
		}
		{
			ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
			if (vuLeftLevelProperty != null) {
				newdata
						.setVuLeftLevel((byte) (((Math.min(126, vuLeftLevelProperty.getInitial())) >>> 1) + ((((Math.min(126, vuLeftLevelProperty.getInitial()))) & 0x00000001))));
			}
		}
		{
			ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
			if (phaseProperty != null) {
				newdata.setPhase((phaseProperty.getInitial() * -2f / 180f + 1f));
			}
		}
		{
			ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
			if (zeroRefRightProperty != null) {
				newdata.setZeroRefRight((byte) (24 - (zeroRefRightProperty.getInitial())));
			}
		}
		{
			ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
			if (zeroRefLeftProperty != null) {
				newdata.setZeroRefLeft((byte) (24 - (zeroRefLeftProperty.getInitial())));
			}
		}
		{
			ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
			if (digitalProperty != null) {
				newdata.setDigital((byte) (digitalProperty.getInitial()));
			}
		}
	}

	/**
	 * Mappers for the ten optimized properties are dropped because map already writes those
	 * fields; all other mappers go to the base class.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
