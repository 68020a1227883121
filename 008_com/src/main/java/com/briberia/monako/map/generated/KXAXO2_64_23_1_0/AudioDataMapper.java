/*
 * Decodes a stereo audio level record into AudioData. map turns the bytes at index+0 to index+6
 * into peak and VU levels, zero references, a digital flag, a phase value and two format fields,
 * then copies the zeroVuDBU and zeroVuDBFS calibration values into the same object. reset writes
 * each decoded field again from its property's initial value, using the level, zero-reference and
 * phase formulas of map but not its bit extraction or masking. All ten decoded properties are
 * registered as optimized, so addEntityPropertyMapper passes only other properties to the base
 * class. The overload threshold mappers read these zero references, calibration values and the
 * digital flag from an AudioData reached through parentData.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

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

	///////////////////////////////////////////////////////////////////////////////
	// constructors
	///////////////////////////////////////////////////////////////////////////////

	public AudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimized properties
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
		addOptimizedProperty(aEntity.getProperty("digital"));
		addOptimizedProperty(aEntity.getProperty("rightFormat"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
		addOptimizedProperty(aEntity.getProperty("leftFormat"));

	}

	///////////////////////////////////////////////////////////////////////////////
	// implementation methods
	///////////////////////////////////////////////////////////////////////////////

	/**
	 * Performs low-level mapping of the entity data
	 * 
	 * @param aReadBuffer
	 *            the buffer to read from
	 * @param timestamp
	 *            the timestamp
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// The value given to the constructor must be an AudioData, or this cast throws
		// ClassCastException.
		AudioData newdata = (AudioData) data;

		// Compute data fields
		newdata.setTimestamp(timestamp);

		// Each level takes the unsigned byte, caps it at 126 and halves it rounding up, which
		// gives 0 to 63. For example, raw 85 gives 42 + 1 = 43, and raw 200 is capped to 126 and
		// gives 63. vuLeft uses byte 3, vuRight byte 2, peakLeft byte 1 and peakRight byte 0.
		newdata.setVuLeftLevel((byte) ((Math.min(126, aReadBuffer.get(index + 3) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.get(index + 3) & 0xFF) & 1)));
		// zeroRefRight is 24 minus the unsigned value of byte 4; for example, 30 gives -6. Raw
		// values above 152 fall below -128, and the byte cast wraps them, so 153 gives 127.
		newdata.setZeroRefRight((byte) ((24) - (aReadBuffer.get(index + 4) & 0xFF)));
		// Byte 5 is shared: its top bit becomes digital here, and its low seven bits feed
		// zeroRefLeft below. The byte is sign-extended before the shift, and the & 1 keeps only
		// what was bit 7.
		newdata.setDigital((byte) (((aReadBuffer.get(index + 5) >>> 7) & 1)));
		// Masking with 0 makes rightFormat 0 whatever the buffer holds, yet getInt still needs
		// four readable bytes from index. leftFormat below is set the same way.
		newdata.setRightFormat((int) (aReadBuffer.getInt(index + 0) & 0));
		newdata.setPeakRight((byte) ((Math.min(126, aReadBuffer.get(index + 0) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.get(index + 0) & 0xFF) & 1)));
		newdata.setPeakLeft((byte) ((Math.min(126, aReadBuffer.get(index + 1) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.get(index + 1) & 0xFF) & 1)));
		newdata.setVuRightLevel((byte) ((Math.min(126, aReadBuffer.get(index + 2) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.get(index + 2) & 0xFF) & 1)));
		// Phase maps the unsigned value of byte 6 linearly downward from 1: 0 gives 1, 90 gives 0,
		// 180 gives -1 and 255 gives about -1.83.
		newdata.setPhase((float) (((aReadBuffer.get(index + 6) & 0xFF) * -2f / 180f) + 1));
		// Only the low seven bits are used, so the result stays between -103 and 24. For example,
		// a byte 5 of 0x8A gives digital 1 and zeroRefLeft 24 - 10 = 14.
		newdata.setZeroRefLeft((byte) ((24) - (aReadBuffer.get(index + 5) & 127)));
		newdata.setLeftFormat((int) (aReadBuffer.getInt(index + 0) & 0));

		// Calibration data fields
		PrimitiveCalibration calibration = getCalibration("zeroVuDBU");
		// Calibration values are read again on every map call and truncated to int by intValue;
		// reset does not touch them.
		newdata.setZeroVuDBU(calibration.getValue().intValue());

		calibration = getCalibration("zeroVuDBFS");
		newdata.setZeroVuDBFS(calibration.getValue().intValue());

	}

	@Override
	public void reset(long timestamp) throws DataException {

		// The base reset runs before the audio fields are overwritten with values derived from
		// their initial settings.
		super.reset(timestamp);

		AudioData newdata = (AudioData) data;

		// Reset data fields
		ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null) {
			// This applies the same round-up halving as map, but to the initial value; for
			// example, an initial value of 7 gives 3 + 1 = 4.
			newdata.setVuLeftLevel((byte) ((Math.min(126, vuLeftLevelProperty.getInitial()) >>> 1) + (Math.min(126, vuLeftLevelProperty.getInitial()) & 1)));
		}
		ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
		if (zeroRefRightProperty != null) {
			// Unlike map, the initial value is not taken as an unsigned byte, so 24 minus it is
			// narrowed to byte as it stands.
			newdata.setZeroRefRight((byte) (24 - zeroRefRightProperty.getInitial()));
		}
		ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
		if (digitalProperty != null) {
			// digital takes the initial value directly rather than its bit 7, and the format
			// fields below take theirs without the zero mask that map applies.
			newdata.setDigital((byte) digitalProperty.getInitial());
		}
		ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
		if (rightFormatProperty != null) {
			newdata.setRightFormat((int) rightFormatProperty.getInitial());
		}
		ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
		if (peakRightProperty != null) {
			newdata.setPeakRight((byte) ((Math.min(126, peakRightProperty.getInitial()) >>> 1) + (Math.min(126, peakRightProperty.getInitial()) & 1)));
		}
		ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
		if (peakLeftProperty != null) {
			newdata.setPeakLeft((byte) ((Math.min(126, peakLeftProperty.getInitial()) >>> 1) + (Math.min(126, peakLeftProperty.getInitial()) & 1)));
		}
		ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
		if (vuRightLevelProperty != null) {
			newdata.setVuRightLevel((byte) ((Math.min(126, vuRightLevelProperty.getInitial()) >>> 1) + (Math.min(126, vuRightLevelProperty.getInitial()) & 1)));
		}
		ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
		if (phaseProperty != null) {
			newdata.setPhase((float) (((phaseProperty.getInitial() * -2f / 180f) + 1)));
		}
		ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
		if (zeroRefLeftProperty != null) {
			newdata.setZeroRefLeft((byte) (24 - zeroRefLeftProperty.getInitial()));
		}
		ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
		if (leftFormatProperty != null) {
			newdata.setLeftFormat((int) leftFormatProperty.getInitial());
		}

	}

	///////////////////////////////////////////////////////////////////////////////
	// EntityMapper interface
	///////////////////////////////////////////////////////////////////////////////

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

		// Properties in this data mapper are all part of the generated code
		// Register only properties that are NOT part of the generated code
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {

			// Mappers for the ten decoded audio properties are silently dropped; all others go to
			// the base class.
			super.addEntityPropertyMapper(aPropertyMapper);

		}

	}

}
