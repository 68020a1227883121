/*
 * Decodes one audio record from a ByteBuffer into the AudioData held by the mapper: single levels,
 * nibble selectors, two bit-field formats, a phase value, sixteen per-channel peak and VU levels,
 * and two program fields. The constructor works out each field's byte offset once from the
 * entity's probing properties, using a built-in offset for any property the model lacks. It then
 * registers all 27 fields as optimized, so addEntityPropertyMapper drops separate mappers for
 * them. map() reads every field relative to this.index; the channel and program offsets are looked
 * up again per call through offsetOf and the data's getDolbyEOffsetIndex(). reset() restores the
 * model's initial values, with channel levels and phase passed through the same scaling map()
 * uses.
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

public final class VideoDataAudioDataMapper extends
		ParentDetectionFreeMapper implements AudioMapper {

	/**
	 * Shared by all instances; each property missing at construction is logged through it at error
	 * level, together with the mapper's URI.
	 */
	private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);
	/**
	 * Offsets without a ProbingProperty companion are byte positions relative to this.index. They
	 * are fixed once in the constructor, from the property's getOffset() or from a built-in
	 * fallback, and map() adds them to this.index for absolute reads.
	 */
	private final int vuLeftLevel;
	private final int dolbySelect2;
	private final int rightFormat;
	/**
	 * map() shifts right by rightFormatShift first and only then applies this mask, so the mask is
	 * aligned to bit 0; the fallback 3 keeps two bits.
	 */
	private final long rightFormatMask;
	private final int rightFormatShift;
	private final int peakRight;
	private final int peakLeft;
	private final int phase;
	private final int vuRightLevel;
	private final int dolbySelect;
	private final int leftFormat;
	private final long leftFormatMask;
	private final int leftFormatShift;
	/**
	 * Each channel and program field keeps its ProbingProperty, which is null if the model lacks
	 * it, so offsetOf can work out the offset per record from the data's index.
	 */
	private final ProbingProperty peakCh3ProbingProperty;
	private final int peakCh3;
	private final ProbingProperty peakCh5ProbingProperty;
	private final int peakCh5;
	private final ProbingProperty vuCh8ProbingProperty;
	private final int vuCh8;
	private final ProbingProperty programConfigProbingProperty;
	private final int programConfig;
	private final ProbingProperty peakCh2ProbingProperty;
	private final int peakCh2;
	private final ProbingProperty vuCh6ProbingProperty;
	private final int vuCh6;
	private final ProbingProperty peakCh7ProbingProperty;
	private final int peakCh7;
	private final ProbingProperty vuCh3ProbingProperty;
	private final int vuCh3;
	private final ProbingProperty peakCh8ProbingProperty;
	private final int peakCh8;
	private final ProbingProperty peakCh1ProbingProperty;
	private final int peakCh1;
	private final ProbingProperty vuCh5ProbingProperty;
	private final int vuCh5;
	private final ProbingProperty vuCh4ProbingProperty;
	private final int vuCh4;
	private final ProbingProperty dialnorm1ProbingProperty;
	private final int dialnorm1;
	private final ProbingProperty peakCh4ProbingProperty;
	private final int peakCh4;
	private final ProbingProperty peakCh6ProbingProperty;
	private final int peakCh6;
	private final ProbingProperty vuCh1ProbingProperty;
	private final int vuCh1;
	private final ProbingProperty vuCh7ProbingProperty;
	private final int vuCh7;
	private final ProbingProperty vuCh2ProbingProperty;
	private final int vuCh2;

	/**
	 * Resolves every offset once here, so map() needs no property lookups by name except the
	 * per-record Dolby offsets.
	 */
	public VideoDataAudioDataMapper(String theOID, Entity aEntity, int aIndex,
			EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard skips building the debug string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
					+ VideoDataAudioDataMapper.class.getName() + " with OID="
					+ theOID);
		}
		// getProbingProperty may return null here; the null is kept, and offsetOf then uses the
		// matching int offset assigned further down.
		this.peakCh3ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("peakCh3");

		this.peakCh5ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("peakCh5");

		this.vuCh8ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("vuCh8");

		this.programConfigProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("programConfig");

		this.peakCh2ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("peakCh2");

		this.vuCh6ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("vuCh6");

		this.peakCh7ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("peakCh7");

		this.vuCh3ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("vuCh3");

		this.peakCh8ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("peakCh8");

		this.peakCh1ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("peakCh1");

		this.vuCh5ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("vuCh5");

		this.vuCh4ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("vuCh4");

		this.dialnorm1ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("dialnorm1");

		this.peakCh4ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("peakCh4");

		this.peakCh6ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("peakCh6");

		this.vuCh1ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("vuCh1");

		this.vuCh7ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("vuCh7");

		this.vuCh2ProbingProperty = (ProbingProperty) this.getEntity()
				.getProbingProperty("vuCh2");

		// Fall back to built-in offsets when the model lacks a property
		ProbingProperty prop;
		// A missing property does not make construction fail: the error is only logged and
		// decoding goes on at the built-in offset, so a gap in the model shows up in the log, not
		// as an exception.
		prop = (ProbingProperty) this.getEntity().getProbingProperty(
				"vuLeftLevel");
		if (prop != null) {
			vuLeftLevel = prop.getOffset();
		} else {
			vuLeftLevel = 30;
			log.error("Property for vuLeftLevel is null for mapper "
					+ this.getURI());
		}
		// The fallback 84 is the same byte that dolbySelect uses; the two fields are different
		// nibbles of it.
		prop = (ProbingProperty) this.getEntity().getProbingProperty(
				"dolbySelect2");
		if (prop != null) {
			dolbySelect2 = prop.getOffset();
		} else {
			dolbySelect2 = 84;
			log.error("Property for dolbySelect2 is null for mapper "
					+ this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty(
				"rightFormat");
		if (prop != null) {
			rightFormat = prop.getOffset();
			// When the property exists, mask and shift come from its mask object, so the bit
			// position of the format field follows the model rather than the fallback 22.
			rightFormatMask = prop.getMaskObject().getShiftedMask();
			rightFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// The fallback -24 places the 4-byte int read by map() 24 bytes before this.index, so
			// this.index must be at least 24 for the absolute read to stay in the buffer. Bits
			// 22-23 are used.
			rightFormat = -24;
			rightFormatMask = 3l;
			rightFormatShift = 22;
			log.error("Property for rightFormat is null for mapper "
					+ this.getURI());
		}
		// The fallbacks 13 and 14 put peakRight and peakLeft in adjacent bytes, as 29 and 30 do
		// for vuRightLevel and vuLeftLevel.
		prop = (ProbingProperty) this.getEntity()
				.getProbingProperty("peakRight");
		if (prop != null) {
			peakRight = prop.getOffset();
		} else {
			peakRight = 13;
			log.error("Property for peakRight is null for mapper "
					+ this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("peakLeft");
		if (prop != null) {
			peakLeft = prop.getOffset();
		} else {
			peakLeft = 14;
			log.error("Property for peakLeft is null for mapper "
					+ this.getURI());
		}
		// The fallback 0 reads phase from the byte at this.index itself.
		prop = (ProbingProperty) this.getEntity().getProbingProperty("phase");
		if (prop != null) {
			phase = prop.getOffset();
		} else {
			phase = 0;
			log.error("Property for phase is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty(
				"vuRightLevel");
		if (prop != null) {
			vuRightLevel = prop.getOffset();
		} else {
			vuRightLevel = 29;
			log.error("Property for vuRightLevel is null for mapper "
					+ this.getURI());
		}
		// The fallback 84 is shared with dolbySelect2: dolbySelect takes the low nibble of that
		// byte and dolbySelect2 the high nibble.
		prop = (ProbingProperty) this.getEntity()
				.getProbingProperty("dolbySelect");
		if (prop != null) {
			dolbySelect = prop.getOffset();
		} else {
			dolbySelect = 84;
			log.error("Property for dolbySelect is null for mapper "
					+ this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty(
				"leftFormat");
		if (prop != null) {
			leftFormat = prop.getOffset();
			leftFormatMask = prop.getMaskObject().getShiftedMask();
			leftFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// Shares the -24 int with rightFormat. The fallback shift 20 with mask 3 selects bits
			// 20-21, the two bits just below rightFormat's 22-23.
			leftFormat = -24;
			leftFormatMask = 3l;
			leftFormatShift = 20;
			log.error("Property for leftFormat is null for mapper "
					+ this.getURI());
		}
		// map() uses each of these offsets only when its ProbingProperty lookup above failed.
		prop = (ProbingProperty) this.getEntity().getProbingProperty("peakCh3");
		// Channel fallbacks come in pairs on one 16-bit word: odd channels read its low eight bits
		// and even channels its high eight. For example, peakCh3 and peakCh4 are both at 50, and
		// vuCh1 and vuCh2 are both at 56.
		if (prop != null) {
			peakCh3 = prop.getOffset();
		} else {
			peakCh3 = 50;
			log.error("Property for peakCh3 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("peakCh5");
		if (prop != null) {
			peakCh5 = prop.getOffset();
		} else {
			peakCh5 = 52;
			log.error("Property for peakCh5 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("vuCh8");
		if (prop != null) {
			vuCh8 = prop.getOffset();
		} else {
			vuCh8 = 62;
			log.error("Property for vuCh8 is null for mapper " + this.getURI());
		}
		// The fallback 46 is shared with dialnorm1; map() takes bits 9-14 of that short for
		// programConfig and bits 1-5 for dialnorm1.
		prop = (ProbingProperty) this.getEntity().getProbingProperty(
				"programConfig");
		if (prop != null) {
			programConfig = prop.getOffset();
		} else {
			programConfig = 46;
			log.error("Property for programConfig is null for mapper "
					+ this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("peakCh2");
		if (prop != null) {
			peakCh2 = prop.getOffset();
		} else {
			peakCh2 = 48;
			log.error("Property for peakCh2 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("vuCh6");
		if (prop != null) {
			vuCh6 = prop.getOffset();
		} else {
			vuCh6 = 60;
			log.error("Property for vuCh6 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("peakCh7");
		if (prop != null) {
			peakCh7 = prop.getOffset();
		} else {
			peakCh7 = 54;
			log.error("Property for peakCh7 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("vuCh3");
		if (prop != null) {
			vuCh3 = prop.getOffset();
		} else {
			vuCh3 = 58;
			log.error("Property for vuCh3 is null for mapper " + this.getURI());
		}
		// peakCh8 shares the word at 54 with peakCh7, taking its high eight bits.
		prop = (ProbingProperty) this.getEntity().getProbingProperty("peakCh8");
		if (prop != null) {
			peakCh8 = prop.getOffset();
		} else {
			peakCh8 = 54;
			log.error("Property for peakCh8 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("peakCh1");
		if (prop != null) {
			peakCh1 = prop.getOffset();
		} else {
			peakCh1 = 48;
			log.error("Property for peakCh1 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("vuCh5");
		if (prop != null) {
			vuCh5 = prop.getOffset();
		} else {
			vuCh5 = 60;
			log.error("Property for vuCh5 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("vuCh4");
		if (prop != null) {
			vuCh4 = prop.getOffset();
		} else {
			vuCh4 = 58;
			log.error("Property for vuCh4 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("dialnorm1");
		if (prop != null) {
			dialnorm1 = prop.getOffset();
		} else {
			dialnorm1 = 46;
			log.error("Property for dialnorm1 is null for mapper "
					+ this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("peakCh4");
		if (prop != null) {
			peakCh4 = prop.getOffset();
		} else {
			peakCh4 = 50;
			log.error("Property for peakCh4 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("peakCh6");
		if (prop != null) {
			peakCh6 = prop.getOffset();
		} else {
			peakCh6 = 52;
			log.error("Property for peakCh6 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("vuCh1");
		if (prop != null) {
			vuCh1 = prop.getOffset();
		} else {
			vuCh1 = 56;
			log.error("Property for vuCh1 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("vuCh7");
		if (prop != null) {
			vuCh7 = prop.getOffset();
		} else {
			vuCh7 = 62;
			log.error("Property for vuCh7 is null for mapper " + this.getURI());
		}
		prop = (ProbingProperty) this.getEntity().getProbingProperty("vuCh2");
		if (prop != null) {
			vuCh2 = prop.getOffset();
		} else {
			vuCh2 = 56;
			log.error("Property for vuCh2 is null for mapper " + this.getURI());
		}
		// Registers every decoded field as optimized. addEntityPropertyMapper checks this set and
		// drops per-property mappers for these ids, so map() is not joined by a second decoder for
		// the same field. These lookups use getProperty, not getProbingProperty.
		this.addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		this.addOptimizedProperty(aEntity.getProperty("dolbySelect2"));
		this.addOptimizedProperty(aEntity.getProperty("rightFormat"));
		this.addOptimizedProperty(aEntity.getProperty("peakRight"));
		this.addOptimizedProperty(aEntity.getProperty("peakLeft"));
		this.addOptimizedProperty(aEntity.getProperty("phase"));
		this.addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		this.addOptimizedProperty(aEntity.getProperty("dolbySelect"));
		this.addOptimizedProperty(aEntity.getProperty("leftFormat"));
		this.addOptimizedProperty(aEntity.getProperty("peakCh3"));
		this.addOptimizedProperty(aEntity.getProperty("peakCh5"));
		this.addOptimizedProperty(aEntity.getProperty("vuCh8"));
		this.addOptimizedProperty(aEntity.getProperty("programConfig"));
		this.addOptimizedProperty(aEntity.getProperty("peakCh2"));
		this.addOptimizedProperty(aEntity.getProperty("vuCh6"));
		this.addOptimizedProperty(aEntity.getProperty("peakCh7"));
		this.addOptimizedProperty(aEntity.getProperty("vuCh3"));
		this.addOptimizedProperty(aEntity.getProperty("peakCh8"));
		this.addOptimizedProperty(aEntity.getProperty("peakCh1"));
		this.addOptimizedProperty(aEntity.getProperty("vuCh5"));
		this.addOptimizedProperty(aEntity.getProperty("vuCh4"));
		this.addOptimizedProperty(aEntity.getProperty("dialnorm1"));
		this.addOptimizedProperty(aEntity.getProperty("peakCh4"));
		this.addOptimizedProperty(aEntity.getProperty("peakCh6"));
		this.addOptimizedProperty(aEntity.getProperty("vuCh1"));
		this.addOptimizedProperty(aEntity.getProperty("vuCh7"));
		this.addOptimizedProperty(aEntity.getProperty("vuCh2"));

	}

	/**
	 * Every read is an absolute get from this.index, so the buffer's position is neither used nor
	 * moved; only the buffer's limit bounds the offsets.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp)
			throws DataException {
		// The cast fails with ClassCastException if the superclass holds an EntityData of another
		// type.
		AudioData newdata = (AudioData) this.data;
		newdata.setTimestamp(timestamp);
		// & 63 keeps the low six bits, so the single VU and peak levels fall in 0-63 whatever the
		// top two bits hold.
		newdata.setVuLeftLevel((byte) (aReadBuffer.get(this.index
				+ this.vuLeftLevel) & 63));
		// The byte is sign-extended before >>>, so & 15 is what limits the result to the high
		// nibble. For example, 0xA3 becomes 0xFFFFFFA3; >>> 4 gives 0x0FFFFFFA, and & 15 leaves
		// 10.
		newdata.setDolbySelect2((byte) (aReadBuffer.get(this.index
				+ this.dolbySelect2) >>> 4 & 15));
		// getInt reads four bytes in the buffer's byte order. Because >>> binds tighter than &,
		// the value is shifted first and then masked with the long mask. With the fallbacks,
		// 0x00C00000 >>> 22 is 3, and & 3 keeps 3.
		newdata.setRightFormat((int) (aReadBuffer.getInt(this.index
				+ this.rightFormat) >>> rightFormatShift & ((rightFormatMask))));
		newdata.setPeakRight((byte) (aReadBuffer.get(this.index
				+ this.peakRight) & 63));
		newdata.setPeakLeft((byte) (aReadBuffer.get(this.index + this.peakLeft) & 63));
		// Maps the unsigned byte 0-255 linearly onto -1..1: 0 gives -1, 255 gives 1 and 128 gives
		// about 0.0039. No byte value lands exactly on 0.
		newdata.setPhase(2f * (((int) aReadBuffer.get(this.index + this.phase)) & 255)
				/ (float) 255 - 1f);
		// The same six-bit masking as vuLeftLevel, at its own offset.
		newdata.setVuRightLevel((byte) (aReadBuffer.get(this.index
				+ this.vuRightLevel) & 63));
		// Under the fallbacks this is the same byte as dolbySelect2, but here the low nibble is
		// taken: 0xA3 gives 3.
		newdata.setDolbySelect((byte) (aReadBuffer.get(this.index
				+ this.dolbySelect) & 15));
		// Under the fallbacks this is the same int as rightFormat, with its own shift and mask:
		// 0x00300000 >>> 20 is 3, and & 3 keeps 3.
		newdata.setLeftFormat((int) (aReadBuffer.getInt(this.index
				+ this.leftFormat) >>> leftFormatShift & ((leftFormatMask))));
		// Channel levels are clamped to 126, then halved rounding up
		newdata
				.setPeakCh3((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.peakCh3ProbingProperty,
																this.peakCh3, newdata))
										& 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.peakCh3ProbingProperty,
																this.peakCh3, newdata))
												& 255)) & 1)));
		// In low-byte channels, getShort sign-extends and & 255 keeps the low eight bits. Then >>>
		// 1 plus the dropped bit rounds the half up. Raw 5 gives 2 + 1 = 3; raw 200 is capped to
		// 126 and gives 63, the largest value ever stored.
		newdata
				.setPeakCh5((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.peakCh5ProbingProperty,
																this.peakCh5, newdata))
										& 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.peakCh5ProbingProperty,
																this.peakCh5, newdata))
												& 255)) & 1)));
		// In high-byte channels, the sign-extended short is shifted with >>> 8 and masked with &
		// 255. For example, 0xFF00 becomes 0xFFFFFF00, then 0x00FFFFFF, then 255, which the cap
		// turns into 126 and the halving into 63.
		newdata
				.setVuCh8((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.vuCh8ProbingProperty,
																this.vuCh8, newdata))
										>>> 8 & 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.vuCh8ProbingProperty,
																this.vuCh8, newdata))
												>>> 8 & 255)) & 1)));
		// Keeps bits 9-14 of the 16-bit word. For 0x0C0A (3082), 3082 >>> 9 is 6, and & 63 keeps
		// 6.
		newdata
				.setProgramConfig((short) (aReadBuffer
						.getShort(
								this.index
										+ offsetOf(this.programConfigProbingProperty,
												this.programConfig, newdata))
						>>> 9 & 63));
		newdata
				.setPeakCh2((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.peakCh2ProbingProperty,
																this.peakCh2, newdata))
										>>> 8 & 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.peakCh2ProbingProperty,
																this.peakCh2, newdata))
												>>> 8 & 255)) & 1)));
		newdata
				.setVuCh6((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.vuCh6ProbingProperty,
																this.vuCh6, newdata))
										>>> 8 & 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.vuCh6ProbingProperty,
																this.vuCh6, newdata))
												>>> 8 & 255)) & 1)));
		newdata
				.setPeakCh7((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.peakCh7ProbingProperty,
																this.peakCh7, newdata))
										& 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.peakCh7ProbingProperty,
																this.peakCh7, newdata))
												& 255)) & 1)));
		newdata
				.setVuCh3((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.vuCh3ProbingProperty,
																this.vuCh3, newdata))
										& 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.vuCh3ProbingProperty,
																this.vuCh3, newdata))
												& 255)) & 1)));
		// peakCh8 takes the high eight bits of the word it shares with peakCh7 under the
		// fallbacks.
		newdata
				.setPeakCh8((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.peakCh8ProbingProperty,
																this.peakCh8, newdata))
										>>> 8 & 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.peakCh8ProbingProperty,
																this.peakCh8, newdata))
												>>> 8 & 255)) & 1)));
		newdata
				.setPeakCh1((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.peakCh1ProbingProperty,
																this.peakCh1, newdata))
										& 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.peakCh1ProbingProperty,
																this.peakCh1, newdata))
												& 255)) & 1)));
		newdata
				.setVuCh5((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.vuCh5ProbingProperty,
																this.vuCh5, newdata))
										& 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.vuCh5ProbingProperty,
																this.vuCh5, newdata))
												& 255)) & 1)));
		newdata
				.setVuCh4((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.vuCh4ProbingProperty,
																this.vuCh4, newdata))
										>>> 8 & 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.vuCh4ProbingProperty,
																this.vuCh4, newdata))
												>>> 8 & 255)) & 1)));
		// Keeps bits 1-5 of the word, dropping bit 0. For 0x0C0A, 3082 >>> 1 is 1541, and & 31
		// leaves 5.
		newdata
				.setDialnorm1((short) (aReadBuffer
						.getShort(
								this.index
										+ offsetOf(this.dialnorm1ProbingProperty,
												this.dialnorm1, newdata))
						>>> 1 & 31));
		newdata
				.setPeakCh4((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.peakCh4ProbingProperty,
																this.peakCh4, newdata))
										>>> 8 & 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.peakCh4ProbingProperty,
																this.peakCh4, newdata))
												>>> 8 & 255)) & 1)));
		// peakCh6 takes the high eight bits of the word at 52, whose low eight bits are peakCh5.
		newdata
				.setPeakCh6((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.peakCh6ProbingProperty,
																this.peakCh6, newdata))
										>>> 8 & 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.peakCh6ProbingProperty,
																this.peakCh6, newdata))
												>>> 8 & 255)) & 1)));
		newdata
				.setVuCh1((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.vuCh1ProbingProperty,
																this.vuCh1, newdata))
										& 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.vuCh1ProbingProperty,
																this.vuCh1, newdata))
												& 255)) & 1)));
		newdata
				.setVuCh7((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.vuCh7ProbingProperty,
																this.vuCh7, newdata))
										& 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.vuCh7ProbingProperty,
																this.vuCh7, newdata))
												& 255)) & 1)));
		// The last channel: vuCh2 reads the high eight bits of the word it shares with vuCh1 under
		// the fallbacks (56).
		newdata
				.setVuCh2((byte) (((Math
						.min(
								126,
								aReadBuffer
										.getShort(
												this.index
														+ offsetOf(this.vuCh2ProbingProperty,
																this.vuCh2, newdata))
										>>> 8 & 255)) >>> 1)
						+ ((Math
								.min(
										126,
										aReadBuffer
												.getShort(this.index
														+ offsetOf(this.vuCh2ProbingProperty,
																this.vuCh2, newdata))
												>>> 8 & 255)) & 1)));
		// The calibration is looked up by name on every call rather than once in the constructor,
		// and its value is narrowed with intValue().
		PrimitiveCalibration calibration = this.getCalibration("zeroVuDBFS");
		newdata.setZeroVuDBFS(calibration.getValue().intValue());
	}

	/**
	 * Applies the model's initial values after the superclass reset. A field whose property is
	 * absent is skipped here and keeps whatever value it had after super.reset.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// Called before the field assignments, so where both write a field, the values set below
		// are the ones that remain.
		super.reset(timestamp);
		AudioData newdata = (AudioData) this.data;
		// Uses getProperty with a cast, not getProbingProperty; a non-null property of another
		// type fails the cast.
		ProbingProperty vuLeftLevelProperty = (ProbingProperty) this
				.getEntity().getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null) {
			// Initial values of the six-bit levels, nibbles and format fields are stored without
			// masking, so they match map() output only when already in its range, such as 0-63
			// here.
			newdata.setVuLeftLevel((byte) vuLeftLevelProperty.getInitial());
		}
		ProbingProperty dolbySelect2Property = (ProbingProperty) this
				.getEntity().getProperty("dolbySelect2");
		if (dolbySelect2Property != null) {
			newdata.setDolbySelect2((byte) dolbySelect2Property.getInitial());
		}
		ProbingProperty rightFormatProperty = (ProbingProperty) this.getEntity()
				.getProperty("rightFormat");
		if (rightFormatProperty != null) {
			newdata.setRightFormat(rightFormatProperty.getInitial());
		}
		ProbingProperty peakRightProperty = (ProbingProperty) this.getEntity()
				.getProperty("peakRight");
		if (peakRightProperty != null) {
			newdata.setPeakRight((byte) peakRightProperty.getInitial());
		}
		ProbingProperty peakLeftProperty = (ProbingProperty) this.getEntity()
				.getProperty("peakLeft");
		if (peakLeftProperty != null) {
			newdata.setPeakLeft((byte) peakLeftProperty.getInitial());
		}
		ProbingProperty phaseProperty = (ProbingProperty) this.getEntity()
				.getProperty("phase");
		if (phaseProperty != null) {
			// Uses the same 0-255 to -1..1 scaling as map(), so an initial value of 255 resets
			// phase to 1 and 0 resets it to -1.
			newdata.setPhase(2f * phaseProperty.getInitial() / (float) 255
					- 1f);
		}
		ProbingProperty vuRightLevelProperty = (ProbingProperty) this
				.getEntity().getProperty("vuRightLevel");
		if (vuRightLevelProperty != null) {
			newdata.setVuRightLevel((byte) vuRightLevelProperty.getInitial());
		}
		ProbingProperty dolbySelectProperty = (ProbingProperty) this.getEntity()
				.getProperty("dolbySelect");
		if (dolbySelectProperty != null) {
			newdata.setDolbySelect((byte) dolbySelectProperty.getInitial());
		}
		ProbingProperty leftFormatProperty = (ProbingProperty) this.getEntity()
				.getProperty("leftFormat");
		if (leftFormatProperty != null) {
			newdata.setLeftFormat(leftFormatProperty.getInitial());
		}
		ProbingProperty peakCh3Property = (ProbingProperty) this.getEntity()
				.getProperty("peakCh3");
		// Channel initial values go through the same cap at 126 and round-up halving as decoded
		// values, so an initial value of 126 or more resets to 63, and 7 resets to 3 + 1 = 4.
		if (peakCh3Property != null) {
			newdata
					.setPeakCh3((byte) (((Math.min(126, peakCh3Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, peakCh3Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh5Property = (ProbingProperty) this.getEntity()
				.getProperty("peakCh5");
		if (peakCh5Property != null) {
			newdata
					.setPeakCh5((byte) (((Math.min(126, peakCh5Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, peakCh5Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh8Property = (ProbingProperty) this.getEntity()
				.getProperty("vuCh8");
		if (vuCh8Property != null) {
			newdata
					.setVuCh8((byte) (((Math.min(126, vuCh8Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, vuCh8Property.getInitial())) & 1)));
		}
		ProbingProperty programConfigProperty = (ProbingProperty) this
				.getEntity().getProperty("programConfig");
		if (programConfigProperty != null) {
			// programConfig and dialnorm1 take the initial value directly, without the shift and
			// mask map() applies to them.
			newdata.setProgramConfig((short) programConfigProperty.getInitial());
		}
		ProbingProperty peakCh2Property = (ProbingProperty) this.getEntity()
				.getProperty("peakCh2");
		if (peakCh2Property != null) {
			newdata
					.setPeakCh2((byte) (((Math.min(126, peakCh2Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, peakCh2Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh6Property = (ProbingProperty) this.getEntity()
				.getProperty("vuCh6");
		if (vuCh6Property != null) {
			newdata
					.setVuCh6((byte) (((Math.min(126, vuCh6Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, vuCh6Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh7Property = (ProbingProperty) this.getEntity()
				.getProperty("peakCh7");
		if (peakCh7Property != null) {
			newdata
					.setPeakCh7((byte) (((Math.min(126, peakCh7Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, peakCh7Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh3Property = (ProbingProperty) this.getEntity()
				.getProperty("vuCh3");
		if (vuCh3Property != null) {
			newdata
					.setVuCh3((byte) (((Math.min(126, vuCh3Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, vuCh3Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh8Property = (ProbingProperty) this.getEntity()
				.getProperty("peakCh8");
		if (peakCh8Property != null) {
			newdata
					.setPeakCh8((byte) (((Math.min(126, peakCh8Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, peakCh8Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh1Property = (ProbingProperty) this.getEntity()
				.getProperty("peakCh1");
		if (peakCh1Property != null) {
			newdata
					.setPeakCh1((byte) (((Math.min(126, peakCh1Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, peakCh1Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh5Property = (ProbingProperty) this.getEntity()
				.getProperty("vuCh5");
		if (vuCh5Property != null) {
			newdata
					.setVuCh5((byte) (((Math.min(126, vuCh5Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, vuCh5Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh4Property = (ProbingProperty) this.getEntity()
				.getProperty("vuCh4");
		if (vuCh4Property != null) {
			newdata
					.setVuCh4((byte) (((Math.min(126, vuCh4Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, vuCh4Property.getInitial())) & 1)));
		}
		ProbingProperty dialnorm1Property = (ProbingProperty) this.getEntity()
				.getProperty("dialnorm1");
		if (dialnorm1Property != null) {
			newdata.setDialnorm1((short) dialnorm1Property.getInitial());
		}
		ProbingProperty peakCh4Property = (ProbingProperty) this.getEntity()
				.getProperty("peakCh4");
		if (peakCh4Property != null) {
			newdata
					.setPeakCh4((byte) (((Math.min(126, peakCh4Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, peakCh4Property.getInitial())) & 1)));
		}
		ProbingProperty peakCh6Property = (ProbingProperty) this.getEntity()
				.getProperty("peakCh6");
		if (peakCh6Property != null) {
			newdata
					.setPeakCh6((byte) (((Math.min(126, peakCh6Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, peakCh6Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh1Property = (ProbingProperty) this.getEntity()
				.getProperty("vuCh1");
		if (vuCh1Property != null) {
			newdata
					.setVuCh1((byte) (((Math.min(126, vuCh1Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, vuCh1Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh7Property = (ProbingProperty) this.getEntity()
				.getProperty("vuCh7");
		if (vuCh7Property != null) {
			newdata
					.setVuCh7((byte) (((Math.min(126, vuCh7Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, vuCh7Property.getInitial())) & 1)));
		}
		ProbingProperty vuCh2Property = (ProbingProperty) this.getEntity()
				.getProperty("vuCh2");
		if (vuCh2Property != null) {
			newdata
					.setVuCh2((byte) (((Math.min(126, vuCh2Property
							.getInitial())) >>> 1)
							+ ((Math.min(126, vuCh2Property.getInitial())) & 1)));
		}
	}

	/**
	 * Mappers for optimized fields are dropped without error, since map() already decodes those
	 * fields; any other mapper is passed on to the superclass.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		// The check uses the model property's id, so it matches only properties registered through
		// addOptimizedProperty in the constructor.
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty()
				.getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

	/** Offset of a Dolby field for the data's current index, or its fixed offset if the model lacks it. */
	private static int offsetOf(ProbingProperty aProperty, int aFallback,
			AudioData aData) {
		// Only this path depends on the data: the offset is worked out again on each call from the
		// data's getDolbyEOffsetIndex(), while the simple fields use offsets fixed in the
		// constructor.
		return aProperty != null ? aProperty.getOffset(aData
				.getDolbyEOffsetIndex()) : aFallback;
	}

}
