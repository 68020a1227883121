/*
 * Decodes one block of a read buffer into an AudioData object: stereo format, phase, peak and VU
 * levels, Dolby E validity, program config, and eight channels each of Dolby E peak and VU meters.
 * The constructor resolves each property's byte offset once from the entity description, plus a
 * mask and shift for the two format fields. When a property is absent it falls back to a fixed
 * offset and logs an error. map() reads a 16-bit word at index plus each offset, extracts a byte
 * or bit field, and turns level bytes into values through
 * MapperHelperTables.DECIMATE_AUDIO_MAX_186, while reset() rebuilds the same fields from each
 * property's initial value. addEntityPropertyMapper() rejects separate mappers for every property
 * this class registers as optimized.
 */
package com.briberia.monako.map.generated.KMX_3921_27_0_0;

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

/**
 * Entity mapper for AudioData.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

	/** The logger. **/
	private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);

	/**
	 * Byte offset, relative to the inherited index, of the word holding the left format; map()
	 * reads it as ((word >>> leftFormatShift) & leftFormatMask) + 16.
	 */
	private final int leftFormat;
	/**
	 * Mask applied after the shift, so it covers the field's bits counted from bit 0; the fallback
	 * 31 keeps five bits.
	 */
	private final long leftFormatMask;
	private final int leftFormatShift;

	private final int rightFormat;
	private final long rightFormatMask;
	private final int rightFormatShift;

	/**
	 * Offset of the word whose low byte map() scales into a float phase; rawPhase reads a low byte
	 * too, but stores it unscaled.
	 */
	private final int phase;

	private final int rawPhase;

	/**
	 * Offsets of the stereo peak and VU words, whose low byte is looked up in the decimation
	 * table.
	 */
	private final int peakRight;

	private final int peakLeft;

	private final int vuRightLevel;

	private final int vuLeftLevel;

	/**
	 * Offset of the word whose bit 0 alone becomes the Dolby E valid flag; unlike the Dolby E
	 * meters, it is not re-resolved per call.
	 */
	private final int dolbyEValid;

	/**
	 * The Dolby E properties are kept as ProbingProperty objects because map() resolves their
	 * offset on every call from the data's Dolby E offset index, using the fixed int only when
	 * the property is missing.
	 */
	private final ProbingProperty programConfigProbingProperty;

	/**
	 * Fixed offset used for programConfig only when programConfigProbingProperty is null; the
	 * per-channel int fields below play the same role for their probing properties.
	 */
	private final int programConfig;

	private final ProbingProperty peakCh1ProbingProperty;

	private final int peakCh1;

	private final ProbingProperty peakCh2ProbingProperty;

	private final int peakCh2;

	private final ProbingProperty peakCh3ProbingProperty;

	private final int peakCh3;

	private final ProbingProperty peakCh4ProbingProperty;

	private final int peakCh4;

	private final ProbingProperty peakCh5ProbingProperty;

	private final int peakCh5;

	private final ProbingProperty peakCh6ProbingProperty;

	private final int peakCh6;

	private final ProbingProperty peakCh7ProbingProperty;

	private final int peakCh7;

	private final ProbingProperty peakCh8ProbingProperty;

	private final int peakCh8;

	private final ProbingProperty vuCh1ProbingProperty;

	private final int vuCh1;

	private final ProbingProperty vuCh2ProbingProperty;

	private final int vuCh2;

	private final ProbingProperty vuCh3ProbingProperty;

	private final int vuCh3;

	private final ProbingProperty vuCh4ProbingProperty;

	private final int vuCh4;

	private final ProbingProperty vuCh5ProbingProperty;

	private final int vuCh5;

	private final ProbingProperty vuCh6ProbingProperty;

	private final int vuCh6;

	private final ProbingProperty vuCh7ProbingProperty;

	private final int vuCh7;

	private final ProbingProperty vuCh8ProbingProperty;

	private final int vuCh8;

	/** 
	 * Creates the mapper and resolves the offsets of the mapped properties, falling back to
	 * default offsets when a property is missing from the entity.
	 * 
	 * @param theOID the OID for the mapper
	 * @param aEntity The referenced entity description.
	 * @param aIndex A reference point in the read buffer that will be used as baseline for all entity data mapping.
	 * @param aValue A <code>EntityData</code> instance that will be used as data holder for newly available data.
	 * @throws DataException if creating the mapper fails.
	 **/
	public VideoDataAudioDataMapper(
			String theOID,
			Entity aEntity,
			int aIndex,
			EntityData aValue) throws DataException {
		// map() reads through the inherited index and data fields; the constructor only hands
		// aIndex and aValue to the superclass.
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);
		}
		// Each lookup may return null; map() tests these fields on every call and then uses the
		// matching fixed offset instead.
		programConfigProbingProperty = getEntity().getProbingProperty("programConfig");
		peakCh1ProbingProperty = getEntity().getProbingProperty("peakCh1");
		peakCh2ProbingProperty = getEntity().getProbingProperty("peakCh2");
		peakCh3ProbingProperty = getEntity().getProbingProperty("peakCh3");
		peakCh4ProbingProperty = getEntity().getProbingProperty("peakCh4");
		peakCh5ProbingProperty = getEntity().getProbingProperty("peakCh5");
		peakCh6ProbingProperty = getEntity().getProbingProperty("peakCh6");
		peakCh7ProbingProperty = getEntity().getProbingProperty("peakCh7");
		peakCh8ProbingProperty = getEntity().getProbingProperty("peakCh8");
		vuCh1ProbingProperty = getEntity().getProbingProperty("vuCh1");
		vuCh2ProbingProperty = getEntity().getProbingProperty("vuCh2");
		vuCh3ProbingProperty = getEntity().getProbingProperty("vuCh3");
		vuCh4ProbingProperty = getEntity().getProbingProperty("vuCh4");
		vuCh5ProbingProperty = getEntity().getProbingProperty("vuCh5");
		vuCh6ProbingProperty = getEntity().getProbingProperty("vuCh6");
		vuCh7ProbingProperty = getEntity().getProbingProperty("vuCh7");
		vuCh8ProbingProperty = getEntity().getProbingProperty("vuCh8");
		ProbingProperty prop = null;
		// One local is reused for every lookup, so each block must assign all of its final fields
		// in both branches for the constructor to compile.
		prop = getEntity().getProbingProperty("leftFormat");
		if (prop != null) {
			leftFormat = prop.getOffset();
			leftFormatMask = prop.getMaskObject().getShiftedMask();
			leftFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// A missing property does not stop construction: the mapper takes this fixed offset
			// with mask 31 and shift 8, and logs an error naming the mapper's URI.
			leftFormat = 194;
			leftFormatMask = 31;
			leftFormatShift = 8;
			log.error("Property for leftFormat is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("rightFormat");
		if (prop != null) {
			rightFormat = prop.getOffset();
			rightFormatMask = prop.getMaskObject().getShiftedMask();
			rightFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			rightFormat = 196;
			rightFormatMask = 31;
			rightFormatShift = 8;
			log.error("Property for rightFormat is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("phase");
		if (prop != null) {
			phase = prop.getOffset();
		} else {
			// phase and rawPhase share fallback 168, so without both properties they read the same
			// word, once scaled and once raw.
			phase = 168;
			log.error("Property for phase is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("rawPhase");
		if (prop != null) {
			rawPhase = prop.getOffset();
		} else {
			rawPhase = 168;
			log.error("Property for rawPhase is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakRight");
		if (prop != null) {
			peakRight = prop.getOffset();
		} else {
			// peakLeft and peakRight fall back to adjacent offsets 114 and 116, two bytes apart,
			// matching the two-byte words read in map().
			peakRight = 116;
			log.error("Property for peakRight is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakLeft");
		if (prop != null) {
			peakLeft = prop.getOffset();
		} else {
			peakLeft = 114;
			log.error("Property for peakLeft is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuRightLevel");
		if (prop != null) {
			vuRightLevel = prop.getOffset();
		} else {
			vuRightLevel = 148;
			log.error("Property for vuRightLevel is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuLeftLevel");
		if (prop != null) {
			vuLeftLevel = prop.getOffset();
		} else {
			vuLeftLevel = 146;
			log.error("Property for vuLeftLevel is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("dolbyEValid");
		if (prop != null) {
			dolbyEValid = prop.getOffset();
		} else {
			// dolbyEValid and programConfig share fallback 344; map() takes bit 0 of that word for
			// one and bits 8 to 13 for the other, so the fields do not overlap.
			dolbyEValid = 344;
			log.error("Property for dolbyEValid is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("programConfig");
		if (prop != null) {
			programConfig = prop.getOffset();
		} else {
			programConfig = 344;
			log.error("Property for programConfig is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh1");
		if (prop != null) {
			peakCh1 = prop.getOffset();
		} else {
			// Each peak channel falls back to the same offset as the VU channel with the same
			// number; map() reads the peak from the low byte of that word and the VU level from
			// the high byte.
			peakCh1 = 286;
			log.error("Property for peakCh1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh2");
		if (prop != null) {
			peakCh2 = prop.getOffset();
		} else {
			peakCh2 = 288;
			log.error("Property for peakCh2 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh3");
		if (prop != null) {
			peakCh3 = prop.getOffset();
		} else {
			peakCh3 = 290;
			log.error("Property for peakCh3 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh4");
		if (prop != null) {
			peakCh4 = prop.getOffset();
		} else {
			peakCh4 = 292;
			log.error("Property for peakCh4 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh5");
		if (prop != null) {
			peakCh5 = prop.getOffset();
		} else {
			peakCh5 = 294;
			log.error("Property for peakCh5 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh6");
		if (prop != null) {
			peakCh6 = prop.getOffset();
		} else {
			peakCh6 = 296;
			log.error("Property for peakCh6 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh7");
		if (prop != null) {
			peakCh7 = prop.getOffset();
		} else {
			peakCh7 = 298;
			log.error("Property for peakCh7 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh8");
		if (prop != null) {
			peakCh8 = prop.getOffset();
		} else {
			peakCh8 = 300;
			log.error("Property for peakCh8 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh1");
		if (prop != null) {
			vuCh1 = prop.getOffset();
		} else {
			vuCh1 = 286;
			log.error("Property for vuCh1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh2");
		if (prop != null) {
			vuCh2 = prop.getOffset();
		} else {
			vuCh2 = 288;
			log.error("Property for vuCh2 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh3");
		if (prop != null) {
			vuCh3 = prop.getOffset();
		} else {
			vuCh3 = 290;
			log.error("Property for vuCh3 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh4");
		if (prop != null) {
			vuCh4 = prop.getOffset();
		} else {
			vuCh4 = 292;
			log.error("Property for vuCh4 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh5");
		if (prop != null) {
			vuCh5 = prop.getOffset();
		} else {
			vuCh5 = 294;
			log.error("Property for vuCh5 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh6");
		if (prop != null) {
			vuCh6 = prop.getOffset();
		} else {
			vuCh6 = 296;
			log.error("Property for vuCh6 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh7");
		if (prop != null) {
			vuCh7 = prop.getOffset();
		} else {
			vuCh7 = 298;
			log.error("Property for vuCh7 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh8");
		if (prop != null) {
			vuCh8 = prop.getOffset();
		} else {
			vuCh8 = 300;
			log.error("Property for vuCh8 is null for mapper " + getURI());
		}
		// Registering a property here makes isOptimizedProperty true for its id, which
		// addEntityPropertyMapper() checks to skip separate mappers for fields map() already
		// fills.
		addOptimizedProperty(aEntity.getProperty("leftFormat"));
		addOptimizedProperty(aEntity.getProperty("rightFormat"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("rawPhase"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));


		// Dolby E Meters
		addOptimizedProperty(aEntity.getProperty("dolbyEValid"));
		addOptimizedProperty(aEntity.getProperty("programConfig"));
		addOptimizedProperty(aEntity.getProperty("peakCh1"));
		addOptimizedProperty(aEntity.getProperty("peakCh2"));
		addOptimizedProperty(aEntity.getProperty("peakCh3"));
		addOptimizedProperty(aEntity.getProperty("peakCh4"));
		addOptimizedProperty(aEntity.getProperty("peakCh5"));
		addOptimizedProperty(aEntity.getProperty("peakCh6"));
		addOptimizedProperty(aEntity.getProperty("peakCh7"));
		addOptimizedProperty(aEntity.getProperty("peakCh8"));
		addOptimizedProperty(aEntity.getProperty("vuCh1"));
		addOptimizedProperty(aEntity.getProperty("vuCh2"));
		addOptimizedProperty(aEntity.getProperty("vuCh3"));
		addOptimizedProperty(aEntity.getProperty("vuCh4"));
		addOptimizedProperty(aEntity.getProperty("vuCh5"));
		addOptimizedProperty(aEntity.getProperty("vuCh6"));
		addOptimizedProperty(aEntity.getProperty("vuCh7"));
		addOptimizedProperty(aEntity.getProperty("vuCh8"));
	}




	/** 
	 * Maps the read buffer onto the <code>AudioData</code> instance of this mapper.
	 * 
	 * @see com.briberia.monako.map.basic.ParentDetectionFreeMapper
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast throws ClassCastException if the EntityData passed to the constructor is not an
		// AudioData.
		AudioData newdata = (AudioData)data;
		newdata.setTimestamp(timestamp);
		// getShort returns a sign-extended short, and the unsigned shift plus mask drops the
		// extended bits. With the fallbacks, word 0x0A00 (2560) gives 2560 >>> 8 = 10, 10 & 31 =
		// 10, and 10 + 16 = 26 stored.
		newdata.setLeftFormat((short)((((aReadBuffer.getShort(index + leftFormat)) >>> leftFormatShift) & leftFormatMask) + 16));
		newdata.setRightFormat((short)((((aReadBuffer.getShort(index + rightFormat)) >>> rightFormatShift) & rightFormatMask) + 16));
		// Only the low byte 0..255 is used: 0 gives 1.0, 90 gives 0.0, 180 gives -1.0 and 255
		// gives about -1.83. The 180f operand makes the division floating point, so 45 gives 0.5
		// rather than truncating.
		newdata.setPhase(((aReadBuffer.getShort(index + phase) & 255) * -2 / 180f + 1));
		// Stores the same kind of low byte without scaling, so the value stays in 0..255.
		newdata.setRawPhase(aReadBuffer.getShort(index + rawPhase) & 255);
		// The & 255 turns the low byte into an index 0..255 even when the short is negative; for
		// example 0xFF80 gives index 128.
		newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakRight) & 255]);
		newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + peakLeft) & 255]);
		newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuRightLevel) & 255]);
		newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + vuLeftLevel) & 255]);
		// Dolby E Meters
		newdata.setDolbyEValid((short)((aReadBuffer.getShort(index + dolbyEValid)) & 0x01));
		// The offset is resolved against the data's current Dolby E offset index on each call, so
		// it can change between calls. Bits 8 to 13 give 0..63; word 0x2A05 gives 0x2A05 >>> 8 =
		// 0x2A, and 0x2A & 0x3F = 42.
		newdata.setProgramConfig((short)((((aReadBuffer.getShort(index + (programConfigProbingProperty != null ? programConfigProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : programConfig))) >>> 8)) & 0x3F));
		// Peak channels use the low byte of their word, the same decoding as the stereo peaks, but
		// at an offset that can move with the Dolby E offset index.
		newdata.setPeakCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1)) & 255]);
		newdata.setPeakCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2)) & 255]);
		newdata.setPeakCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3)) & 255]);
		newdata.setPeakCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4)) & 255]);
		newdata.setPeakCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5)) & 255]);
		newdata.setPeakCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6)) & 255]);
		newdata.setPeakCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7)) & 255]);
		newdata.setPeakCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[aReadBuffer.getShort(index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8)) & 255]);
		// VU channels use the high byte: the short is sign-extended before >>> 8, and & 255 then
		// drops the extended bits. Word 0xC812 becomes int 0xFFFFC812, shifts to 0x00FFFFC8, and
		// masks to index 200.
		newdata.setVuCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1)) >>> 8) & 255]);
		newdata.setVuCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2)) >>> 8) & 255]);
		newdata.setVuCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3)) >>> 8) & 255]);
		newdata.setVuCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4)) >>> 8) & 255]);
		newdata.setVuCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5)) >>> 8) & 255]);
		newdata.setVuCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6)) >>> 8) & 255]);
		newdata.setVuCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7)) >>> 8) & 255]);
		newdata.setVuCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8)) >>> 8) & 255]);
		// special mapping for zeroVuDBFS:
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			// The calibration value is truncated to int by intValue(); for example 18.7 would be
			// stored as 18.
			PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
	}




	/** Reset data values to defaults.
	 * The <code>EntityData</code> instance used by this mapper is reset, then the mapped properties
	 * are set from their initial values.
	 * 
	 * @param timestamp The time when the reset was triggered.
	 * @throws DataException in case of problems.
	 **/
	@Override
	public void reset(long timestamp) throws DataException {
		// Runs before the assignments below, so a field whose property exists ends with the value
		// derived from its initial value.
		super.reset(timestamp);
		// Nonzero properties
		AudioData newdata = (AudioData)data;
		// Unlike the constructor, this looks properties up with getProperty and a cast; a missing
		// property leaves its field as super.reset left it.
		ProbingProperty prop = (ProbingProperty) getEntity().getProperty("leftFormat");
		// The initial value is treated as the already extracted format field: no shift or mask,
		// only the same + 16 that map() adds, so initial 10 gives 26.
		if (prop != null) { newdata.setLeftFormat((short)(prop.getInitial() + 16)); }
		prop = (ProbingProperty) getEntity().getProperty("rightFormat");
		if (prop != null) { newdata.setRightFormat((short)(prop.getInitial() + 16)); }
		prop = (ProbingProperty) getEntity().getProperty("phase");
		// Same scaling as map(), applied to the initial value without the & 255 step, so initial
		// 90 gives 0.0.
		if (prop != null) { newdata.setPhase((prop.getInitial() * -2 / 180f + 1)); }
		prop = (ProbingProperty) getEntity().getProperty("rawPhase");
		if (prop != null) { newdata.setRawPhase(prop.getInitial()); }
		prop = (ProbingProperty) getEntity().getProperty("peakRight");
		// The initial value indexes the table directly without & 255, so it must be a valid index
		// into DECIMATE_AUDIO_MAX_186.
		if (prop != null) { newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]);}
		prop = (ProbingProperty) getEntity().getProperty("peakLeft");
		if (prop != null) { newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("vuRightLevel");
		if (prop != null) { newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]);}
		prop = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
		if (prop != null) { newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("dolbyEValid");
		// The flag and program config take their initial values as is, without the bit masks map()
		// applies.
		if (prop != null) { newdata.setDolbyEValid((short)prop.getInitial()); }
		prop = (ProbingProperty) getEntity().getProperty("programConfig");
		if (prop != null) { newdata.setProgramConfig((short)prop.getInitial()); }
		prop = (ProbingProperty) getEntity().getProperty("peakCh1");
		// Each Dolby E peak and VU channel is reset through the same table lookup as in map(),
		// with the initial value as the raw byte.
		if (prop != null) { newdata.setPeakCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("peakCh2");
		if (prop != null) { newdata.setPeakCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("peakCh3");
		if (prop != null) { newdata.setPeakCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("peakCh4");
		if (prop != null) { newdata.setPeakCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("peakCh5");
		if (prop != null) { newdata.setPeakCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("peakCh6");
		if (prop != null) { newdata.setPeakCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("peakCh7");
		if (prop != null) { newdata.setPeakCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("peakCh8");
		if (prop != null) { newdata.setPeakCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("vuCh1");
		if (prop != null) { newdata.setVuCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("vuCh2");
		if (prop != null) { newdata.setVuCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("vuCh3");
		if (prop != null) { newdata.setVuCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("vuCh4");
		if (prop != null) { newdata.setVuCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("vuCh5");
		if (prop != null) { newdata.setVuCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("vuCh6");
		if (prop != null) { newdata.setVuCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("vuCh7");
		if (prop != null) { newdata.setVuCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
		prop = (ProbingProperty) getEntity().getProperty("vuCh8");
		if (prop != null) { newdata.setVuCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[prop.getInitial()]); }
	}

	/** Add a property mapper to this entity mapper container,
	 * unless its property is already mapped directly by this mapper.
	 *
	 * @param aPropertyMapper the mapper, in fact it is a direct mapper to the property
	 **/
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// A mapper whose property was registered as optimized in the constructor, such as one for
		// peakCh3, is silently dropped; any other mapper goes to the superclass container.
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
