/*
 * Decodes one audio record from a ByteBuffer into an AudioData object: left and right format bit
 * fields, phase, stereo peak and VU levels, two Dolby select nibbles, and eight-channel Dolby E
 * peak and VU values with dialnorm and program config. The constructor resolves each value's byte
 * offset from the entity's probing properties. When a property is absent it uses a built-in offset
 * and logs an error. It also registers every decoded property as optimized. map reads each field
 * at index plus its offset, and reset loads the properties' initial values into the same
 * AudioData. Because the properties are optimized, addEntityPropertyMapper adds no separate
 * property mapper for them.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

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

public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

	/**
	 * Shared by all instances; it receives the debug message on creation and the error for each
	 * missing property.
	 */
	private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);
	
	/* generated [properties] */
	
	private final int leftFormat;
	/**
	 * The mask and shift pull the left format bit field out of the int read at leftFormat. map
	 * shifts right first and masks after, so the mask applies to a field aligned at bit 0. With
	 * the defaults, shift 20 and mask 0x03 give bits 20..21, a value from 0 to 3.
	 */
	private final long leftFormatMask;
	private final int leftFormatShift;
	/**
	 * Works like the left format, but the default shift of 22 selects bits 22..23 of the int.
	 */
	private final int rightFormat;
	private final long rightFormatMask;
	private final int rightFormatShift;
	/**
	 * These fields and the following stereo fields are plain byte offsets from index, fixed at
	 * construction, with no per-frame Dolby E lookup.
	 */
	private final int phase;
	private final int rawPhase;
	private final int peakRight;
	private final int peakLeft;
	private final int vuRightLevel;
	private final int vuLeftLevel;
	private final int dolbySelect;
	private final int dolbySelect2;
	/**
	 * Each Dolby E value keeps its probing property, possibly null, next to an int offset. map
	 * passes both to dolbyEOffset, which uses the int only when the property is null.
	 */
	private final ProbingProperty dialnorm1ProbingProperty;
	private final int dialnorm1;
	private final ProbingProperty programConfigProbingProperty;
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
	 * super is called first so getEntity() and getURI() are usable below. A missing property never
	 * stops construction: its offset falls back to a constant and an error is logged, so the
	 * mapper still reads from the default layout.
	 */
	public VideoDataAudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		
		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex +  "; created mapper " + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);
		}
		
		// Search for the dolbyE depending properties
		dialnorm1ProbingProperty = this.getEntity().getProbingProperty("dialnorm1");
		programConfigProbingProperty = this.getEntity().getProbingProperty("programConfig");
		peakCh1ProbingProperty = this.getEntity().getProbingProperty("peakCh1");
		peakCh2ProbingProperty = this.getEntity().getProbingProperty("peakCh2");
		peakCh3ProbingProperty = this.getEntity().getProbingProperty("peakCh3");
		peakCh4ProbingProperty = this.getEntity().getProbingProperty("peakCh4");
		peakCh5ProbingProperty = this.getEntity().getProbingProperty("peakCh5");
		peakCh6ProbingProperty = this.getEntity().getProbingProperty("peakCh6");
		peakCh7ProbingProperty = this.getEntity().getProbingProperty("peakCh7");
		peakCh8ProbingProperty = this.getEntity().getProbingProperty("peakCh8");
		vuCh1ProbingProperty = this.getEntity().getProbingProperty("vuCh1");
		vuCh2ProbingProperty = this.getEntity().getProbingProperty("vuCh2");
		vuCh3ProbingProperty = this.getEntity().getProbingProperty("vuCh3");
		vuCh4ProbingProperty = this.getEntity().getProbingProperty("vuCh4");
		vuCh5ProbingProperty = this.getEntity().getProbingProperty("vuCh5");
		vuCh6ProbingProperty = this.getEntity().getProbingProperty("vuCh6");
		vuCh7ProbingProperty = this.getEntity().getProbingProperty("vuCh7");
		vuCh8ProbingProperty = this.getEntity().getProbingProperty("vuCh8");
		
		// prop is reused for every lookup below. Each final field must be assigned on both
		// branches, so every if has an else.
		ProbingProperty prop;
		
		/* generated [property offsets] */
		
		prop = getEntity().getProbingProperty("leftFormat");
		if (prop != null) {
			leftFormat = prop.getOffset();
			
			// Calculate mask and shift
			leftFormatMask = prop.getMaskObject().getShiftedMask();
			// The first bit index of the mask becomes the right-shift count used in map.
			leftFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// A fallback offset of -24 makes map read the int that starts 24 bytes before index.
			leftFormat = -24;
			
			// Default mask and shift
			leftFormatMask = 0x03;
			leftFormatShift = 20;
			
			log.error("Property for leftFormat is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("rightFormat");
		if (prop != null) {
			rightFormat = prop.getOffset();
			
			// Calculate mask and shift
			rightFormatMask = prop.getMaskObject().getShiftedMask();
			rightFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			rightFormat = -24;
			
			// Default mask and shift
			rightFormatMask = 0x03;
			rightFormatShift = 22;
			
			log.error("Property for rightFormat is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("phase");
		if (prop != null) {
			phase = prop.getOffset();
		} else {
			// A fallback of 0 reads the phase byte at index itself.
			phase = 0;
			log.error("Property for phase is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("rawPhase");
		if (prop != null) {
			rawPhase = prop.getOffset();
		} else {
			// A fallback of -1 makes the short span the byte before index and the byte at index.
			rawPhase = -1;
			log.error("Property for rawPhase is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakRight");
		if (prop != null) {
			peakRight = prop.getOffset();
		} else {
			peakRight = 13;
			log.error("Property for peakRight is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakLeft");
		if (prop != null) {
			peakLeft = prop.getOffset();
		} else {
			peakLeft = 14;
			log.error("Property for peakLeft is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuRightLevel");
		if (prop != null) {
			vuRightLevel = prop.getOffset();
		} else {
			vuRightLevel = 29;
			log.error("Property for vuRightLevel is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuLeftLevel");
		if (prop != null) {
			vuLeftLevel = prop.getOffset();
		} else {
			vuLeftLevel = 30;
			log.error("Property for vuLeftLevel is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("dolbySelect");
		if (prop != null) {
			dolbySelect = prop.getOffset();
		} else {
			// The dolbySelect and dolbySelect2 fallbacks are both 84, so they read the same byte:
			// map takes its low nibble for one and its high nibble for the other.
			dolbySelect = 84;
			log.error("Property for dolbySelect is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("dolbySelect2");
		if (prop != null) {
			dolbySelect2 = prop.getOffset();
		} else {
			dolbySelect2 = 84;
			log.error("Property for dolbySelect2 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("dialnorm1");
		if (prop != null) {
			dialnorm1 = prop.getOffset();
		} else {
			// The dialnorm1 and programConfig fallbacks share 46, so map reads one short and takes
			// bits 1..5 and bits 9..14 from it.
			dialnorm1 = 46;
			log.error("Property for dialnorm1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("programConfig");
		if (prop != null) {
			programConfig = prop.getOffset();
		} else {
			programConfig = 46;
			log.error("Property for programConfig is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh1");
		if (prop != null) {
			peakCh1 = prop.getOffset();
		} else {
			// The peakCh1 and peakCh2 fallbacks share 48. map takes the low byte of that short for
			// odd channels and the high byte for even ones, so the offsets 48, 50, 52 and 54 cover
			// channels 1..8. The VU fallbacks 56..62 follow the same pairing.
			peakCh1 = 48;
			log.error("Property for peakCh1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh2");
		if (prop != null) {
			peakCh2 = prop.getOffset();
		} else {
			peakCh2 = 48;
			log.error("Property for peakCh2 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh3");
		if (prop != null) {
			peakCh3 = prop.getOffset();
		} else {
			peakCh3 = 50;
			log.error("Property for peakCh3 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh4");
		if (prop != null) {
			peakCh4 = prop.getOffset();
		} else {
			peakCh4 = 50;
			log.error("Property for peakCh4 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh5");
		if (prop != null) {
			peakCh5 = prop.getOffset();
		} else {
			peakCh5 = 52;
			log.error("Property for peakCh5 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh6");
		if (prop != null) {
			peakCh6 = prop.getOffset();
		} else {
			peakCh6 = 52;
			log.error("Property for peakCh6 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh7");
		if (prop != null) {
			peakCh7 = prop.getOffset();
		} else {
			peakCh7 = 54;
			log.error("Property for peakCh7 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh8");
		if (prop != null) {
			peakCh8 = prop.getOffset();
		} else {
			peakCh8 = 54;
			log.error("Property for peakCh8 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh1");
		if (prop != null) {
			vuCh1 = prop.getOffset();
		} else {
			vuCh1 = 56;
			log.error("Property for vuCh1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh2");
		if (prop != null) {
			vuCh2 = prop.getOffset();
		} else {
			vuCh2 = 56;
			log.error("Property for vuCh2 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh3");
		if (prop != null) {
			vuCh3 = prop.getOffset();
		} else {
			vuCh3 = 58;
			log.error("Property for vuCh3 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh4");
		if (prop != null) {
			vuCh4 = prop.getOffset();
		} else {
			vuCh4 = 58;
			log.error("Property for vuCh4 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh5");
		if (prop != null) {
			vuCh5 = prop.getOffset();
		} else {
			vuCh5 = 60;
			log.error("Property for vuCh5 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh6");
		if (prop != null) {
			vuCh6 = prop.getOffset();
		} else {
			vuCh6 = 60;
			log.error("Property for vuCh6 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh7");
		if (prop != null) {
			vuCh7 = prop.getOffset();
		} else {
			vuCh7 = 62;
			log.error("Property for vuCh7 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh8");
		if (prop != null) {
			vuCh8 = prop.getOffset();
		} else {
			vuCh8 = 62;
			log.error("Property for vuCh8 is null for mapper " + getURI());
		}
		
		/* generated [optimized properties] */
		
		addOptimizedProperty(aEntity.getProperty("leftFormat"));
		// Every value map decodes is registered here, including leftFormat above, whether or not
		// its probing property was found. addEntityPropertyMapper later declines these IDs.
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
	 * Overwrites the fields of the AudioData in place from one record. The reads use absolute get,
	 * getShort and getInt with an index, so the buffer's position does not move. An offset that
	 * lands outside the buffer limit makes ByteBuffer throw IndexOutOfBoundsException.
	 */
	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// data comes from the superclass. The cast throws ClassCastException unless the mapper was
		// built around an AudioData.
		AudioData newdata = (AudioData) data;
		
		/* generated [values] */
		
		newdata.setTimestamp(timestamp);
		// Example: an int of 0x00300000 shifted right by 20 gives 0x3, and masking with 0x03 gives
		// 3. The long mask widens the result, so it is cast back to int.
		newdata.setLeftFormat((int) ((aReadBuffer.getInt(index + leftFormat)>>>leftFormatShift) & leftFormatMask));
		newdata.setRightFormat((int) ((aReadBuffer.getInt(index + rightFormat)>>>rightFormatShift) & rightFormatMask));
		// The unsigned byte 0..255 is scaled linearly to -1.0..1.0. For example, 0 gives -1.0, 255
		// gives 1.0 and 128 gives about 0.0039.
		newdata.setPhase(((((aReadBuffer.get(index + phase) & 0xFF)) * 2.0f) / 255.0f) - 1);
		// Only the low-order byte of the short is kept, as the buffer's byte order assembles it,
		// so the value is 0..255.
		newdata.setRawPhase((int) (aReadBuffer.getShort(index + rawPhase) & 0xFF));
		// Masking with 0x3F keeps the low six bits, 0..63, and drops the top two. For example,
		// 0xC5 becomes 0x05.
		newdata.setPeakRight((byte) (aReadBuffer.get(index + peakRight) & 0x3F));
		newdata.setPeakLeft((byte) (aReadBuffer.get(index + peakLeft) & 0x3F));
		newdata.setVuRightLevel((byte) (aReadBuffer.get(index + vuRightLevel) & 0x3F));
		newdata.setVuLeftLevel((byte) (aReadBuffer.get(index + vuLeftLevel) & 0x3F));
		// Keeps the low nibble, 0..15.
		newdata.setDolbySelect((byte) (aReadBuffer.get(index + dolbySelect) & 0x0F));
		// The byte sign-extends when promoted to int, but shifting then masking still gives the
		// high nibble. For example, 0xA3 becomes 0xFFFFFFA3, shifting right by 4 gives 0x0FFFFFFA,
		// and masking with 0x0F gives 0xA.
		newdata.setDolbySelect2((byte) ((aReadBuffer.get(index + dolbySelect2)>>>4) & 0x0F));
		// Dolby E offsets use the int fields set in the constructor only when the probing property
		// is missing. Otherwise they are
		// resolved on each call from the probing property, using the data's current Dolby E offset
		// index, so the read position can change from frame to frame. The result is bits 1..5 of
		// the short, in the range 0..31. Sign extension of the short does not matter, because the
		// mask drops the extended bits.
		newdata.setDialnorm1((short) ((aReadBuffer.getShort(index + dolbyEOffset(dialnorm1ProbingProperty, dialnorm1, newdata))>>>1) & 0x1F));
		// Keeps bits 9..14, 0..63. For example, a short of 0x7E00 shifted right by 9 gives 0x3F,
		// which is 63.
		newdata.setProgramConfig((short) ((aReadBuffer.getShort(index + dolbyEOffset(programConfigProbingProperty, programConfig, newdata))>>>9) & 0x3F));
		// The byte is capped at 126 and then halved, rounding up, so the result is 0..63. For
		// example, 101 gives 50 + 1 = 51, and 200 is capped to 126 and gives 63. The short is read
		// twice, and both reads resolve the same offset within one call.
		newdata.setPeakCh1((byte) ((Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(peakCh1ProbingProperty, peakCh1, newdata)) & 0xFF)) >>> 1)  +  (Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(peakCh1ProbingProperty, peakCh1, newdata)) & 0xFF)) & 0x01)));
		// Even channels take the high byte. For example, the short 0x8C05 sign-extends to
		// 0xFFFF8C05, shifting right by 8 and masking with 0xFF gives 0x8C = 140, which is capped
		// to 126 and gives 63.
		newdata.setPeakCh2((byte) ((Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(peakCh2ProbingProperty, peakCh2, newdata))>>>8) & 0xFF)) >>> 1)  +  (Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(peakCh2ProbingProperty, peakCh2, newdata))>>>8) & 0xFF)) & 0x01)));
		newdata.setPeakCh3((byte) ((Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(peakCh3ProbingProperty, peakCh3, newdata)) & 0xFF)) >>> 1)  +  (Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(peakCh3ProbingProperty, peakCh3, newdata)) & 0xFF)) & 0x01)));
		newdata.setPeakCh4((byte) ((Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(peakCh4ProbingProperty, peakCh4, newdata))>>>8) & 0xFF)) >>> 1)  +  (Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(peakCh4ProbingProperty, peakCh4, newdata))>>>8) & 0xFF)) & 0x01)));
		newdata.setPeakCh5((byte) ((Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(peakCh5ProbingProperty, peakCh5, newdata)) & 0xFF)) >>> 1)  +  (Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(peakCh5ProbingProperty, peakCh5, newdata)) & 0xFF)) & 0x01)));
		newdata.setPeakCh6((byte) ((Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(peakCh6ProbingProperty, peakCh6, newdata))>>>8) & 0xFF)) >>> 1)  +  (Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(peakCh6ProbingProperty, peakCh6, newdata))>>>8) & 0xFF)) & 0x01)));
		newdata.setPeakCh7((byte) ((Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(peakCh7ProbingProperty, peakCh7, newdata)) & 0xFF)) >>> 1)  +  (Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(peakCh7ProbingProperty, peakCh7, newdata)) & 0xFF)) & 0x01)));
		newdata.setPeakCh8((byte) ((Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(peakCh8ProbingProperty, peakCh8, newdata))>>>8) & 0xFF)) >>> 1)  +  (Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(peakCh8ProbingProperty, peakCh8, newdata))>>>8) & 0xFF)) & 0x01)));
		// VU channels use the same cap-and-halve formula as the peaks: low byte for odd channels,
		// high byte for even ones.
		newdata.setVuCh1((byte) ((Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(vuCh1ProbingProperty, vuCh1, newdata)) & 0xFF)) >>> 1)  +  (Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(vuCh1ProbingProperty, vuCh1, newdata)) & 0xFF)) & 0x01)));
		newdata.setVuCh2((byte) ((Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(vuCh2ProbingProperty, vuCh2, newdata))>>>8) & 0xFF)) >>> 1)  +  (Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(vuCh2ProbingProperty, vuCh2, newdata))>>>8) & 0xFF)) & 0x01)));
		newdata.setVuCh3((byte) ((Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(vuCh3ProbingProperty, vuCh3, newdata)) & 0xFF)) >>> 1)  +  (Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(vuCh3ProbingProperty, vuCh3, newdata)) & 0xFF)) & 0x01)));
		newdata.setVuCh4((byte) ((Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(vuCh4ProbingProperty, vuCh4, newdata))>>>8) & 0xFF)) >>> 1)  +  (Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(vuCh4ProbingProperty, vuCh4, newdata))>>>8) & 0xFF)) & 0x01)));
		newdata.setVuCh5((byte) ((Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(vuCh5ProbingProperty, vuCh5, newdata)) & 0xFF)) >>> 1)  +  (Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(vuCh5ProbingProperty, vuCh5, newdata)) & 0xFF)) & 0x01)));
		newdata.setVuCh6((byte) ((Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(vuCh6ProbingProperty, vuCh6, newdata))>>>8) & 0xFF)) >>> 1)  +  (Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(vuCh6ProbingProperty, vuCh6, newdata))>>>8) & 0xFF)) & 0x01)));
		newdata.setVuCh7((byte) ((Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(vuCh7ProbingProperty, vuCh7, newdata)) & 0xFF)) >>> 1)  +  (Math.min(126, (int)(aReadBuffer.getShort(index + dolbyEOffset(vuCh7ProbingProperty, vuCh7, newdata)) & 0xFF)) & 0x01)));
		newdata.setVuCh8((byte) ((Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(vuCh8ProbingProperty, vuCh8, newdata))>>>8) & 0xFF)) >>> 1)  +  (Math.min(126, (int)((aReadBuffer.getShort(index + dolbyEOffset(vuCh8ProbingProperty, vuCh8, newdata))>>>8) & 0xFF)) & 0x01)));		
		
		// The calibration is looked up once per AudioData, on the first map call after the
		// recalibrated flag is false. Later calls skip it until something clears the flag.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			
			// intValue truncates any fractional part of the calibration value.
			PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
	}

	/**
	 * Calls super.reset first, then seeds each value from its property's initial value. A property
	 * the entity lacks is skipped, so this method leaves that field unchanged.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// Call super.reset()
		super.reset(timestamp);
		
		AudioData newdata = (AudioData) data;
		
		/* generated [initial values] */
		
		ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
		// Initial values are stored as given, with no shift or mask. The int, byte and short casts
		// truncate wider values. The cast to ProbingProperty requires each named property to be of
		// that type.
		if (leftFormatProperty != null) {
			newdata.setLeftFormat((int) leftFormatProperty.getInitial());
		}
		ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
		if (rightFormatProperty != null) {
			newdata.setRightFormat((int) rightFormatProperty.getInitial());
		}
		ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
		if (phaseProperty != null) {
			// The initial phase gets the same scaling map applies to the raw byte, so an initial
			// value of 255 gives 1.0.
			newdata.setPhase(((phaseProperty.getInitial() * 2.0f) / 255.0f) - 1);
		}
		ProbingProperty rawPhaseProperty = (ProbingProperty) getEntity().getProperty("rawPhase");
		if (rawPhaseProperty != null) {
			newdata.setRawPhase((int) rawPhaseProperty.getInitial());
		}
		ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
		if (peakRightProperty != null) {
			newdata.setPeakRight((byte) peakRightProperty.getInitial());
		}
		ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
		if (peakLeftProperty != null) {
			newdata.setPeakLeft((byte) peakLeftProperty.getInitial());
		}
		ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
		if (vuRightLevelProperty != null) {
			newdata.setVuRightLevel((byte) vuRightLevelProperty.getInitial());
		}
		ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null) {
			newdata.setVuLeftLevel((byte) vuLeftLevelProperty.getInitial());
		}
		ProbingProperty dolbySelectProperty = (ProbingProperty) getEntity().getProperty("dolbySelect");
		if (dolbySelectProperty != null) {
			newdata.setDolbySelect((byte) dolbySelectProperty.getInitial());
		}
		ProbingProperty dolbySelect2Property = (ProbingProperty) getEntity().getProperty("dolbySelect2");
		if (dolbySelect2Property != null) {
			newdata.setDolbySelect2((byte) dolbySelect2Property.getInitial());
		}
		ProbingProperty dialnorm1Property = (ProbingProperty) getEntity().getProperty("dialnorm1");
		if (dialnorm1Property != null) {
			newdata.setDialnorm1((short) dialnorm1Property.getInitial());
		}
		ProbingProperty programConfigProperty = (ProbingProperty) getEntity().getProperty("programConfig");
		if (programConfigProperty != null) {
			newdata.setProgramConfig((short) programConfigProperty.getInitial());
		}
		ProbingProperty peakCh1Property = (ProbingProperty) getEntity().getProperty("peakCh1");
		if (peakCh1Property != null) {
			// Initial peak and VU values pass through the same cap-and-halve formula as in map.
			// For example, 7 gives 4, and 126 or 300 gives 63.
			newdata.setPeakCh1((byte) ((Math.min(126, (int)peakCh1Property.getInitial()) >>> 1)  +  (Math.min(126, (int)peakCh1Property.getInitial()) & 0x01)));
		}
		ProbingProperty peakCh2Property = (ProbingProperty) getEntity().getProperty("peakCh2");
		if (peakCh2Property != null) {
			newdata.setPeakCh2((byte) ((Math.min(126, (int)peakCh2Property.getInitial()) >>> 1)  +  (Math.min(126, (int)peakCh2Property.getInitial()) & 0x01)));
		}
		ProbingProperty peakCh3Property = (ProbingProperty) getEntity().getProperty("peakCh3");
		if (peakCh3Property != null) {
			newdata.setPeakCh3((byte) ((Math.min(126, (int)peakCh3Property.getInitial()) >>> 1)  +  (Math.min(126, (int)peakCh3Property.getInitial()) & 0x01)));
		}
		ProbingProperty peakCh4Property = (ProbingProperty) getEntity().getProperty("peakCh4");
		if (peakCh4Property != null) {
			newdata.setPeakCh4((byte) ((Math.min(126, (int)peakCh4Property.getInitial()) >>> 1)  +  (Math.min(126, (int)peakCh4Property.getInitial()) & 0x01)));
		}
		ProbingProperty peakCh5Property = (ProbingProperty) getEntity().getProperty("peakCh5");
		if (peakCh5Property != null) {
			newdata.setPeakCh5((byte) ((Math.min(126, (int)peakCh5Property.getInitial()) >>> 1)  +  (Math.min(126, (int)peakCh5Property.getInitial()) & 0x01)));
		}
		ProbingProperty peakCh6Property = (ProbingProperty) getEntity().getProperty("peakCh6");
		if (peakCh6Property != null) {
			newdata.setPeakCh6((byte) ((Math.min(126, (int)peakCh6Property.getInitial()) >>> 1)  +  (Math.min(126, (int)peakCh6Property.getInitial()) & 0x01)));
		}
		ProbingProperty peakCh7Property = (ProbingProperty) getEntity().getProperty("peakCh7");
		if (peakCh7Property != null) {
			newdata.setPeakCh7((byte) ((Math.min(126, (int)peakCh7Property.getInitial()) >>> 1)  +  (Math.min(126, (int)peakCh7Property.getInitial()) & 0x01)));
		}
		ProbingProperty peakCh8Property = (ProbingProperty) getEntity().getProperty("peakCh8");
		if (peakCh8Property != null) {
			newdata.setPeakCh8((byte) ((Math.min(126, (int)peakCh8Property.getInitial()) >>> 1)  +  (Math.min(126, (int)peakCh8Property.getInitial()) & 0x01)));
		}
		ProbingProperty vuCh1Property = (ProbingProperty) getEntity().getProperty("vuCh1");
		if (vuCh1Property != null) {
			newdata.setVuCh1((byte) ((Math.min(126, (int)vuCh1Property.getInitial()) >>> 1)  +  (Math.min(126, (int)vuCh1Property.getInitial()) & 0x01)));
		}
		ProbingProperty vuCh2Property = (ProbingProperty) getEntity().getProperty("vuCh2");
		if (vuCh2Property != null) {
			newdata.setVuCh2((byte) ((Math.min(126, (int)vuCh2Property.getInitial()) >>> 1)  +  (Math.min(126, (int)vuCh2Property.getInitial()) & 0x01)));
		}
		ProbingProperty vuCh3Property = (ProbingProperty) getEntity().getProperty("vuCh3");
		if (vuCh3Property != null) {
			newdata.setVuCh3((byte) ((Math.min(126, (int)vuCh3Property.getInitial()) >>> 1)  +  (Math.min(126, (int)vuCh3Property.getInitial()) & 0x01)));
		}
		ProbingProperty vuCh4Property = (ProbingProperty) getEntity().getProperty("vuCh4");
		if (vuCh4Property != null) {
			newdata.setVuCh4((byte) ((Math.min(126, (int)vuCh4Property.getInitial()) >>> 1)  +  (Math.min(126, (int)vuCh4Property.getInitial()) & 0x01)));
		}
		ProbingProperty vuCh5Property = (ProbingProperty) getEntity().getProperty("vuCh5");
		if (vuCh5Property != null) {
			newdata.setVuCh5((byte) ((Math.min(126, (int)vuCh5Property.getInitial()) >>> 1)  +  (Math.min(126, (int)vuCh5Property.getInitial()) & 0x01)));
		}
		ProbingProperty vuCh6Property = (ProbingProperty) getEntity().getProperty("vuCh6");
		if (vuCh6Property != null) {
			newdata.setVuCh6((byte) ((Math.min(126, (int)vuCh6Property.getInitial()) >>> 1)  +  (Math.min(126, (int)vuCh6Property.getInitial()) & 0x01)));
		}
		ProbingProperty vuCh7Property = (ProbingProperty) getEntity().getProperty("vuCh7");
		if (vuCh7Property != null) {
			newdata.setVuCh7((byte) ((Math.min(126, (int)vuCh7Property.getInitial()) >>> 1)  +  (Math.min(126, (int)vuCh7Property.getInitial()) & 0x01)));
		}
		ProbingProperty vuCh8Property = (ProbingProperty) getEntity().getProperty("vuCh8");
		if (vuCh8Property != null) {
			newdata.setVuCh8((byte) ((Math.min(126, (int)vuCh8Property.getInitial()) >>> 1)  +  (Math.min(126, (int)vuCh8Property.getInitial()) & 0x01)));
		}	}

	/**
	 * The offset is resolved on every call, so it follows the data's Dolby E offset index at that
	 * moment. The fallback is the constant set in the constructor when the property was absent.
	 */
	private int dolbyEOffset(ProbingProperty aProperty, int aFallback, AudioData aData) {
		return aProperty != null ? aProperty.getOffset(aData.getDolbyEOffsetIndex()) : aFallback;
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Properties registered as optimized are decoded directly by map, so their mappers are not
		// passed to the superclass. Any other property mapper is added normally.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
