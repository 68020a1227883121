/*
 * Decodes audio measurements from a byte buffer into an AudioData object, reading each field at a
 * position relative to the mapper's index. The constructor works out each field's byte offset from
 * the entity's probing properties, plus a mask and shift for the two format fields. When a
 * property is missing it falls back to a built-in offset and logs an error. It also registers all
 * 27 fields as optimized, so addEntityPropertyMapper attaches no separate mappers for them. map
 * reads every field in one pass, stamps the timestamp and copies the zeroVuDBFS calibration; the
 * peak, VU, programConfig and dialnorm1 fields get their offset on each call through
 * channelOffset, which depends on the data's Dolby E offset index. reset restores each field from
 * its property's initial value, applying the same clamp-and-halve to channel values and the same
 * scaling to phase.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.sam.ProbingProperty;

/**
 * Maps the audio fields of a probe buffer into {@link AudioData}.
 */
public final class VideoDataAudioDataMapper extends com.briberia.monako.map.basic.ParentDetectionFreeMapper implements com.briberia.monako.map.basic.AudioMapper {
	/**
	 * Shared by every instance; error lines from the constructor's fallbacks and the debug line on
	 * creation go here.
	 */
	private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(VideoDataAudioDataMapper.class);
      /**
       * Byte offsets added to index in map; each is set once in the constructor, either from the
       * property or from a fallback constant.
       */
      private final int vuLeftLevel;
	private final int dolbySelect2;
	private final int rightFormat;
	/**
	 * Mask applied after the shift, so it selects the field's bits counted from bit 0; the
	 * fallback 3 keeps two bits.
	 */
	private final long rightFormatMask;
	/**
	 * Number of bits the 32-bit word is shifted right before masking; the fallback 22 selects bits
	 * 22 and 23.
	 */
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
	 * Cached probing property for a channel-positioned field; map passes it to channelOffset on
	 * every call so the offset can follow the Dolby E offset index, and null makes channelOffset
	 * use the int field below.
	 */
	private final com.briberia.monako.sam.ProbingProperty peakCh3ProbingProperty;	
	/**
	 * channelOffset uses this stored offset only when the cached property above is null; otherwise
	 * the property supplies the offset for the current Dolby E offset index.
	 */
	private final int peakCh3;
	private final com.briberia.monako.sam.ProbingProperty peakCh5ProbingProperty;	
	private final int peakCh5;
	private final com.briberia.monako.sam.ProbingProperty vuCh8ProbingProperty;	
	private final int vuCh8;
	private final com.briberia.monako.sam.ProbingProperty programConfigProbingProperty;	
	private final int programConfig;
	private final com.briberia.monako.sam.ProbingProperty peakCh2ProbingProperty;	
	private final int peakCh2;
	private final com.briberia.monako.sam.ProbingProperty vuCh6ProbingProperty;	
	private final int vuCh6;
	private final com.briberia.monako.sam.ProbingProperty peakCh7ProbingProperty;	
	private final int peakCh7;
	private final com.briberia.monako.sam.ProbingProperty vuCh3ProbingProperty;	
	private final int vuCh3;
	private final com.briberia.monako.sam.ProbingProperty peakCh8ProbingProperty;	
	private final int peakCh8;
	private final com.briberia.monako.sam.ProbingProperty peakCh1ProbingProperty;	
	private final int peakCh1;
	private final com.briberia.monako.sam.ProbingProperty vuCh5ProbingProperty;	
	private final int vuCh5;
	private final com.briberia.monako.sam.ProbingProperty vuCh4ProbingProperty;	
	private final int vuCh4;
	private final com.briberia.monako.sam.ProbingProperty dialnorm1ProbingProperty;	
	private final int dialnorm1;
	private final com.briberia.monako.sam.ProbingProperty peakCh4ProbingProperty;	
	private final int peakCh4;
	private final com.briberia.monako.sam.ProbingProperty peakCh6ProbingProperty;	
	private final int peakCh6;
	private final com.briberia.monako.sam.ProbingProperty vuCh1ProbingProperty;	
	private final int vuCh1;
	private final com.briberia.monako.sam.ProbingProperty vuCh7ProbingProperty;	
	private final int vuCh7;
	private final com.briberia.monako.sam.ProbingProperty vuCh2ProbingProperty;	
	private final int vuCh2;

	/**
	 * Resolves every field's offset once, so map only needs buffer reads. A missing property is
	 * not fatal: construction completes with the fallback offset and an error log naming the
	 * mapper's URI.
	 */
	public VideoDataAudioDataMapper(String theOID, com.briberia.monako.sam.Entity aEntity, int aIndex, com.briberia.monako.data.entity.EntityData aValue) throws com.briberia.monako.data.exception.DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);
		}
		// These 18 lookups keep the property objects themselves, because their offset is chosen
		// per map call; the same names are looked up again below only to fill the int fallbacks.
		this.peakCh3ProbingProperty = getEntity().getProbingProperty("peakCh3");
		this.peakCh5ProbingProperty = getEntity().getProbingProperty("peakCh5");
		this.vuCh8ProbingProperty = getEntity().getProbingProperty("vuCh8");
		this.programConfigProbingProperty = getEntity().getProbingProperty("programConfig");
		this.peakCh2ProbingProperty = getEntity().getProbingProperty("peakCh2");
		this.vuCh6ProbingProperty = getEntity().getProbingProperty("vuCh6");
		this.peakCh7ProbingProperty = getEntity().getProbingProperty("peakCh7");
		this.vuCh3ProbingProperty = getEntity().getProbingProperty("vuCh3");
		this.peakCh8ProbingProperty = getEntity().getProbingProperty("peakCh8");
		this.peakCh1ProbingProperty = getEntity().getProbingProperty("peakCh1");
		this.vuCh5ProbingProperty = getEntity().getProbingProperty("vuCh5");
		this.vuCh4ProbingProperty = getEntity().getProbingProperty("vuCh4");
		this.dialnorm1ProbingProperty = getEntity().getProbingProperty("dialnorm1");
		this.peakCh4ProbingProperty = getEntity().getProbingProperty("peakCh4");
		this.peakCh6ProbingProperty = getEntity().getProbingProperty("peakCh6");
		this.vuCh1ProbingProperty = getEntity().getProbingProperty("vuCh1");
		this.vuCh7ProbingProperty = getEntity().getProbingProperty("vuCh7");
		this.vuCh2ProbingProperty = getEntity().getProbingProperty("vuCh2");
		// Fixed-position fields store a plain offset; prop is reused for each lookup in turn.
		com.briberia.monako.sam.ProbingProperty prop = getEntity().getProbingProperty("vuLeftLevel");
		if (prop != null) {
			this.vuLeftLevel = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuLeftLevel = 30;
			log.error("Property for vuLeftLevel is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("dolbySelect2");
		if (prop != null) {
			this.dolbySelect2 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.dolbySelect2 = 84;
			log.error("Property for dolbySelect2 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("rightFormat");
		if (prop != null) {
			this.rightFormat = prop.getOffset();
			// Mask and shift come from the property's mask object only in this branch; the else
			// branch supplies both as constants so the final fields are always assigned.
			this.rightFormatMask = prop.getMaskObject().getShiftedMask();
			this.rightFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// Fall back to a default value for the offset!
			this.rightFormat = -24;
			this.rightFormatMask = 3;
			this.rightFormatShift = 22;
			log.error("Property for rightFormat is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakRight");
		if (prop != null) {
			this.peakRight = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakRight = 13;
			log.error("Property for peakRight is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakLeft");
		if (prop != null) {
			this.peakLeft = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakLeft = 14;
			log.error("Property for peakLeft is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("phase");
		if (prop != null) {
			this.phase = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.phase = 0;
			log.error("Property for phase is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuRightLevel");
		if (prop != null) {
			this.vuRightLevel = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuRightLevel = 29;
			log.error("Property for vuRightLevel is null for mapper " + getURI());
		}
		// With fallbacks, dolbySelect and dolbySelect2 both point at byte 84; map takes the low
		// nibble for one and the high nibble for the other.
		prop = getEntity().getProbingProperty("dolbySelect");
		if (prop != null) {
			this.dolbySelect = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.dolbySelect = 84;
			log.error("Property for dolbySelect is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("leftFormat");
		if (prop != null) {
			this.leftFormat = prop.getOffset();
			this.leftFormatMask = prop.getMaskObject().getShiftedMask();
			this.leftFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// Fall back to a default value for the offset!
			this.leftFormat = -24;
			this.leftFormatMask = 3;
			this.leftFormatShift = 20;
			log.error("Property for leftFormat is null for mapper " + getURI());
		}
		// Channel fallbacks come in pairs at the same even offset (peakCh3 and peakCh4 at 50, for
		// instance), because map decodes one channel from the low-order byte of a 16-bit value and
		// its partner from the high-order byte.
		prop = getEntity().getProbingProperty("peakCh3");
		if (prop != null) {
			this.peakCh3 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakCh3 = 50;
			log.error("Property for peakCh3 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh5");
		if (prop != null) {
			this.peakCh5 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakCh5 = 52;
			log.error("Property for peakCh5 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh8");
		if (prop != null) {
			this.vuCh8 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuCh8 = 62;
			log.error("Property for vuCh8 is null for mapper " + getURI());
		}
		// programConfig and dialnorm1 share fallback offset 46; map extracts different bit ranges
		// of that one 16-bit value.
		prop = getEntity().getProbingProperty("programConfig");
		if (prop != null) {
			this.programConfig = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.programConfig = 46;
			log.error("Property for programConfig is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh2");
		if (prop != null) {
			this.peakCh2 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakCh2 = 48;
			log.error("Property for peakCh2 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh6");
		if (prop != null) {
			this.vuCh6 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuCh6 = 60;
			log.error("Property for vuCh6 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh7");
		if (prop != null) {
			this.peakCh7 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakCh7 = 54;
			log.error("Property for peakCh7 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh3");
		if (prop != null) {
			this.vuCh3 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuCh3 = 58;
			log.error("Property for vuCh3 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh8");
		if (prop != null) {
			this.peakCh8 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakCh8 = 54;
			log.error("Property for peakCh8 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh1");
		if (prop != null) {
			this.peakCh1 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakCh1 = 48;
			log.error("Property for peakCh1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh5");
		if (prop != null) {
			this.vuCh5 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuCh5 = 60;
			log.error("Property for vuCh5 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh4");
		if (prop != null) {
			this.vuCh4 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuCh4 = 58;
			log.error("Property for vuCh4 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("dialnorm1");
		if (prop != null) {
			this.dialnorm1 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.dialnorm1 = 46;
			log.error("Property for dialnorm1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh4");
		if (prop != null) {
			this.peakCh4 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakCh4 = 50;
			log.error("Property for peakCh4 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("peakCh6");
		if (prop != null) {
			this.peakCh6 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.peakCh6 = 52;
			log.error("Property for peakCh6 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh1");
		if (prop != null) {
			this.vuCh1 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuCh1 = 56;
			log.error("Property for vuCh1 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh7");
		if (prop != null) {
			this.vuCh7 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuCh7 = 62;
			log.error("Property for vuCh7 is null for mapper " + getURI());
		}
		prop = getEntity().getProbingProperty("vuCh2");
		if (prop != null) {
			this.vuCh2 = prop.getOffset();
		} else {
			// Fall back to a default value for the offset!
			this.vuCh2 = 56;
			log.error("Property for vuCh2 is null for mapper " + getURI());
		}
		// Register the properties this mapper decodes itself, so no separate property mapper is added for them:
      addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
      addOptimizedProperty(aEntity.getProperty("dolbySelect2"));
      addOptimizedProperty(aEntity.getProperty("rightFormat"));
      addOptimizedProperty(aEntity.getProperty("peakRight"));
      addOptimizedProperty(aEntity.getProperty("peakLeft"));
      addOptimizedProperty(aEntity.getProperty("phase"));
      addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
      addOptimizedProperty(aEntity.getProperty("dolbySelect"));
      addOptimizedProperty(aEntity.getProperty("leftFormat"));
      addOptimizedProperty(aEntity.getProperty("peakCh3"));
      addOptimizedProperty(aEntity.getProperty("peakCh5"));
      addOptimizedProperty(aEntity.getProperty("vuCh8"));
      addOptimizedProperty(aEntity.getProperty("programConfig"));
      addOptimizedProperty(aEntity.getProperty("peakCh2"));
      addOptimizedProperty(aEntity.getProperty("vuCh6"));
      addOptimizedProperty(aEntity.getProperty("peakCh7"));
      addOptimizedProperty(aEntity.getProperty("vuCh3"));
      addOptimizedProperty(aEntity.getProperty("peakCh8"));
      addOptimizedProperty(aEntity.getProperty("peakCh1"));
      addOptimizedProperty(aEntity.getProperty("vuCh5"));
      addOptimizedProperty(aEntity.getProperty("vuCh4"));
      addOptimizedProperty(aEntity.getProperty("dialnorm1"));
      addOptimizedProperty(aEntity.getProperty("peakCh4"));
      addOptimizedProperty(aEntity.getProperty("peakCh6"));
      addOptimizedProperty(aEntity.getProperty("vuCh1"));
      addOptimizedProperty(aEntity.getProperty("vuCh7"));
      addOptimizedProperty(aEntity.getProperty("vuCh2"));
      }

   /**
    * Decodes all 27 fields on every call, then copies the zeroVuDBFS calibration. index is the
    * mapper's base position in aReadBuffer, and each read is an absolute get that leaves the
    * buffer position unchanged.
    */
   protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws com.briberia.monako.data.exception.DataException {
		// data is the inherited target object; it must be an AudioData or the cast throws
		// ClassCastException.
		AudioData newdata = (AudioData) data;
      newdata.setTimestamp(timestamp);		
    	// The 0x3f mask keeps the low six bits, giving 0..63; a raw byte 0xFF gives 63.
    	newdata.setVuLeftLevel((byte) ((aReadBuffer.get(index+this.vuLeftLevel)) & 0x0000003f));
		// get returns a sign-extended byte, but the mask keeps only the old bits 4..7: byte 0xA7
		// becomes int 0xFFFFFFA7, >>> 4 gives 0x0FFFFFFA, and the mask leaves 10.
		newdata.setDolbySelect2((byte) ((aReadBuffer.get(index+this.dolbySelect2)>>>4) & 0x0000000f));
		// Reads a 32-bit word, shifts it and masks it; with fallbacks a word 0x00E00000 gives
		// (0x00E00000 >>> 22) & 3 = 3.
		newdata.setRightFormat((int) ((aReadBuffer.getInt(index+this.rightFormat)>>>rightFormatShift) & rightFormatMask));
    	newdata.setPeakRight((byte) ((aReadBuffer.get(index+this.peakRight)) & 0x0000003f));
    	newdata.setPeakLeft((byte) ((aReadBuffer.get(index+this.peakLeft)) & 0x0000003f));
		// The byte is taken as unsigned 0..255 and mapped linearly onto -1..1: raw 0 gives -1.0,
		// raw 255 gives 1.0, and raw 128 gives about 0.0039.
		newdata.setPhase(((aReadBuffer.get(index+this.phase) & 0x000000ff) * 2.0F / 255.0F) - 1.0F);
    	newdata.setVuRightLevel((byte) ((aReadBuffer.get(index+this.vuRightLevel)) & 0x0000003f));
		// Low nibble of the byte; the same 0xA7 byte that gives dolbySelect2 10 gives 7 here.
		newdata.setDolbySelect((byte) ((aReadBuffer.get(index+this.dolbySelect)) & 0x0000000f));
		// Same word as rightFormat under fallbacks but a lower bit pair: 0x00E00000 >>> 20 is 0xE,
		// masked with 3 gives 2.
		newdata.setLeftFormat((int) ((aReadBuffer.getInt(index+this.leftFormat)>>>leftFormatShift) & leftFormatMask));
		// Each peak and VU channel byte is clamped to 126 and then halved, rounding up, by (v >>>
		// 1) + (v & 1), so the result stays in 0..63. A raw 5 gives 3, a raw 126 gives 63, and a
		// raw 200 is clamped to 126 and also gives 63. The offset comes from the probing property
		// for the data's current Dolby E offset index, or from the fallback offset when the entity
		// lacks that property, so a channel can sit at a different position from one call to the
		// next. Lines without a shift, like this one, decode the low-order byte of the 16-bit value.
		newdata.setPeakCh3((byte) (((Math.min(126, aReadBuffer.getShort(index+channelOffset(this.peakCh3ProbingProperty, this.peakCh3, newdata)) & 0x000000ff))>>>1) + (Math.min(126, aReadBuffer.getShort(index+channelOffset(this.peakCh3ProbingProperty, this.peakCh3, newdata)) & 0x000000ff)&1)));
		newdata.setPeakCh5((byte) (((Math.min(126, aReadBuffer.getShort(index+channelOffset(this.peakCh5ProbingProperty, this.peakCh5, newdata)) & 0x000000ff))>>>1) + (Math.min(126, aReadBuffer.getShort(index+channelOffset(this.peakCh5ProbingProperty, this.peakCh5, newdata)) & 0x000000ff)&1)));
		// Lines with >>> 8 decode the high-order byte of the 16-bit value in the buffer's current
		// byte order; a short 0x7A05 gives high byte 122, which halves to 61, while its low byte 5
		// gives 3.
		newdata.setVuCh8((byte) (((Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.vuCh8ProbingProperty, this.vuCh8, newdata))>>>8) & 0x000000ff))>>>1) + (Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.vuCh8ProbingProperty, this.vuCh8, newdata))>>>8) & 0x000000ff)&1)));
		// Bits 9..14 of the 16-bit value; the sign extension from getShort does not reach them.
		// Under fallbacks 0x1A3E gives 13 here, and dialnorm1 reads the same value.
		newdata.setProgramConfig((short) ((aReadBuffer.getShort(index+channelOffset(this.programConfigProbingProperty, this.programConfig, newdata))>>>9) & 0x0000003f));
		// High-order byte; with fallbacks this is the partner of peakCh1 at offset 48.
		newdata.setPeakCh2((byte) (((Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.peakCh2ProbingProperty, this.peakCh2, newdata))>>>8) & 0x000000ff))>>>1) + (Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.peakCh2ProbingProperty, this.peakCh2, newdata))>>>8) & 0x000000ff)&1)));
		newdata.setVuCh6((byte) (((Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.vuCh6ProbingProperty, this.vuCh6, newdata))>>>8) & 0x000000ff))>>>1) + (Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.vuCh6ProbingProperty, this.vuCh6, newdata))>>>8) & 0x000000ff)&1)));
		newdata.setPeakCh7((byte) (((Math.min(126, aReadBuffer.getShort(index+channelOffset(this.peakCh7ProbingProperty, this.peakCh7, newdata)) & 0x000000ff))>>>1) + (Math.min(126, aReadBuffer.getShort(index+channelOffset(this.peakCh7ProbingProperty, this.peakCh7, newdata)) & 0x000000ff)&1)));
		newdata.setVuCh3((byte) (((Math.min(126, aReadBuffer.getShort(index+channelOffset(this.vuCh3ProbingProperty, this.vuCh3, newdata)) & 0x000000ff))>>>1) + (Math.min(126, aReadBuffer.getShort(index+channelOffset(this.vuCh3ProbingProperty, this.vuCh3, newdata)) & 0x000000ff)&1)));
		// High-order byte; with fallbacks it shares offset 54 with peakCh7, which takes the
		// low-order byte.
		newdata.setPeakCh8((byte) (((Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.peakCh8ProbingProperty, this.peakCh8, newdata))>>>8) & 0x000000ff))>>>1) + (Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.peakCh8ProbingProperty, this.peakCh8, newdata))>>>8) & 0x000000ff)&1)));
		newdata.setPeakCh1((byte) (((Math.min(126, aReadBuffer.getShort(index+channelOffset(this.peakCh1ProbingProperty, this.peakCh1, newdata)) & 0x000000ff))>>>1) + (Math.min(126, aReadBuffer.getShort(index+channelOffset(this.peakCh1ProbingProperty, this.peakCh1, newdata)) & 0x000000ff)&1)));
		newdata.setVuCh5((byte) (((Math.min(126, aReadBuffer.getShort(index+channelOffset(this.vuCh5ProbingProperty, this.vuCh5, newdata)) & 0x000000ff))>>>1) + (Math.min(126, aReadBuffer.getShort(index+channelOffset(this.vuCh5ProbingProperty, this.vuCh5, newdata)) & 0x000000ff)&1)));
		newdata.setVuCh4((byte) (((Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.vuCh4ProbingProperty, this.vuCh4, newdata))>>>8) & 0x000000ff))>>>1) + (Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.vuCh4ProbingProperty, this.vuCh4, newdata))>>>8) & 0x000000ff)&1)));
		// Bits 1..5 of the 16-bit value, 0..31; 0x1A3E >>> 1 is 0xD1F, whose low five bits give
		// 31.
		newdata.setDialnorm1((short) ((aReadBuffer.getShort(index+channelOffset(this.dialnorm1ProbingProperty, this.dialnorm1, newdata))>>>1) & 0x0000001f));
		newdata.setPeakCh4((byte) (((Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.peakCh4ProbingProperty, this.peakCh4, newdata))>>>8) & 0x000000ff))>>>1) + (Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.peakCh4ProbingProperty, this.peakCh4, newdata))>>>8) & 0x000000ff)&1)));
		newdata.setPeakCh6((byte) (((Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.peakCh6ProbingProperty, this.peakCh6, newdata))>>>8) & 0x000000ff))>>>1) + (Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.peakCh6ProbingProperty, this.peakCh6, newdata))>>>8) & 0x000000ff)&1)));
		newdata.setVuCh1((byte) (((Math.min(126, aReadBuffer.getShort(index+channelOffset(this.vuCh1ProbingProperty, this.vuCh1, newdata)) & 0x000000ff))>>>1) + (Math.min(126, aReadBuffer.getShort(index+channelOffset(this.vuCh1ProbingProperty, this.vuCh1, newdata)) & 0x000000ff)&1)));
		newdata.setVuCh7((byte) (((Math.min(126, aReadBuffer.getShort(index+channelOffset(this.vuCh7ProbingProperty, this.vuCh7, newdata)) & 0x000000ff))>>>1) + (Math.min(126, aReadBuffer.getShort(index+channelOffset(this.vuCh7ProbingProperty, this.vuCh7, newdata)) & 0x000000ff)&1)));
		newdata.setVuCh2((byte) (((Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.vuCh2ProbingProperty, this.vuCh2, newdata))>>>8) & 0x000000ff))>>>1) + (Math.min(126, (aReadBuffer.getShort(index+channelOffset(this.vuCh2ProbingProperty, this.vuCh2, newdata))>>>8) & 0x000000ff)&1)));
	   // The calibration is fetched on every map call, so the value stored in the data follows the
	   // current calibration.
	   PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
		newdata.setZeroVuDBFS(calibration.getValue().intValue());
      }

   /**
    * Returns the property's offset for the data's current Dolby E offset index, or the fallback
    * when the property is null. This mapper never sets that index, so it reflects whatever the
    * AudioData holds when map runs.
    */
   private static int channelOffset(ProbingProperty aProp, int aFallback, AudioData aData) {
		return aProp != null ? aProp.getOffset(aData.getDolbyEOffsetIndex()) : aFallback;
      }

   @Override
	public void reset(long timestamp) throws com.briberia.monako.data.exception.DataException {
		// Runs first so the subclass values written below are the ones left in place.
		super.reset(timestamp);
		AudioData newdata = (AudioData) data;
		// getProperty is cast to ProbingProperty; a property of another type would throw
		// ClassCastException here.
		ProbingProperty thisProp = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
		if (thisProp != null) {
			// Initial values are cast but not masked or shifted, so non-channel fields receive the
			// initial value as given, truncated to the setter's type.
			newdata.setVuLeftLevel((byte) thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("dolbySelect2");
		if (thisProp != null) {
			newdata.setDolbySelect2((byte) thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("rightFormat");
		if (thisProp != null) {
			newdata.setRightFormat(thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakRight");
		if (thisProp != null) {
			newdata.setPeakRight((byte) thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakLeft");
		if (thisProp != null) {
			newdata.setPeakLeft((byte) thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("phase");
		if (thisProp != null) {
			// Same linear mapping as in map, but the initial value is not masked to 0..255: an
			// initial 0 gives -1.0 and 255 gives 1.0.
			newdata.setPhase(thisProp.getInitial() * 2.0F / 255.0F - 1.0F);
		}
		thisProp = (ProbingProperty) getEntity().getProperty("vuRightLevel");
		if (thisProp != null) {
			newdata.setVuRightLevel((byte) thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("dolbySelect");
		if (thisProp != null) {
			newdata.setDolbySelect((byte) thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("leftFormat");
		if (thisProp != null) {
			newdata.setLeftFormat(thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakCh3");
		if (thisProp != null) {
			// Channel initial values get the same clamp-and-halve as buffer bytes: an initial 200
			// is clamped to 126 and becomes 63, and 7 becomes 4.
			newdata.setPeakCh3((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakCh5");
		if (thisProp != null) {
			newdata.setPeakCh5((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("vuCh8");
		if (thisProp != null) {
			newdata.setVuCh8((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("programConfig");
		if (thisProp != null) {
			// Unlike map, no shift by 9 or six-bit mask is applied, so the initial value is taken
			// as the decoded programConfig.
			newdata.setProgramConfig((short) thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakCh2");
		if (thisProp != null) {
			newdata.setPeakCh2((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("vuCh6");
		if (thisProp != null) {
			newdata.setVuCh6((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakCh7");
		if (thisProp != null) {
			newdata.setPeakCh7((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("vuCh3");
		if (thisProp != null) {
			newdata.setVuCh3((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakCh8");
		if (thisProp != null) {
			newdata.setPeakCh8((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakCh1");
		if (thisProp != null) {
			newdata.setPeakCh1((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("vuCh5");
		if (thisProp != null) {
			newdata.setVuCh5((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("vuCh4");
		if (thisProp != null) {
			newdata.setVuCh4((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("dialnorm1");
		if (thisProp != null) {
			// Stored without the shift and five-bit mask that map applies.
			newdata.setDialnorm1((short) thisProp.getInitial());
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakCh4");
		if (thisProp != null) {
			newdata.setPeakCh4((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("peakCh6");
		if (thisProp != null) {
			newdata.setPeakCh6((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("vuCh1");
		if (thisProp != null) {
			newdata.setVuCh1((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("vuCh7");
		if (thisProp != null) {
			newdata.setVuCh7((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		thisProp = (ProbingProperty) getEntity().getProperty("vuCh2");
		if (thisProp != null) {
			newdata.setVuCh2((byte) ((Math.min(126, thisProp.getInitial()) >>> 1) + (Math.min(126, thisProp.getInitial()) &1)));
		}
		}
   /**
    * Drops property mappers for the 27 properties registered as optimized in the constructor,
    * since map already decodes them; mappers for any other property are passed to the superclass.
    */
   @Override
   public void addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);
	   }
   }
