/*
 * Decodes one audio signal's meter and format readings from a shared byte buffer into an AudioData
 * DTO. The constructor looks up each probing property once and folds the signal number into a
 * fixed offset, so map only adds that offset to the base index inherited from the parent mapper.
 * The seven properties it decodes itself are registered as optimized, and addEntityPropertyMapper
 * then drops generic mappers for them. reset writes the same fields from the properties' initial
 * values, using the same conversions as map.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.map.spi.MapperHelperTables;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Standard mapper for type AudioData.
 *
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

	private static Log log = LogFactory.getLog(AudioDataMapper.class);

	/**
	 * Each property/offset pair is resolved once in the constructor; each offset is relative to
	 * index, this mapper's start in the buffer.
	 */
	private final ProbingProperty leftFormatProbingProperty;
	private final int leftFormatOffset;
	private final ProbingProperty rightFormatProbingProperty;
	private final int rightFormatOffset;
	private final ProbingProperty peakLeftProbingProperty;
	private final int peakLeftOffset;
	private final ProbingProperty peakRightProbingProperty;
	private final int peakRightOffset;
	private final ProbingProperty vuLeftLevelProbingProperty;
	private final int vuLeftLevelOffset;
	private final ProbingProperty vuRightLevelProbingProperty;
	private final int vuRightLevelOffset;
	private final ProbingProperty phaseProbingProperty;
	private final int phaseOffset;
	private final ProbingProperty leftFormatTxtProbingProperty;
	private final int leftFormatTxtOffset;
	private final ProbingProperty rightFormatTxtProbingProperty;
	private final int rightFormatTxtOffset;

	/**
	 * Creates a new instance by pre-calculating offsets, etc. for mapping of data on
	 * the given signal.
	 *
	 * @param theOID
	 *            The OID of the URI having this parent class (used for reporting).
	 * @param aEntity
	 *            Model entity with entity type
	 * @param aIndex
	 *            Initial byte index into the parent byte array
	 * @param aValue
	 *            The DTO to use as input (value)
	 */
	public AudioDataMapper(
			String theOID,
			Entity aEntity,
			int aIndex,
			EntityData aValue ) throws DataException {

		super(theOID, aEntity, aIndex, aValue);
		// The isDebugEnabled guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + AudioDataMapper.class.getName() + " with OID=" + theOID);
		// calculating offsets for all properties
		leftFormatProbingProperty = getEntity().getProbingProperty("leftFormat");
		// Offset is the per-signal stride times (signal - 1) plus the property's base offset; e.g.
		// stride 4, signal 3, base 2 gives 4*2+2 = 10, so signal 1 reads at the base offset. Each
		// getProbingProperty result is dereferenced at once, so every named property must exist on
		// the entity.
		leftFormatOffset = leftFormatProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + leftFormatProbingProperty.getOffset();
		rightFormatProbingProperty = getEntity().getProbingProperty("rightFormat");
		rightFormatOffset = rightFormatProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + rightFormatProbingProperty.getOffset();
		peakLeftProbingProperty = getEntity().getProbingProperty("peakLeft");
		peakLeftOffset = peakLeftProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + peakLeftProbingProperty.getOffset();
		peakRightProbingProperty = getEntity().getProbingProperty("peakRight");
		peakRightOffset = peakRightProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + peakRightProbingProperty.getOffset();
		vuLeftLevelProbingProperty = getEntity().getProbingProperty("vuLeftLevel");
		vuLeftLevelOffset = vuLeftLevelProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + vuLeftLevelProbingProperty.getOffset();
		vuRightLevelProbingProperty = getEntity().getProbingProperty("vuRightLevel");
		vuRightLevelOffset = vuRightLevelProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + vuRightLevelProbingProperty.getOffset();
		phaseProbingProperty = getEntity().getProbingProperty("phase");
		phaseOffset = phaseProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + phaseProbingProperty.getOffset();
		leftFormatTxtProbingProperty = getEntity().getProbingProperty("leftFormatTxt");
		leftFormatTxtOffset = leftFormatTxtProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + leftFormatTxtProbingProperty.getOffset();
		rightFormatTxtProbingProperty = getEntity().getProbingProperty("rightFormatTxt");
		rightFormatTxtOffset = rightFormatTxtProbingProperty.getSignalMultiplierOffset() * (aEntity.getSignal() - 1) + rightFormatTxtProbingProperty.getOffset();
		// reporting the optimized properties
		addOptimizedProperty(aEntity.getProperty("leftFormat"));
		// These calls, leftFormat through phase, register seven ids; addEntityPropertyMapper
		// checks this set so no generic mapper is added for a field map already writes.
		addOptimizedProperty(aEntity.getProperty("rightFormat"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("phase"));
	}

	/**
	 * Map the byte buffer into the DTO, utilising the calculated offsets
	 *
	 * @param aReadBuffer
	 *            The input byte buffer
	 * @param timestamp
	 *            Timestamp ("now") used to update DTO
	 */
	protected void map(
			ByteBuffer aReadBuffer,
			long timestamp ) throws DataException {

		// data is the DTO held by the base mapper; the cast assumes an AudioData and throws
		// ClassCastException otherwise.
		AudioData newdata = (AudioData)data;
		// All reads below are absolute getShort(index + offset) calls in the buffer's byte order,
		// so the buffer position is not moved. Formats take bits 8-12 of the word plus 16 (word
		// 0x0300 gives 3+16 = 19). Levels use the low byte as an index into
		// DECIMATE_AUDIO_MAX_186. Phase maps the low byte linearly, so 0 gives 1.0, 90 gives 0.0
		// and 180 gives -1.0.
		newdata.setTimestamp(timestamp);
		// mapping leftFormat
		newdata.setLeftFormat((short)(((aReadBuffer.getShort(index + leftFormatOffset) >>> 8) & 0x1F) + 16));
		// mapping rightFormat
		newdata.setRightFormat((short)(((aReadBuffer.getShort(index + rightFormatOffset) >>> 8) & 0x1F) + 16));
		// mapping peakLeft
		newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakLeftOffset) & 0xFF]);
		// mapping peakRight
		newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakRightOffset) & 0xFF]);
		// mapping vuLeftLevel
		newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuLeftLevelOffset) & 0xFF]);
		// mapping vuRightLevel
		newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuRightLevelOffset) & 0xFF]);
		// mapping phase
		newdata.setPhase(((aReadBuffer.getShort(index + phaseOffset) & 0xFF) * -2.0f / 180.0f) + 1.0f);
		// calibration is applied only once per data object
		if (!newdata.isRecalibrated()) {
			// The flag is set before the calibration is read, so later calls skip this block for
			// as long as the flag stays true.
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
			// calibrating zeroVuDBFS
			calibration = getCalibration("zeroVuDBFS");
			// If the calibration value is floating point, intValue truncates it toward zero, e.g.
			// -18.7 becomes -18.
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
	}

	/**
	 * Reset the data: Set the invalid URI state and set the data values to their own
	 * initial values (if varying).
	 *
	 * @param timestamp
	 *            Timestamp ("now") used to update DTO
	 */
	@Override
	public void reset(
			long timestamp ) throws DataException {

		// The base reset runs first to mark the URI invalid; the fields below then hold initial
		// values rather than the last mapped ones.
		super.reset(timestamp);
		AudioData newdata = (AudioData)data;
		ProbingProperty probingProperty;

		// A null property skips its field, leaving the previous value in the DTO.
		probingProperty = (ProbingProperty)getEntity().getProperty("leftFormat");
		if (probingProperty != null)
			newdata.setLeftFormat((short)(probingProperty.getInitial() + 16));
		probingProperty = (ProbingProperty)getEntity().getProperty("rightFormat");
		if (probingProperty != null)
			newdata.setRightFormat((short)(probingProperty.getInitial() + 16));
		// Initial values pass through the same conversions as map, so reset and mapped values
		// share units: a format initial of 3 becomes 19, and level initials index
		// DECIMATE_AUDIO_MAX_186 directly, so they must lie within that table.
		probingProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
		if (probingProperty != null)
			newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[probingProperty.getInitial()]);
		probingProperty = (ProbingProperty)getEntity().getProperty("peakRight");
		if (probingProperty != null)
			newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[probingProperty.getInitial()]);
		probingProperty = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
		if (probingProperty != null)
			newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[probingProperty.getInitial()]);
		probingProperty = (ProbingProperty)getEntity().getProperty("vuRightLevel");
		if (probingProperty != null)
			newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[probingProperty.getInitial()]);
		// Same linear formula as map: an initial of 0 gives 1.0 and 180 gives -1.0.
		probingProperty = (ProbingProperty)getEntity().getProperty("phase");
		if (probingProperty != null)
			newdata.setPhase(probingProperty.getInitial() * -2.0f / 180.0f + 1.0f);
	}

	/**
	 * Mappers for optimized ids are dropped without error; any other property goes to the base
	 * class as usual.
	 */
	@Override
	public void addEntityPropertyMapper(
			EntityPropertyMapper aPropertyMapper ) throws DataMapperException {

		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}

}
