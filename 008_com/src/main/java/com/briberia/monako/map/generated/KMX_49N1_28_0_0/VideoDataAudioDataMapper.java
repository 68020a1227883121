/*
 * Decodes one audio measurement record from a ByteBuffer into the AudioData object held by the
 * mapper base class. The constructor fixes each property's byte offset once, taking it from the
 * entity's probing properties or from a fallback offset, and registers every decoded property as
 * optimized. map reads a 16-bit word at the base index plus each offset, extracts a bit field or
 * byte, and converts it by arithmetic or through MapperHelperTables.DECIMATE_AUDIO_MAX_186. reset
 * writes the properties' initial values through the same conversions, and addEntityPropertyMapper
 * keeps generic mappers away from the optimized properties.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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
 * All decoding state lives in final offset, mask, shift and probing-property fields set once in
 * the constructor; map and reset only read them and write into the superclass's data object.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
	/** Logger */
	private static Log log = LogFactory.getLog(com.briberia.monako.map.generated.KMX_49N1_28_0_0.VideoDataAudioDataMapper.class);

	/** Offsets of properties */
	private final int leftFormat;

	/**
	 * Applied after the word has been shifted right by leftFormatShift; with the fallback values
	 * 31 and 8 it keeps the five bits that start at bit 8.
	 */
	private final long leftFormatMask;

	/**
	 * Taken from the mask's first bit index, so the field sits at bit 0 before leftFormatMask is
	 * applied.
	 */
	private final int leftFormatShift;

	/**
	 * Same offset, mask and shift layout as leftFormat, here for rightFormat, with its own
	 * fallback offset of 196.
	 */
	private final int rightFormat;

	private final long rightFormatMask;

	private final int rightFormatShift;

	/**
	 * With fallback offsets, phase and rawPhase both read the low byte at offset 168, so one byte
	 * yields both the scaled phase and the raw count.
	 */
	private final int phase;

	private final int rawPhase;

	private final int peakRight;

	private final int peakLeft;

	private final int vuRightLevel;

	private final int vuLeftLevel;

	/**
	 * With fallback offsets, dolbyEValid and programConfig share offset 344: dolbyEValid takes bit
	 * 0 and programConfig six bits of the high byte of that word.
	 */
	private final int dolbyEValid;
	/**
	 * Kept for programConfig and the 16 per-channel values so that map can ask for an offset on
	 * every decode; each field is null when the entity has no probing property of that name.
	 */
	private final com.briberia.monako.sam.ProbingProperty programConfigProbingProperty;
	private final int programConfig;
	/**
	 * The peakChN and vuChN fallbacks share offsets 286 to 300 in steps of 2; map takes the peak
	 * from the low byte and the VU level from the high byte of the same word.
	 */
	private final com.briberia.monako.sam.ProbingProperty peakCh1ProbingProperty;
	private final int peakCh1;
	private final com.briberia.monako.sam.ProbingProperty peakCh2ProbingProperty;
	private final int peakCh2;
	private final com.briberia.monako.sam.ProbingProperty peakCh3ProbingProperty;
	private final int peakCh3;
	private final com.briberia.monako.sam.ProbingProperty peakCh4ProbingProperty;
	private final int peakCh4;
	private final com.briberia.monako.sam.ProbingProperty peakCh5ProbingProperty;
	private final int peakCh5;
	private final com.briberia.monako.sam.ProbingProperty peakCh6ProbingProperty;
	private final int peakCh6;
	private final com.briberia.monako.sam.ProbingProperty peakCh7ProbingProperty;
	private final int peakCh7;
	private final com.briberia.monako.sam.ProbingProperty peakCh8ProbingProperty;
	private final int peakCh8;
	private final com.briberia.monako.sam.ProbingProperty vuCh1ProbingProperty;
	private final int vuCh1;
	private final com.briberia.monako.sam.ProbingProperty vuCh2ProbingProperty;
	private final int vuCh2;
	private final com.briberia.monako.sam.ProbingProperty vuCh3ProbingProperty;
	private final int vuCh3;
	private final com.briberia.monako.sam.ProbingProperty vuCh4ProbingProperty;
	private final int vuCh4;
	private final com.briberia.monako.sam.ProbingProperty vuCh5ProbingProperty;
	private final int vuCh5;
	private final com.briberia.monako.sam.ProbingProperty vuCh6ProbingProperty;
	private final int vuCh6;
	private final com.briberia.monako.sam.ProbingProperty vuCh7ProbingProperty;
	private final int vuCh7;
	private final com.briberia.monako.sam.ProbingProperty vuCh8ProbingProperty;
	private final int vuCh8;

	/**
	 * A property missing from the entity never stops construction: the error is logged with the
	 * mapper URI and a fixed fallback offset, plus mask and shift for the two format fields, is
	 * used instead.
	 */
	public VideoDataAudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		// Logs
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);

		// map calls getOffset on each of these on every decode; for a property missing from the
		// entity it uses the fixed fallback offset below instead.
		this.programConfigProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("programConfig"));
		this.peakCh1ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("peakCh1"));
		this.peakCh2ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("peakCh2"));
		this.peakCh3ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("peakCh3"));
		this.peakCh4ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("peakCh4"));
		this.peakCh5ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("peakCh5"));
		this.peakCh6ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("peakCh6"));
		this.peakCh7ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("peakCh7"));
		this.peakCh8ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("peakCh8"));
		this.vuCh1ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("vuCh1"));
		this.vuCh2ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("vuCh2"));
		this.vuCh3ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("vuCh3"));
		this.vuCh4ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("vuCh4"));
		this.vuCh5ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("vuCh5"));
		this.vuCh6ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("vuCh6"));
		this.vuCh7ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("vuCh7"));
		this.vuCh8ProbingProperty = ((com.briberia.monako.sam.ProbingProperty)getEntity().getProbingProperty("vuCh8"));


		// The format fields take mask and shift from the property's mask object as well as the
		// offset, so a model that moves the bit field needs no change in map.
		ProbingProperty prop = (ProbingProperty)getEntity().getProbingProperty("leftFormat");
		if (prop != null) {
			this.leftFormat = prop.getOffset();
			this.leftFormatMask = prop.getMaskObject().getShiftedMask();
			this.leftFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// Fallback layout for leftFormat: offset 194, five bits starting at bit 8.
			this.leftFormat = 194;
			this.leftFormatMask = 31l;
			this.leftFormatShift = 8;
			log.error("Property for leftFormat is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("rightFormat");
		if (prop != null) {
			this.rightFormat = prop.getOffset();
			this.rightFormatMask = prop.getMaskObject().getShiftedMask();
			this.rightFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			this.rightFormat = 196;
			this.rightFormatMask = 31l;
			this.rightFormatShift = 8;
			log.error("Property for rightFormat is null for mapper " + getURI());
		}

		// From here on only the offset comes from the property; the byte or bit selection for each
		// value is fixed in map.
		prop = (ProbingProperty)getEntity().getProbingProperty("phase");
		if (prop != null) {
			this.phase = prop.getOffset();
		} else {
			this.phase = 168;
			log.error("Property for phase is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("rawPhase");
		if (prop != null) {
			this.rawPhase = prop.getOffset();
		} else {
			this.rawPhase = 168;
			log.error("Property for rawPhase is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("peakRight");
		if (prop != null) {
			this.peakRight = prop.getOffset();
		} else {
			this.peakRight = 116;
			log.error("Property for peakRight is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("peakLeft");
		if (prop != null) {
			this.peakLeft = prop.getOffset();
		} else {
			this.peakLeft = 114;
			log.error("Property for peakLeft is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("vuRightLevel");
		if (prop != null) {
			this.vuRightLevel = prop.getOffset();
		} else {
			this.vuRightLevel = 148;
			log.error("Property for vuRightLevel is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("vuLeftLevel");
		if (prop != null) {
			this.vuLeftLevel = prop.getOffset();
		} else {
			this.vuLeftLevel = 146;
			log.error("Property for vuLeftLevel is null for mapper " + getURI());
		}

		// Bit 0 of the word at this offset becomes dolbyEValid in map.
		prop = (ProbingProperty)getEntity().getProbingProperty("dolbyEValid");
		if (prop != null) {
			this.dolbyEValid = prop.getOffset();
		} else {
			this.dolbyEValid = 344;
			log.error("Property for dolbyEValid is null for mapper " + getURI());
		}

		// Because programConfigProbingProperty was set from the same lookup, map reads this offset
		// only when that lookup returned null; otherwise the property supplies an offset per
		// decode.
		prop = (ProbingProperty)getEntity().getProbingProperty("programConfig");
		if (prop != null) {
			this.programConfig = prop.getOffset();
		} else {
			this.programConfig = 344;
			log.error("Property for programConfig is null for mapper " + getURI());
		}

		// Each peakChN and vuChN offset below follows the same rule as programConfig: map uses it
		// only when the matching probing property field is null.
		prop = (ProbingProperty)getEntity().getProbingProperty("peakCh1");
		if (prop != null) {
			this.peakCh1 = prop.getOffset();
		} else {
			this.peakCh1 = 286;
			log.error("Property for peakCh1 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("peakCh2");
		if (prop != null) {
			this.peakCh2 = prop.getOffset();
		} else {
			this.peakCh2 = 288;
			log.error("Property for peakCh2 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("peakCh3");
		if (prop != null) {
			this.peakCh3 = prop.getOffset();
		} else {
			this.peakCh3 = 290;
			log.error("Property for peakCh3 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("peakCh4");
		if (prop != null) {
			this.peakCh4 = prop.getOffset();
		} else {
			this.peakCh4 = 292;
			log.error("Property for peakCh4 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("peakCh5");
		if (prop != null) {
			this.peakCh5 = prop.getOffset();
		} else {
			this.peakCh5 = 294;
			log.error("Property for peakCh5 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("peakCh6");
		if (prop != null) {
			this.peakCh6 = prop.getOffset();
		} else {
			this.peakCh6 = 296;
			log.error("Property for peakCh6 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("peakCh7");
		if (prop != null) {
			this.peakCh7 = prop.getOffset();
		} else {
			this.peakCh7 = 298;
			log.error("Property for peakCh7 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("peakCh8");
		if (prop != null) {
			this.peakCh8 = prop.getOffset();
		} else {
			this.peakCh8 = 300;
			log.error("Property for peakCh8 is null for mapper " + getURI());
		}

		// The vuCh1 fallback equals peakCh1's 286, and likewise for each later channel pair, so
		// both values of a channel come from one word.
		prop = (ProbingProperty)getEntity().getProbingProperty("vuCh1");
		if (prop != null) {
			this.vuCh1 = prop.getOffset();
		} else {
			this.vuCh1 = 286;
			log.error("Property for vuCh1 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("vuCh2");
		if (prop != null) {
			this.vuCh2 = prop.getOffset();
		} else {
			this.vuCh2 = 288;
			log.error("Property for vuCh2 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("vuCh3");
		if (prop != null) {
			this.vuCh3 = prop.getOffset();
		} else {
			this.vuCh3 = 290;
			log.error("Property for vuCh3 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("vuCh4");
		if (prop != null) {
			this.vuCh4 = prop.getOffset();
		} else {
			this.vuCh4 = 292;
			log.error("Property for vuCh4 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("vuCh5");
		if (prop != null) {
			this.vuCh5 = prop.getOffset();
		} else {
			this.vuCh5 = 294;
			log.error("Property for vuCh5 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("vuCh6");
		if (prop != null) {
			this.vuCh6 = prop.getOffset();
		} else {
			this.vuCh6 = 296;
			log.error("Property for vuCh6 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("vuCh7");
		if (prop != null) {
			this.vuCh7 = prop.getOffset();
		} else {
			this.vuCh7 = 298;
			log.error("Property for vuCh7 is null for mapper " + getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("vuCh8");
		if (prop != null) {
			this.vuCh8 = prop.getOffset();
		} else {
			this.vuCh8 = 300;
			log.error("Property for vuCh8 is null for mapper " + getURI());
		}

		// Add optimized properties
		addOptimizedProperty(aEntity.getProperty("leftFormat"));
		// Every value written by map, leftFormat above through vuCh8, is registered here, so
		// addEntityPropertyMapper refuses generic mappers for them; registration uses
		// aEntity.getProperty, not getProbingProperty.
		addOptimizedProperty(aEntity.getProperty("rightFormat"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("rawPhase"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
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
	 * Fills the shared data object in place rather than creating a new one. Every read uses the
	 * absolute ByteBuffer.getShort(int), so the buffer's position is untouched, the buffer's byte
	 * order applies, and each read needs index + offset + 2 bytes within the limit or it throws
	 * IndexOutOfBoundsException.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast requires the superclass data object to be an AudioData; any other type fails
		// here with ClassCastException.
		AudioData newdata = (AudioData)this.data;
		newdata.setTimestamp(timestamp);
		// Example with fallback values: word 0x0A05 gives 0x0A = 10 after the shift, 10 after &
		// 31, then 26 after + 16. A negative word such as 0x8A05 sign-extends to 0xFFFF8A05,
		// shifts to 0x00FFFF8A, and the mask again leaves 10, so sign bits never reach the result.
		newdata.setLeftFormat((short)(int)(((aReadBuffer.getShort(this.index + this.leftFormat) >>> this.leftFormatShift & this.leftFormatMask) + 16l)));
		newdata.setRightFormat((short)(int)(((aReadBuffer.getShort(this.index + this.rightFormat) >>> this.rightFormatShift & this.rightFormatMask) + 16l)));
		// The low byte b maps linearly to b * -2 / 180 + 1: b = 0 gives 1.0, 90 gives 0.0, 180
		// gives -1.0, and 255 gives about -1.83, so bytes above 180 fall below -1.
		newdata.setPhase((float)(((aReadBuffer.getShort(this.index + this.phase) & 0xFF) * -2.0f) / (180.0f) + 1.0f));
		// Same low byte as phase would use, stored unscaled in the range 0 to 255.
		newdata.setRawPhase((int)((aReadBuffer.getShort(this.index + this.rawPhase) & 0xFF)));
		// Masking with 0xFF strips the sign extension of getShort, so the table index is always 0
		// to 255; a table shorter than 256 entries would make some bytes throw
		// ArrayIndexOutOfBoundsException.
		newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + this.peakRight) & 0xFF)]);
		newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + this.peakLeft) & 0xFF)]);
		newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + this.vuRightLevel) & 0xFF)]);
		newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + this.vuLeftLevel) & 0xFF)]);
		// Only bit 0 survives: word 0x0003 gives 1 and 0x0002 gives 0.
		newdata.setDolbyEValid((short)((aReadBuffer.getShort(this.index + this.dolbyEValid) & 1)));
		// The offset is requested afresh with the data's Dolby E offset index on each call, so the
		// word read can move between decodes. Six bits of the high byte are kept: 0x2A00 gives 42,
		// and 0xFF00 sign-extends to 0xFFFFFF00, shifts to 0x00FFFFFF, and & 63 leaves 63.
		newdata.setProgramConfig((short)((aReadBuffer.getShort(this.index + (this.programConfigProbingProperty != null ? this.programConfigProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.programConfig)) >>> 8 & 63)));
		// Peak values use the low byte of the channel word: for 0x1234 the table index is 0x34 =
		// 52.
		newdata.setPeakCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.peakCh1ProbingProperty != null ? this.peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh1)) & 0xFF)]);
		newdata.setPeakCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.peakCh2ProbingProperty != null ? this.peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh2)) & 0xFF)]);
		newdata.setPeakCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.peakCh3ProbingProperty != null ? this.peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh3)) & 0xFF)]);
		newdata.setPeakCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.peakCh4ProbingProperty != null ? this.peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh4)) & 0xFF)]);
		newdata.setPeakCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.peakCh5ProbingProperty != null ? this.peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh5)) & 0xFF)]);
		newdata.setPeakCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.peakCh6ProbingProperty != null ? this.peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh6)) & 0xFF)]);
		newdata.setPeakCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.peakCh7ProbingProperty != null ? this.peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh7)) & 0xFF)]);
		newdata.setPeakCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.peakCh8ProbingProperty != null ? this.peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh8)) & 0xFF)]);
		// VU values use the high byte of the channel word: for 0x1234 the index is 0x12 = 18, and
		// & 0xFF after the shift drops sign bits, so 0x9234 gives 0x92 = 146 rather than a
		// negative index.
		newdata.setVuCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.vuCh1ProbingProperty != null ? this.vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh1)) >>> 8 & 0xFF)]);
		newdata.setVuCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.vuCh2ProbingProperty != null ? this.vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh2)) >>> 8 & 0xFF)]);
		newdata.setVuCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.vuCh3ProbingProperty != null ? this.vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh3)) >>> 8 & 0xFF)]);
		newdata.setVuCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.vuCh4ProbingProperty != null ? this.vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh4)) >>> 8 & 0xFF)]);
		newdata.setVuCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.vuCh5ProbingProperty != null ? this.vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh5)) >>> 8 & 0xFF)]);
		newdata.setVuCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.vuCh6ProbingProperty != null ? this.vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh6)) >>> 8 & 0xFF)]);
		newdata.setVuCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.vuCh7ProbingProperty != null ? this.vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh7)) >>> 8 & 0xFF)]);
		newdata.setVuCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[(aReadBuffer.getShort(this.index + (this.vuCh8ProbingProperty != null ? this.vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh8)) >>> 8 & 0xFF)]);

		// The zeroVuDBFS calibration is copied into the data object only on the first map call
		// that finds the flag clear; later calls skip it while the flag stays set.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);

			// The calibration is looked up by name on the mapper and its value converted with
			// intValue before storing.
			PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
	}

	/**
	 * Runs super.reset first, then overwrites each present property with its initial value passed
	 * through the same conversion map applies, such as + 16 for formats, the phase formula or the
	 * table lookup. The initial value is used as the already-extracted field, with no shift or
	 * mask. A property the entity lacks keeps whatever super.reset left, and the recalibration
	 * flag is not touched here.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);

		AudioData newdata = (AudioData)this.data;
		ProbingProperty leftFormatProperty = (ProbingProperty)getEntity().getProperty("leftFormat");
		if (leftFormatProperty != null) {
			// An initial value of 10 yields 26, the same as decoding word 0x0A05 in map.
			newdata.setLeftFormat((short)(((int)((ProbingProperty)leftFormatProperty).getInitial()) + 16));
		}
		ProbingProperty rightFormatProperty = (ProbingProperty)getEntity().getProperty("rightFormat");
		if (rightFormatProperty != null) {
			newdata.setRightFormat((short)(((int)((ProbingProperty)rightFormatProperty).getInitial()) + 16));
		}
		ProbingProperty phaseProperty = (ProbingProperty)getEntity().getProperty("phase");
		if (phaseProperty != null) {
			// An initial value of 90 yields 0.0 and 180 yields -1.0, matching map.
			newdata.setPhase((float)(((float)((ProbingProperty)phaseProperty).getInitial()) * -2.0f / (180.0f) + 1.0f));
		}
		ProbingProperty rawPhaseProperty = (ProbingProperty)getEntity().getProperty("rawPhase");
		if (rawPhaseProperty != null) {
			newdata.setRawPhase((int)((ProbingProperty)rawPhaseProperty).getInitial());
		}
		ProbingProperty peakRightProperty = (ProbingProperty)getEntity().getProperty("peakRight");
		if (peakRightProperty != null) {
			// The initial value indexes the table directly, without the & 0xFF used in map, so it
			// has to lie within the table's bounds.
			newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakRightProperty).getInitial()]);
		}
		ProbingProperty peakLeftProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
		if (peakLeftProperty != null) {
			newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakLeftProperty).getInitial()]);
		}
		ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity().getProperty("vuRightLevel");
		if (vuRightLevelProperty != null) {
			newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuRightLevelProperty).getInitial()]);
		}
		ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null) {
			newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuLeftLevelProperty).getInitial()]);
		}
		ProbingProperty dolbyEValidProperty = (ProbingProperty)getEntity().getProperty("dolbyEValid");
		if (dolbyEValidProperty != null) {
			// dolbyEValid and programConfig take the initial value cast straight to short, without
			// the bit 0 or six-bit selection map applies.
			newdata.setDolbyEValid((short)((ProbingProperty)dolbyEValidProperty).getInitial());
		}
		ProbingProperty programConfigProperty = (ProbingProperty)getEntity().getProperty("programConfig");
		if (programConfigProperty != null) {
			newdata.setProgramConfig((short)((ProbingProperty)programConfigProperty).getInitial());
		}
		ProbingProperty peakCh1Property = (ProbingProperty)getEntity().getProperty("peakCh1");
		if (peakCh1Property != null) {
			newdata.setPeakCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakCh1Property).getInitial()]);
		}
		ProbingProperty peakCh2Property = (ProbingProperty)getEntity().getProperty("peakCh2");
		if (peakCh2Property != null) {
			newdata.setPeakCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakCh2Property).getInitial()]);
		}
		ProbingProperty peakCh3Property = (ProbingProperty)getEntity().getProperty("peakCh3");
		if (peakCh3Property != null) {
			newdata.setPeakCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakCh3Property).getInitial()]);
		}
		ProbingProperty peakCh4Property = (ProbingProperty)getEntity().getProperty("peakCh4");
		if (peakCh4Property != null) {
			newdata.setPeakCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakCh4Property).getInitial()]);
		}
		ProbingProperty peakCh5Property = (ProbingProperty)getEntity().getProperty("peakCh5");
		if (peakCh5Property != null) {
			newdata.setPeakCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakCh5Property).getInitial()]);
		}
		ProbingProperty peakCh6Property = (ProbingProperty)getEntity().getProperty("peakCh6");
		if (peakCh6Property != null) {
			newdata.setPeakCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakCh6Property).getInitial()]);
		}
		ProbingProperty peakCh7Property = (ProbingProperty)getEntity().getProperty("peakCh7");
		if (peakCh7Property != null) {
			newdata.setPeakCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakCh7Property).getInitial()]);
		}
		ProbingProperty peakCh8Property = (ProbingProperty)getEntity().getProperty("peakCh8");
		if (peakCh8Property != null) {
			newdata.setPeakCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)peakCh8Property).getInitial()]);
		}
		// The per-channel initial values come from getProperty, with no Dolby E offset index
		// involved as in map.
		ProbingProperty vuCh1Property = (ProbingProperty)getEntity().getProperty("vuCh1");
		if (vuCh1Property != null) {
			newdata.setVuCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuCh1Property).getInitial()]);
		}
		ProbingProperty vuCh2Property = (ProbingProperty)getEntity().getProperty("vuCh2");
		if (vuCh2Property != null) {
			newdata.setVuCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuCh2Property).getInitial()]);
		}
		ProbingProperty vuCh3Property = (ProbingProperty)getEntity().getProperty("vuCh3");
		if (vuCh3Property != null) {
			newdata.setVuCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuCh3Property).getInitial()]);
		}
		ProbingProperty vuCh4Property = (ProbingProperty)getEntity().getProperty("vuCh4");
		if (vuCh4Property != null) {
			newdata.setVuCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuCh4Property).getInitial()]);
		}
		ProbingProperty vuCh5Property = (ProbingProperty)getEntity().getProperty("vuCh5");
		if (vuCh5Property != null) {
			newdata.setVuCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuCh5Property).getInitial()]);
		}
		ProbingProperty vuCh6Property = (ProbingProperty)getEntity().getProperty("vuCh6");
		if (vuCh6Property != null) {
			newdata.setVuCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuCh6Property).getInitial()]);
		}
		ProbingProperty vuCh7Property = (ProbingProperty)getEntity().getProperty("vuCh7");
		if (vuCh7Property != null) {
			newdata.setVuCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuCh7Property).getInitial()]);
		}
		ProbingProperty vuCh8Property = (ProbingProperty)getEntity().getProperty("vuCh8");
		if (vuCh8Property != null) {
			newdata.setVuCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[((ProbingProperty)vuCh8Property).getInitial()]);
		}
	}

	/**
	 * Mappers for properties registered in the constructor are dropped without error, since map
	 * already writes those values; every other mapper goes to the superclass.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
