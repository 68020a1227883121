/*
 * Decodes one audio status record from a raw byte buffer into an AudioData entity. The constructor
 * resolves each field's byte offset (plus mask and shift for the two format fields) once from the
 * entity's probing properties. Where a property is missing it substitutes a built-in default and
 * logs an error. It registers all 28 properties as optimized, and since addEntityPropertyMapper
 * then refuses mappers for them, map alone fills those fields. map reads relative to the inherited
 * index, extracts bit fields, writes them into the shared data object and applies the zeroVuDBFS
 * calibration while the recalibrated flag is false; reset restores each field from its property's
 * initial value with the same scaling.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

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

/**
 * Final mapper whose reads are all hand-written in map, so none of the properties it handles go
 * through per-property mappers.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper
		implements AudioMapper {
	/**
	 * One static logger shared by every instance, used for the creation trace and for
	 * missing-property errors.
	 */
	private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);

	/**
	 * Byte offset, relative to index, of the 32-bit word holding the left format bits; the
	 * fallback puts it at the same word as rightFormat.
	 */
	private final int leftFormat;

	/**
	 * Applied after the word is shifted right by leftFormatShift, so it limits the result to the
	 * field's own bits; the fallback 3 keeps two bits.
	 */
	private final long leftFormatMask;

	/**
	 * Index of the field's lowest bit within the 32-bit word.
	 */
	private final int leftFormatShift;

	private final int rightFormat;

	private final long rightFormatMask;

	private final int rightFormatShift;

	/**
	 * Offset of the single byte scaled into a phase between -1 and 1.
	 */
	private final int phase;

	/**
	 * Offset of the 16-bit word whose low 8 bits become the raw phase.
	 */
	private final int rawPhase;

	/**
	 * Offsets for the four 6-bit level bytes; the fallbacks place them at distinct single bytes.
	 */
	private final int peakRight;

	private final int peakLeft;

	private final int vuRightLevel;

	private final int vuLeftLevel;

	/**
	 * dolbySelect and dolbySelect2 default to the same offset because they read the low and high
	 * nibble of one byte.
	 */
	private final int dolbySelect;

	private final int dolbySelect2;

	/**
	 * Kept as objects, unlike the plain offsets, because map asks them for an offset per Dolby E
	 * offset index on every call; a null here makes map fall back to the int field below.
	 */
	private final ProbingProperty dialnorm1ProbingProperty;

	/**
	 * Used by map only when dialnorm1ProbingProperty is null; otherwise the property's indexed
	 * offset wins.
	 */
	private final int dialnorm1;

	private final ProbingProperty programConfigProbingProperty;

	private final int programConfig;

	/**
	 * Channels come in pairs that share one 16-bit word: odd channels use its low 8 bits, even
	 * channels its high 8 bits, which is why the fallbacks repeat in pairs.
	 */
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
	 * All offsets are fixed here, so a property added to the entity later is not seen; each
	 * missing property costs one error log per mapper instance but never aborts construction.
	 */
	public VideoDataAudioDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ VideoDataAudioDataMapper.class.getName() + " with OID="
					+ theOID);
		}
		// These lookups may return null; offsetOf in map handles that, so no check is needed here.
		dialnorm1ProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("dialnorm1");
		programConfigProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("programConfig");
		peakCh1ProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("peakCh1");
		peakCh2ProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("peakCh2");
		peakCh3ProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("peakCh3");
		peakCh4ProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("peakCh4");
		peakCh5ProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("peakCh5");
		peakCh6ProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("peakCh6");
		peakCh7ProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("peakCh7");
		peakCh8ProbingProperty = (ProbingProperty) getEntity()
				.getProbingProperty("peakCh8");
		vuCh1ProbingProperty = (ProbingProperty) getEntity().getProbingProperty(
				"vuCh1");
		vuCh2ProbingProperty = (ProbingProperty) getEntity().getProbingProperty(
				"vuCh2");
		vuCh3ProbingProperty = (ProbingProperty) getEntity().getProbingProperty(
				"vuCh3");
		vuCh4ProbingProperty = (ProbingProperty) getEntity().getProbingProperty(
				"vuCh4");
		vuCh5ProbingProperty = (ProbingProperty) getEntity().getProbingProperty(
				"vuCh5");
		vuCh6ProbingProperty = (ProbingProperty) getEntity().getProbingProperty(
				"vuCh6");
		vuCh7ProbingProperty = (ProbingProperty) getEntity().getProbingProperty(
				"vuCh7");
		vuCh8ProbingProperty = (ProbingProperty) getEntity().getProbingProperty(
				"vuCh8");
		// The format fields need mask and shift besides the offset, because both are packed into
		// the same 32-bit word.
		ProbingProperty prop = getEntity().getProbingProperty("leftFormat");
		if (prop != null) {
			leftFormat = prop.getOffset();
			leftFormatMask = prop.getMaskObject().getShiftedMask();
			leftFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// case prop == null
			leftFormat = 0xffffffe8;
			leftFormatMask = 3;
			// With mask 3 and shift 20 the left format is bits 20..21 of the word.
			leftFormatShift = 20;
			log.error("Property for leftFormat is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("rightFormat");
		if (prop != null) {
			rightFormat = prop.getOffset();
			rightFormatMask = prop.getMaskObject().getShiftedMask();
			rightFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// case prop == null
			rightFormat = 0xffffffe8;
			rightFormatMask = 3;
			// Same word as leftFormat, next two bits: bits 22..23.
			rightFormatShift = 22;
			log
					.error("Property for rightFormat is null for mapper "
							+ getURI());
		}
		prop = getEntity().getProbingProperty("phase");
		if (prop != null) {
			phase = prop.getOffset();
		} else {
			// case prop == null
			phase = 0;
			log.error("Property for phase is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("rawPhase");
		if (prop != null) {
			rawPhase = prop.getOffset();
		} else {
			// case prop == null
			rawPhase = 0xffffffff;
			log.error("Property for rawPhase is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakRight");
		if (prop != null) {
			peakRight = prop.getOffset();
		} else {
			// case prop == null
			peakRight = 13;
			log.error("Property for peakRight is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakLeft");
		if (prop != null) {
			peakLeft = prop.getOffset();
		} else {
			// case prop == null
			peakLeft = 14;
			log.error("Property for peakLeft is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuRightLevel");
		if (prop != null) {
			vuRightLevel = prop.getOffset();
		} else {
			// case prop == null
			vuRightLevel = 29;
			log
					.error("Property for vuRightLevel is null for mapper "
							+ getURI());
		}
		prop = getEntity().getProbingProperty("vuLeftLevel");
		if (prop != null) {
			vuLeftLevel = prop.getOffset();
		} else {
			// case prop == null
			vuLeftLevel = 30;
			log.error("Property for vuLeftLevel is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("dolbySelect");
		if (prop != null) {
			dolbySelect = prop.getOffset();
		} else {
			// case prop == null
			dolbySelect = 84;
			log.error("Property for dolbySelect is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("dolbySelect2");
		if (prop != null) {
			dolbySelect2 = prop.getOffset();
		} else {
			// case prop == null
			dolbySelect2 = 84;
			log
					.error("Property for dolbySelect2 is null for mapper "
							+ getURI());
		}
		prop = getEntity().getProbingProperty("dialnorm1");
		if (prop != null) {
			dialnorm1 = prop.getOffset();
		} else {
			// case prop == null
			dialnorm1 = 46;
			log.error("Property for dialnorm1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("programConfig");
		if (prop != null) {
			programConfig = prop.getOffset();
		} else {
			// case prop == null
			programConfig = 46;
			log.error("Property for programConfig is null for mapper "
					+ getURI());
		}
		prop = getEntity().getProbingProperty("peakCh1");
		if (prop != null) {
			peakCh1 = prop.getOffset();
		} else {
			// case prop == null
			peakCh1 = 48;
			log.error("Property for peakCh1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh2");
		if (prop != null) {
			peakCh2 = prop.getOffset();
		} else {
			// case prop == null
			peakCh2 = 48;
			log.error("Property for peakCh2 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh3");
		if (prop != null) {
			peakCh3 = prop.getOffset();
		} else {
			// case prop == null
			peakCh3 = 50;
			log.error("Property for peakCh3 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh4");
		if (prop != null) {
			peakCh4 = prop.getOffset();
		} else {
			// case prop == null
			peakCh4 = 50;
			log.error("Property for peakCh4 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh5");
		if (prop != null) {
			peakCh5 = prop.getOffset();
		} else {
			// case prop == null
			peakCh5 = 52;
			log.error("Property for peakCh5 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh6");
		if (prop != null) {
			peakCh6 = prop.getOffset();
		} else {
			// case prop == null
			peakCh6 = 52;
			log.error("Property for peakCh6 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh7");
		if (prop != null) {
			peakCh7 = prop.getOffset();
		} else {
			// case prop == null
			peakCh7 = 54;
			log.error("Property for peakCh7 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh8");
		if (prop != null) {
			peakCh8 = prop.getOffset();
		} else {
			// case prop == null
			peakCh8 = 54;
			log.error("Property for peakCh8 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh1");
		if (prop != null) {
			vuCh1 = prop.getOffset();
		} else {
			// case prop == null
			vuCh1 = 56;
			log.error("Property for vuCh1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh2");
		if (prop != null) {
			vuCh2 = prop.getOffset();
		} else {
			// case prop == null
			vuCh2 = 56;
			log.error("Property for vuCh2 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh3");
		if (prop != null) {
			vuCh3 = prop.getOffset();
		} else {
			// case prop == null
			vuCh3 = 58;
			log.error("Property for vuCh3 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh4");
		if (prop != null) {
			vuCh4 = prop.getOffset();
		} else {
			// case prop == null
			vuCh4 = 58;
			log.error("Property for vuCh4 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh5");
		if (prop != null) {
			vuCh5 = prop.getOffset();
		} else {
			// case prop == null
			vuCh5 = 60;
			log.error("Property for vuCh5 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh6");
		if (prop != null) {
			vuCh6 = prop.getOffset();
		} else {
			// case prop == null
			vuCh6 = 60;
			log.error("Property for vuCh6 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh7");
		if (prop != null) {
			vuCh7 = prop.getOffset();
		} else {
			// case prop == null
			vuCh7 = 62;
			log.error("Property for vuCh7 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh8");
		if (prop != null) {
			vuCh8 = prop.getOffset();
		} else {
			// case prop == null
			vuCh8 = 62;
			log.error("Property for vuCh8 is null for mapper " + getURI());
		}
		// Marking these ids as optimized is what makes addEntityPropertyMapper drop any mapper for
		// them; without it each field would also be mapped a second time through the parent's
		// path.
		addOptimizedProperty(aEntity.getProperty("leftFormat"));
		addOptimizedProperty(aEntity.getProperty("rightFormat"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("rawPhase"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		addOptimizedProperty(aEntity.getProperty("dolbySelect"));
		addOptimizedProperty(aEntity.getProperty("dolbySelect2"));
		addOptimizedProperty(aEntity.getProperty("dialnorm1"));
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
	 * Reads every field from the buffer at index plus its offset on each call, overwriting the
	 * previous values in the shared AudioData; fields of the Dolby-E group look up their offset
	 * again each time.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		// data is the inherited entity object; the cast relies on the mapper having been built
		// with an AudioData value.
		AudioData newdata = (AudioData) data;
		newdata.setTimestamp(timestamp);
		// Example with the fallback mask and shifts: word 0x00900000 shifted by 20 gives 0x9,
		// masked by 3 gives left format 1; shifted by 22 gives 0x2, masked gives right format 2.
		newdata
				.setLeftFormat((int) ((aReadBuffer
						.getInt(index + leftFormat) >>> leftFormatShift) & leftFormatMask));
		newdata
				.setRightFormat((int) ((aReadBuffer
						.getInt(index + rightFormat) >>> rightFormatShift) & rightFormatMask));
		// The byte is taken unsigned, then 0 maps to -1.0, 255 to 1.0 and 128 to about 0.004, so
		// there is no exact zero.
		newdata.setPhase((((aReadBuffer.get(index + phase)) & 0xff) * 2.0f / 255) - 1);
		// Only the low 8 bits of the 16-bit read survive, giving 0..255.
		newdata.setRawPhase(((aReadBuffer.getShort(index + rawPhase)) & 0xff));
		// Masking with 0x3f keeps the low six bits, so each level is 0..63 whatever the top two
		// bits hold.
		newdata.setPeakRight((byte) ((aReadBuffer
				.get(index + peakRight) & 0x3f)));
		newdata.setPeakLeft((byte) ((aReadBuffer
				.get(index + peakLeft) & 0x3f)));
		newdata.setVuRightLevel((byte) ((aReadBuffer
				.get(index + vuRightLevel) & 0x3f)));
		newdata.setVuLeftLevel((byte) ((aReadBuffer
				.get(index + vuLeftLevel) & 0x3f)));
		// Low nibble of the byte, 0..15.
		newdata.setDolbySelect((byte) ((aReadBuffer
				.get(index + dolbySelect) & 0xf)));
		// The byte is sign-extended to int before the shift, but the & 0xf drops those extra bits,
		// so this is just bits 4..7. Example: byte 0xA5 gives dolbySelect 5 and dolbySelect2 10.
		newdata.setDolbySelect2((byte) (((aReadBuffer
				.get(index + dolbySelect2) >>> 4) & 0xf)));
		// The offset comes from the probing property indexed by the data's Dolby E offset index,
		// or from the fixed dialnorm1 field when that property is absent. It can therefore move
		// between calls when that index changes. Bits 1..5 of the word are kept, giving 0..31.
		newdata
				.setDialnorm1((short) (((aReadBuffer
						.getShort(index + offsetOf(dialnorm1ProbingProperty,
								newdata.getDolbyEOffsetIndex(), dialnorm1))) >>> 1) & 0x1f));
		// Bits 9..14 of the word, 0..63; the sign bit 15 is excluded by the mask. Example: word
		// 0x1A00 shifted by 9 is 13, so programConfig is 13.
		newdata
				.setProgramConfig((short) (((aReadBuffer
						.getShort(index + offsetOf(programConfigProbingProperty,
								newdata.getDolbyEOffsetIndex(), programConfig))) >>> 9) & 0x3f));
		// Low 8 bits, capped at 126, then halved rounding up via (x >>> 1) + (x & 1), so the
		// result stays within 0..63. Examples: 7 gives 4, 125 gives 63, 255 is capped to 126 and
		// gives 63.
		newdata
				.setPeakCh1((byte) (((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(peakCh1ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh1))) & 0xff)) >>> 1) + ((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(peakCh1ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh1))) & 0xff)) & 1)));
		// Same scheme on the high 8 bits of the shared word, taken by shifting right 8 before the
		// 0xff mask.
		newdata
				.setPeakCh2((byte) (((Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(peakCh2ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh2)) >>> 8) & 0xff)) >>> 1) + (Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(peakCh2ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh2)) >>> 8) & 0xff)) & 1))));
		newdata
				.setPeakCh3((byte) (((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(peakCh3ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh3))) & 0xff)) >>> 1) + ((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(peakCh3ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh3))) & 0xff)) & 1)));
		newdata
				.setPeakCh4((byte) (((Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(peakCh4ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh4)) >>> 8) & 0xff)) >>> 1) + (Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(peakCh4ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh4)) >>> 8) & 0xff)) & 1))));
		newdata
				.setPeakCh5((byte) (((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(peakCh5ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh5))) & 0xff)) >>> 1) + ((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(peakCh5ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh5))) & 0xff)) & 1)));
		newdata
				.setPeakCh6((byte) (((Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(peakCh6ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh6)) >>> 8) & 0xff)) >>> 1) + (Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(peakCh6ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh6)) >>> 8) & 0xff)) & 1))));
		newdata
				.setPeakCh7((byte) (((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(peakCh7ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh7))) & 0xff)) >>> 1) + ((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(peakCh7ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh7))) & 0xff)) & 1)));
		newdata
				.setPeakCh8((byte) (((Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(peakCh8ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh8)) >>> 8) & 0xff)) >>> 1) + (Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(peakCh8ProbingProperty,
										newdata.getDolbyEOffsetIndex(), peakCh8)) >>> 8) & 0xff)) & 1))));
		// VU channels use exactly the peak channel scheme: odd channel low byte, even channel high
		// byte, capped at 126 and halved rounding up.
		newdata
				.setVuCh1((byte) (((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(vuCh1ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh1))) & 0xff)) >>> 1) + ((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(vuCh1ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh1))) & 0xff)) & 1)));
		newdata
				.setVuCh2((byte) (((Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(vuCh2ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh2)) >>> 8) & 0xff)) >>> 1) + (Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(vuCh2ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh2)) >>> 8) & 0xff)) & 1))));
		newdata
				.setVuCh3((byte) (((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(vuCh3ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh3))) & 0xff)) >>> 1) + ((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(vuCh3ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh3))) & 0xff)) & 1)));
		newdata
				.setVuCh4((byte) (((Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(vuCh4ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh4)) >>> 8) & 0xff)) >>> 1) + (Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(vuCh4ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh4)) >>> 8) & 0xff)) & 1))));
		newdata
				.setVuCh5((byte) (((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(vuCh5ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh5))) & 0xff)) >>> 1) + ((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(vuCh5ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh5))) & 0xff)) & 1)));
		newdata
				.setVuCh6((byte) (((Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(vuCh6ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh6)) >>> 8) & 0xff)) >>> 1) + (Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(vuCh6ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh6)) >>> 8) & 0xff)) & 1))));
		newdata
				.setVuCh7((byte) (((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(vuCh7ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh7))) & 0xff)) >>> 1) + ((Math
						.min(126, (aReadBuffer
								.getShort(index + offsetOf(vuCh7ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh7))) & 0xff)) & 1)));
		newdata
				.setVuCh8((byte) (((Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(vuCh8ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh8)) >>> 8) & 0xff)) >>> 1) + (Math
						.min(126, ((aReadBuffer
								.getShort(index + offsetOf(vuCh8ProbingProperty,
										newdata.getDolbyEOffsetIndex(), vuCh8)) >>> 8) & 0xff)) & 1))));
		// The flag is set before the calibration is read, so later map calls skip this block until
		// something clears the flag.
		if (!newdata.isRecalibrated()) {
			// Do calibration on the zeroVuDBFS
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
			// intValue truncates any fractional calibration value toward zero.
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
	}

	/**
	 * Returns the property's offset for the given index, or the constructor's fixed offset when
	 * the property was not found.
	 */
	private static int offsetOf(ProbingProperty aProperty, int aOffsetIndex,
			int aFallback) {
		return aProperty != null ? aProperty.getOffset(aOffsetIndex) : aFallback;
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.basic.ParentDetectionFreeMapper#reset(long)
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// The parent reset runs first; each field below is then overwritten only if its property
		// exists, so a missing property leaves whatever value the parent reset or earlier mapping
		// left behind.
		super.reset(timestamp);
		AudioData newdata = (AudioData) data;
		// Uses getProperty with a cast rather than getProbingProperty, unlike the constructor.
		ProbingProperty leftFormatProperty = (ProbingProperty) getEntity()
				.getProperty("leftFormat");
		if (leftFormatProperty != null) {
			// The initial value is stored as is, with no mask or shift, unlike the bits extracted
			// in map.
			newdata.setLeftFormat(leftFormatProperty.getInitial());
		}
		ProbingProperty rightFormatProperty = (ProbingProperty) getEntity()
				.getProperty("rightFormat");
		if (rightFormatProperty != null) {
			newdata.setRightFormat(rightFormatProperty.getInitial());
		}
		ProbingProperty phaseProperty = (ProbingProperty) getEntity()
				.getProperty("phase");
		if (phaseProperty != null) {
			// Same scaling as map, so an initial 255 resets phase to 1.0 and 0 resets it to -1.0.
			newdata.setPhase(phaseProperty.getInitial() * 2.0f / 255 - 1);
		}
		ProbingProperty rawPhaseProperty = (ProbingProperty) getEntity()
				.getProperty("rawPhase");
		if (rawPhaseProperty != null) {
			newdata.setRawPhase(rawPhaseProperty.getInitial());
		}
		ProbingProperty peakRightProperty = (ProbingProperty) getEntity()
				.getProperty("peakRight");
		if (peakRightProperty != null) {
			// The cast to byte keeps only the low 8 bits of the initial value; no 0x3f mask is
			// applied here.
			newdata.setPeakRight((byte) peakRightProperty.getInitial());
		}
		ProbingProperty peakLeftProperty = (ProbingProperty) getEntity()
				.getProperty("peakLeft");
		if (peakLeftProperty != null) {
			newdata.setPeakLeft((byte) peakLeftProperty.getInitial());
		}
		ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity()
				.getProperty("vuRightLevel");
		if (vuRightLevelProperty != null) {
			newdata.setVuRightLevel((byte) vuRightLevelProperty.getInitial());
		}
		ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity()
				.getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null) {
			newdata.setVuLeftLevel((byte) vuLeftLevelProperty.getInitial());
		}
		ProbingProperty dolbySelectProperty = (ProbingProperty) getEntity()
				.getProperty("dolbySelect");
		if (dolbySelectProperty != null) {
			newdata.setDolbySelect((byte) dolbySelectProperty.getInitial());
		}
		ProbingProperty dolbySelect2Property = (ProbingProperty) getEntity()
				.getProperty("dolbySelect2");
		if (dolbySelect2Property != null) {
			newdata.setDolbySelect2((byte) dolbySelect2Property.getInitial());
		}
		ProbingProperty dialnorm1Property = (ProbingProperty) getEntity()
				.getProperty("dialnorm1");
		if (dialnorm1Property != null) {
			// Stored directly as a short, without the bit extraction map applies to the buffer
			// word.
			newdata.setDialnorm1((short) dialnorm1Property.getInitial());
		}
		ProbingProperty programConfigProperty = (ProbingProperty) getEntity()
				.getProperty("programConfig");
		if (programConfigProperty != null) {
			newdata.setProgramConfig((short) programConfigProperty.getInitial());
		}
		ProbingProperty peakCh1Property = (ProbingProperty) getEntity()
				.getProperty("peakCh1");
		if (peakCh1Property != null) {
			// Applies the same cap and round-up halving as map to the initial value itself, so an
			// initial 200 becomes 63 and 9 becomes 5.
			newdata.setPeakCh1((byte) (((Math.min(126,
					peakCh1Property.getInitial())) >>> 1) + ((Math.min(126,
					peakCh1Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh2Property = (ProbingProperty) getEntity()
				.getProperty("peakCh2");
		if (peakCh2Property != null) {
			newdata.setPeakCh2((byte) (((Math.min(126,
					peakCh2Property.getInitial())) >>> 1) + ((Math.min(126,
					peakCh2Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh3Property = (ProbingProperty) getEntity()
				.getProperty("peakCh3");
		if (peakCh3Property != null) {
			newdata.setPeakCh3((byte) (((Math.min(126,
					peakCh3Property.getInitial())) >>> 1) + ((Math.min(126,
					peakCh3Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh4Property = (ProbingProperty) getEntity()
				.getProperty("peakCh4");
		if (peakCh4Property != null) {
			newdata.setPeakCh4((byte) (((Math.min(126,
					peakCh4Property.getInitial())) >>> 1) + ((Math.min(126,
					peakCh4Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh5Property = (ProbingProperty) getEntity()
				.getProperty("peakCh5");
		if (peakCh5Property != null) {
			newdata.setPeakCh5((byte) (((Math.min(126,
					peakCh5Property.getInitial())) >>> 1) + ((Math.min(126,
					peakCh5Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh6Property = (ProbingProperty) getEntity()
				.getProperty("peakCh6");
		if (peakCh6Property != null) {
			newdata.setPeakCh6((byte) (((Math.min(126,
					peakCh6Property.getInitial())) >>> 1) + ((Math.min(126,
					peakCh6Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh7Property = (ProbingProperty) getEntity()
				.getProperty("peakCh7");
		if (peakCh7Property != null) {
			newdata.setPeakCh7((byte) (((Math.min(126,
					peakCh7Property.getInitial())) >>> 1) + ((Math.min(126,
					peakCh7Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh8Property = (ProbingProperty) getEntity()
				.getProperty("peakCh8");
		if (peakCh8Property != null) {
			newdata.setPeakCh8((byte) (((Math.min(126,
					peakCh8Property.getInitial())) >>> 1) + ((Math.min(126,
					peakCh8Property.getInitial())) & 1)));
		}
		// VU channel resets repeat the peak channel scaling, one property at a time.
		ProbingProperty vuCh1Property = (ProbingProperty) getEntity()
				.getProperty("vuCh1");
		if (vuCh1Property != null) {
			newdata.setVuCh1((byte) (((Math
					.min(126, vuCh1Property.getInitial())) >>> 1) + ((Math
					.min(126, vuCh1Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh2Property = (ProbingProperty) getEntity()
				.getProperty("vuCh2");
		if (vuCh2Property != null) {
			newdata.setVuCh2((byte) (((Math
					.min(126, vuCh2Property.getInitial())) >>> 1) + ((Math
					.min(126, vuCh2Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh3Property = (ProbingProperty) getEntity()
				.getProperty("vuCh3");
		if (vuCh3Property != null) {
			newdata.setVuCh3((byte) (((Math
					.min(126, vuCh3Property.getInitial())) >>> 1) + ((Math
					.min(126, vuCh3Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh4Property = (ProbingProperty) getEntity()
				.getProperty("vuCh4");
		if (vuCh4Property != null) {
			newdata.setVuCh4((byte) (((Math
					.min(126, vuCh4Property.getInitial())) >>> 1) + ((Math
					.min(126, vuCh4Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh5Property = (ProbingProperty) getEntity()
				.getProperty("vuCh5");
		if (vuCh5Property != null) {
			newdata.setVuCh5((byte) (((Math
					.min(126, vuCh5Property.getInitial())) >>> 1) + ((Math
					.min(126, vuCh5Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh6Property = (ProbingProperty) getEntity()
				.getProperty("vuCh6");
		if (vuCh6Property != null) {
			newdata.setVuCh6((byte) (((Math
					.min(126, vuCh6Property.getInitial())) >>> 1) + ((Math
					.min(126, vuCh6Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh7Property = (ProbingProperty) getEntity()
				.getProperty("vuCh7");
		if (vuCh7Property != null) {
			newdata.setVuCh7((byte) (((Math
					.min(126, vuCh7Property.getInitial())) >>> 1) + ((Math
					.min(126, vuCh7Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh8Property = (ProbingProperty) getEntity()
				.getProperty("vuCh8");
		if (vuCh8Property != null) {
			newdata.setVuCh8((byte) (((Math
					.min(126, vuCh8Property.getInitial())) >>> 1) + ((Math
					.min(126, vuCh8Property.getInitial())) & 1)));
		}
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.basic.ParentDetectionFreeMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// Mappers for the 28 properties registered in the constructor are dropped, since map
		// already writes those fields; any other property mapper goes to the parent.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
