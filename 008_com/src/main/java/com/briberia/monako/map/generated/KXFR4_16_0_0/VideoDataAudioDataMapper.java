/*
 * Decodes a fixed-layout audio status record from a ByteBuffer into an AudioData object. The
 * constructor resolves a byte offset for each field from the entity's probing properties once,
 * plus a mask and shift for the two format fields, and uses a fixed fallback and logs an error
 * when a property is absent. map() then reads every field at index plus its offset, extracts the
 * relevant bits, and writes the result into the shared data object. reset() writes the properties'
 * initial values through the same transforms. addEntityPropertyMapper() keeps generic mappers away
 * from the fields that map() decodes itself.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AudioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

/**
 * The data, index, getEntity(), getCalibration(), addOptimizedProperty() and isOptimizedProperty()
 * members used below come from the superclass, since none is declared in this class.
 */
public final class VideoDataAudioDataMapper 
	extends com.briberia.monako.map.basic.ParentDetectionFreeMapper
	implements AudioMapper {
	
	/**
	 * Used for one debug line per constructed mapper and one error line for each property the
	 * entity lacks.
	 */
	private static org.apache.commons.logging.Log log =
		org.apache.commons.logging.LogFactory.getLog(VideoDataAudioDataMapper.class);
  
	/**
	 * Byte offset, relative to index, of the 32-bit word that holds the left format bits; map()
	 * shifts that word right by leftFormatShift and then applies leftFormatMask.
	 */
	private final int leftFormat;
	/**
	 * The mask is applied after the shift, so it is right-aligned; the fallback value 3 keeps two
	 * bits.
	 */
	private final long leftFormatMask;
	/**
	 * Number of bit positions the word is shifted right before masking; the fallback of 20 selects
	 * bits 20 and 21.
	 */
	private final int leftFormatShift;
	private final int rightFormat;
	private final long rightFormatMask;
	/**
	 * The fallback of 22 selects bits 22 and 23, next to the left format bits in the same fallback
	 * word at index - 24.
	 */
	private final int rightFormatShift;
	/**
	 * Offset of a single unsigned byte that map() scales to a float between -1 and 1.
	 */
	private final int phase;
	/**
	 * Offset of a 16-bit read whose low 8 bits are kept; the fallback of -1 makes the read start
	 * one byte before index.
	 */
	private final int rawPhase;
	/**
	 * peakRight, peakLeft, vuRightLevel and vuLeftLevel are each one byte with only the low 6 bits
	 * kept; their fallbacks are the adjacent pairs 13/14 and 29/30.
	 */
	private final int peakRight;
	private final int peakLeft;
	private final int vuRightLevel;
	private final int vuLeftLevel;
	/**
	 * dolbySelect and dolbySelect2 both fall back to offset 84, where they take the low and high
	 * nibble of the same byte.
	 */
	private final int dolbySelect;
	private final int dolbySelect2;
	/**
	 * Kept so that map() can ask for an offset by the data's Dolby E offset index on every call;
	 * it is null when the entity has no such property.
	 */
	private final ProbingProperty dialnorm1ProbingProperty;
	/**
	 * Read by map() only when dialnorm1ProbingProperty is null, so in practice it is the fallback
	 * 46; the same holds for each int paired with a ProbingProperty field below.
	 */
	private final int dialnorm1;
	private final ProbingProperty programConfigProbingProperty;
	private final int programConfig;
	private final ProbingProperty peakCh1ProbingProperty;
	/**
	 * By default channel pairs share one 16-bit word: 1/2 at 48, 3/4 at 50, 5/6 at 52 and 7/8 at
	 * 54. Odd channels take its low 8 bits and even channels its high 8 bits.
	 */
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
	/**
	 * The VU channels follow the same pairing as the peak channels, in the words at 56, 58, 60 and
	 * 62.
	 */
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
   * super() must run first because getEntity() and getURI() are used below. A missing property
   * never makes this constructor throw; it only logs an error and uses that field's fallback.
   */
  public VideoDataAudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
      throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if (log.isDebugEnabled()) {
          log.debug("At index "+aIndex+"; created mapper "+VideoDataAudioDataMapper.class.getName()+" with OID="+theOID);
      }
      
			// Scratch reference reused for each lookup so the matching final field can be assigned
			// in both branches.
			ProbingProperty prop;
      
		  // map() calls getOffset on these; for a property missing from the entity it uses the
		  // fixed fallback offset below instead.
		  dialnorm1ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("dialnorm1");
		  programConfigProbingProperty = (ProbingProperty)getEntity().getProbingProperty("programConfig");
		  peakCh1ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("peakCh1");
		  peakCh2ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("peakCh2");
		  peakCh3ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("peakCh3");
		  peakCh4ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("peakCh4");
		  peakCh5ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("peakCh5");
		  peakCh6ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("peakCh6");
		  peakCh7ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("peakCh7");
		  peakCh8ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("peakCh8");
		  vuCh1ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("vuCh1");
		  vuCh2ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("vuCh2");
		  vuCh3ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("vuCh3");
		  vuCh4ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("vuCh4");
		  vuCh5ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("vuCh5");
		  vuCh6ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("vuCh6");
		  vuCh7ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("vuCh7");
		  vuCh8ProbingProperty = (ProbingProperty)getEntity().getProbingProperty("vuCh8");
	
			// The offset, shifted mask and first bit index all come from the same property.
			// Without it, the word at index - 24 is used and bits 20..21 are selected.
			prop = (ProbingProperty)getEntity().getProbingProperty("leftFormat");
			if (prop != null) {
				leftFormat = prop.getOffset();
				leftFormatMask = prop.getMaskObject().getShiftedMask();
				leftFormatShift = prop.getMaskObject().getFirstBitIndex();
			} else {
				leftFormat = -24;
				leftFormatMask = 3;
				leftFormatShift = 20;
				log.error("Property for leftFormat is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("rightFormat");
			if (prop != null) {
				rightFormat = prop.getOffset();
				rightFormatMask = prop.getMaskObject().getShiftedMask();
				rightFormatShift = prop.getMaskObject().getFirstBitIndex();
			} else {
				rightFormat = -24;
				rightFormatMask = 3;
				rightFormatShift = 22;
				log.error("Property for rightFormat is null for mapper "+getURI());
			}
	
			// The fallback of 0 reads the byte at index itself.
			prop = (ProbingProperty)getEntity().getProbingProperty("phase");
			if (prop != null) {
				phase = prop.getOffset();
			} else {
				phase = 0;
				log.error("Property for phase is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("rawPhase");
			if (prop != null) {
				rawPhase = prop.getOffset();
			} else {
				rawPhase = -1;
				log.error("Property for rawPhase is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("peakRight");
			if (prop != null) {
				peakRight = prop.getOffset();
			} else {
				peakRight = 13;
				log.error("Property for peakRight is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("peakLeft");
			if (prop != null) {
				peakLeft = prop.getOffset();
			} else {
				peakLeft = 14;
				log.error("Property for peakLeft is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("vuRightLevel");
			if (prop != null) {
				vuRightLevel = prop.getOffset();
			} else {
				vuRightLevel = 29;
				log.error("Property for vuRightLevel is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("vuLeftLevel");
			if (prop != null) {
				vuLeftLevel = prop.getOffset();
			} else {
				vuLeftLevel = 30;
				log.error("Property for vuLeftLevel is null for mapper "+getURI());
			}
	
			// When present, the property supplies only an offset; the nibble each field takes is
			// fixed in map().
			prop = (ProbingProperty)getEntity().getProbingProperty("dolbySelect");
			if (prop != null) {
				dolbySelect = prop.getOffset();
			} else {
				dolbySelect = 84;
				log.error("Property for dolbySelect is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("dolbySelect2");
			if (prop != null) {
				dolbySelect2 = prop.getOffset();
			} else {
				dolbySelect2 = 84;
				log.error("Property for dolbySelect2 is null for mapper "+getURI());
			}
	
			// Here getOffset() is called with no argument. When the property exists, map() ignores
			// this value and calls getOffset with the Dolby E offset index instead.
			prop = (ProbingProperty)getEntity().getProbingProperty("dialnorm1");
			if (prop != null) {
				dialnorm1 = prop.getOffset();
			} else {
				dialnorm1 = 46;
				log.error("Property for dialnorm1 is null for mapper "+getURI());
			}
	
			// The fallback of 46 is the same 16-bit word as dialnorm1; map() takes bits 1..5 of it
			// for dialnorm1 and bits 9..14 for programConfig.
			prop = (ProbingProperty)getEntity().getProbingProperty("programConfig");
			if (prop != null) {
				programConfig = prop.getOffset();
			} else {
				programConfig = 46;
				log.error("Property for programConfig is null for mapper "+getURI());
			}
	
			// Offsets for the eight peak channels, each with the same resolve-or-fallback-and-log
			// pattern as the fields above.
			prop = (ProbingProperty)getEntity().getProbingProperty("peakCh1");
			if (prop != null) {
				peakCh1 = prop.getOffset();
			} else {
				peakCh1 = 48;
				log.error("Property for peakCh1 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("peakCh2");
			if (prop != null) {
				peakCh2 = prop.getOffset();
			} else {
				peakCh2 = 48;
				log.error("Property for peakCh2 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("peakCh3");
			if (prop != null) {
				peakCh3 = prop.getOffset();
			} else {
				peakCh3 = 50;
				log.error("Property for peakCh3 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("peakCh4");
			if (prop != null) {
				peakCh4 = prop.getOffset();
			} else {
				peakCh4 = 50;
				log.error("Property for peakCh4 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("peakCh5");
			if (prop != null) {
				peakCh5 = prop.getOffset();
			} else {
				peakCh5 = 52;
				log.error("Property for peakCh5 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("peakCh6");
			if (prop != null) {
				peakCh6 = prop.getOffset();
			} else {
				peakCh6 = 52;
				log.error("Property for peakCh6 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("peakCh7");
			if (prop != null) {
				peakCh7 = prop.getOffset();
			} else {
				peakCh7 = 54;
				log.error("Property for peakCh7 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("peakCh8");
			if (prop != null) {
				peakCh8 = prop.getOffset();
			} else {
				peakCh8 = 54;
				log.error("Property for peakCh8 is null for mapper "+getURI());
			}
	
			// Offsets for the eight VU channels, resolved the same way.
			prop = (ProbingProperty)getEntity().getProbingProperty("vuCh1");
			if (prop != null) {
				vuCh1 = prop.getOffset();
			} else {
				vuCh1 = 56;
				log.error("Property for vuCh1 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("vuCh2");
			if (prop != null) {
				vuCh2 = prop.getOffset();
			} else {
				vuCh2 = 56;
				log.error("Property for vuCh2 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("vuCh3");
			if (prop != null) {
				vuCh3 = prop.getOffset();
			} else {
				vuCh3 = 58;
				log.error("Property for vuCh3 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("vuCh4");
			if (prop != null) {
				vuCh4 = prop.getOffset();
			} else {
				vuCh4 = 58;
				log.error("Property for vuCh4 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("vuCh5");
			if (prop != null) {
				vuCh5 = prop.getOffset();
			} else {
				vuCh5 = 60;
				log.error("Property for vuCh5 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("vuCh6");
			if (prop != null) {
				vuCh6 = prop.getOffset();
			} else {
				vuCh6 = 60;
				log.error("Property for vuCh6 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("vuCh7");
			if (prop != null) {
				vuCh7 = prop.getOffset();
			} else {
				vuCh7 = 62;
				log.error("Property for vuCh7 is null for mapper "+getURI());
			}
	
			prop = (ProbingProperty)getEntity().getProbingProperty("vuCh8");
			if (prop != null) {
				vuCh8 = prop.getOffset();
			} else {
				vuCh8 = 62;
				log.error("Property for vuCh8 is null for mapper "+getURI());
			}
			
			// Registers all 28 fields decoded in map() as optimized, which is what
			// addEntityPropertyMapper() checks when deciding whether to hand a mapper to the
			// superclass. These lookups use getProperty, not getProbingProperty.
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
	 * Every call overwrites fields of the same data object rather than building a new one. Reads
	 * use absolute ByteBuffer gets, so the buffer's position is left unchanged, and an offset
	 * outside the buffer's limit raises IndexOutOfBoundsException. The Dolby E offset index is
	 * read from newdata as it stands, since map() never sets it.
	 */
	protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast assumes the superclass's data object is an AudioData; any other type raises
		// ClassCastException here.
		AudioData newdata = (AudioData)data;
		newdata.setTimestamp(timestamp);
	
		// >>> binds tighter than &, so the word is shifted first and then masked. The int is
		// widened to long for the & with the long mask and narrowed back. Example: word
		// 0x00300000, shift 20, mask 3 gives 3.
		newdata.setLeftFormat(
			(int)(aReadBuffer.getInt(index + leftFormat) >>> leftFormatShift & leftFormatMask)
		);
	
		// Same extraction with this field's own shift and mask. With the fallbacks, word
		// 0x00C00000 shifted by 22 and masked with 3 gives 3.
		newdata.setRightFormat(
			(int)(aReadBuffer.getInt(index + rightFormat) >>> rightFormatShift & rightFormatMask)
		);
	
		// Maps the unsigned byte range 0..255 linearly onto -1..1: byte 0 gives -1, 255 gives 1,
		// and 128 gives about 0.0039.
		newdata.setPhase(
			2f * (aReadBuffer.get(index + phase) & 0xff) / 255f - 1f
		);
	
		// Only the low 8 bits of the 16-bit value survive, so the result is 0..255 whatever the
		// high byte holds.
		newdata.setRawPhase(
			aReadBuffer.getShort(index + rawPhase) & 0xff
		);
	
		// & 0x3f keeps values in 0..63; for example byte 0xFF gives 63 and 0x41 gives 1.
		newdata.setPeakRight(
			(byte)(aReadBuffer.get(index + peakRight) & 0x3f)
		);
	
		newdata.setPeakLeft(
			(byte)(aReadBuffer.get(index + peakLeft) & 0x3f)
		);
	
		newdata.setVuRightLevel(
			(byte)(aReadBuffer.get(index + vuRightLevel) & 0x3f)
		);
	
		newdata.setVuLeftLevel(
			(byte)(aReadBuffer.get(index + vuLeftLevel) & 0x3f)
		);
	
		// Low nibble only: byte 0xA5 gives 5.
		newdata.setDolbySelect(
			(byte)(aReadBuffer.get(index + dolbySelect) & 0xf)
		);
	
		// The byte is sign-extended to int before the shift, so the & 0xf is what removes the
		// extension. Example: 0xA5 becomes 0xFFFFFFA5, >>> 4 gives 0x0FFFFFFA, and & 0xf gives 10.
		newdata.setDolbySelect2(
			(byte)(aReadBuffer.get(index + dolbySelect2) >>> 4 & 0xf)
		);
	
		// Takes bits 1..5 of the 16-bit word, a value from 0 to 31. Example: 0x003E >>> 1 is 0x1F,
		// which gives 31.
		newdata.setDialnorm1(
			(short)
			(aReadBuffer.getShort(index + (dialnorm1ProbingProperty != null ? dialnorm1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : dialnorm1)) >>> 1 & 0x1f)
		);
	
		// Takes bits 9..14, a value from 0 to 63. Example: 0x7E00 >>> 9 gives 0x3F, which is 63. A
		// negative short such as 0xFE00 yields the same 63 because the mask drops the
		// sign-extended bits.
		newdata.setProgramConfig(
			(short)
			(aReadBuffer.getShort(index + (programConfigProbingProperty != null ? programConfigProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : programConfig)) >>> 9 & 0x3f)
		);
	
		// Channel levels: clamped to 126, then halved rounding up
		newdata.setPeakCh1(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1)) & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1)) & 0xff) & 0x1)
			)
		);
	
		// Even channels take the high byte of the word. The & 0xff also strips the sign extension
		// that a negative short brings. Example word 0xC807: the high byte is 200, clamped to 126,
		// which gives 63 here; the low byte 7, used by peakCh1, gives 3 + 1 = 4.
		newdata.setPeakCh2(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2)) >>> 8 & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2)) >>> 8 & 0xff) & 0x1)
			)
		);
	
		// Odd channels take the low byte. Both operands of the sum re-read the same position with
		// the same offset, so they see the same value; the result is always in 0..63.
		newdata.setPeakCh3(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3)) & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3)) & 0xff) & 0x1)
			)
		);
	
		// Same high-byte extraction as peakCh2, from the word shared with peakCh3.
		newdata.setPeakCh4(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4)) >>> 8 & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4)) >>> 8 & 0xff) & 0x1)
			)
		);
	
		newdata.setPeakCh5(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5)) & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5)) & 0xff) & 0x1)
			)
		);
	
		newdata.setPeakCh6(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6)) >>> 8 & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6)) >>> 8 & 0xff) & 0x1)
			)
		);
	
		newdata.setPeakCh7(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7)) & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7)) & 0xff) & 0x1)
			)
		);
	
		newdata.setPeakCh8(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8)) >>> 8 & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8)) >>> 8 & 0xff) & 0x1)
			)
		);
	
		// VU channels use exactly the same clamp and round-up halving as the peak channels. A raw
		// byte of 0 stays 0 and 125 becomes 63.
		newdata.setVuCh1(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1)) & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1)) & 0xff) & 0x1)
			)
		);
	
		// High byte of the word shared with vuCh1.
		newdata.setVuCh2(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2)) >>> 8 & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2)) >>> 8 & 0xff) & 0x1)
			)
		);
	
		newdata.setVuCh3(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3)) & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3)) & 0xff) & 0x1)
			)
		);
	
		newdata.setVuCh4(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4)) >>> 8 & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4)) >>> 8 & 0xff) & 0x1)
			)
		);
	
		newdata.setVuCh5(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5)) & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5)) & 0xff) & 0x1)
			)
		);
	
		newdata.setVuCh6(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6)) >>> 8 & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6)) >>> 8 & 0xff) & 0x1)
			)
		);
	
		newdata.setVuCh7(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7)) & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7)) & 0xff) & 0x1)
			)
		);
	
		// Last channel, taking the high byte of the word shared with vuCh7.
		newdata.setVuCh8(
			(byte)
			(
				((Math.min(126, aReadBuffer.getShort(index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8)) >>> 8 & 0xff)) >>> 1)
			+ 
				(Math.min(126, aReadBuffer.getShort(index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8)) >>> 8 & 0xff) & 0x1)
			)
		);
	
					// The zero-VU calibration is applied only when the data object is not yet
					// marked recalibrated. The flag is set first, so later map() calls skip this
					// block until something clears it.
					if (!newdata.isRecalibrated()) {
						newdata.setRecalibrated(true);
						
			// The calibration is looked up by the name "zeroVuDBFS" and its value is stored as an
			// int.
			PrimitiveCalibration calibration =
				getCalibration("zeroVuDBFS");
			
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		
					}
		
	}
	
	
	/**
	 * super.reset() runs first, then each field whose property exists gets that property's initial
	 * value. Fields whose property is missing keep whatever value they already held. Initial
	 * values are stored without the masks and shifts that map() applies to raw buffer data.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
    AudioData newdata = (AudioData)data;

		ProbingProperty leftFormatProperty = (ProbingProperty)getEntity()
			.getProperty("leftFormat");
		if (leftFormatProperty != null)
			newdata.setLeftFormat((int)leftFormatProperty.getInitial());
		
		ProbingProperty rightFormatProperty = (ProbingProperty)getEntity()
			.getProperty("rightFormat");
		if (rightFormatProperty != null)
			newdata.setRightFormat((int)rightFormatProperty.getInitial());
		
		ProbingProperty phaseProperty = (ProbingProperty)getEntity()
			.getProperty("phase");
		// Applies the same scaling as map(): an initial value of 255 gives 1 and 0 gives -1.
		if (phaseProperty != null)
			newdata.setPhase(2f * phaseProperty.getInitial() / 255f - 1f);
		
		ProbingProperty rawPhaseProperty = (ProbingProperty)getEntity()
			.getProperty("rawPhase");
		// Unlike the other fields, the initial value here is passed with no cast or mask.
		if (rawPhaseProperty != null)
			newdata.setRawPhase(rawPhaseProperty.getInitial());
		
		ProbingProperty peakRightProperty = (ProbingProperty)getEntity()
			.getProperty("peakRight");
		if (peakRightProperty != null)
			newdata.setPeakRight((byte)peakRightProperty.getInitial());
		
		ProbingProperty peakLeftProperty = (ProbingProperty)getEntity()
			.getProperty("peakLeft");
		if (peakLeftProperty != null)
			newdata.setPeakLeft((byte)peakLeftProperty.getInitial());
		
		ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity()
			.getProperty("vuRightLevel");
		if (vuRightLevelProperty != null)
			newdata.setVuRightLevel((byte)vuRightLevelProperty.getInitial());
		
		ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity()
			.getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null)
			newdata.setVuLeftLevel((byte)vuLeftLevelProperty.getInitial());
		
		ProbingProperty dolbySelectProperty = (ProbingProperty)getEntity()
			.getProperty("dolbySelect");
		if (dolbySelectProperty != null)
			newdata.setDolbySelect((byte)dolbySelectProperty.getInitial());
		
		ProbingProperty dolbySelect2Property = (ProbingProperty)getEntity()
			.getProperty("dolbySelect2");
		if (dolbySelect2Property != null)
			newdata.setDolbySelect2((byte)dolbySelect2Property.getInitial());
		
		ProbingProperty dialnorm1Property = (ProbingProperty)getEntity()
			.getProperty("dialnorm1");
		// Only a narrowing cast is applied; the bit extraction used in map() is skipped because
		// the initial value is already the field's value.
		if (dialnorm1Property != null)
			newdata.setDialnorm1((short)dialnorm1Property.getInitial());
		
		ProbingProperty programConfigProperty = (ProbingProperty)getEntity()
			.getProperty("programConfig");
		if (programConfigProperty != null)
			newdata.setProgramConfig((short)programConfigProperty.getInitial());
		
		// The channel initial values go through the same clamp and round-up halving as in map().
		// Example: 9 gives 4 + 1 = 5, and 200 is clamped to 126, which gives 63.
		ProbingProperty peakCh1Property = (ProbingProperty)getEntity()
			.getProperty("peakCh1");
		if (peakCh1Property != null)
			newdata.setPeakCh1((byte)
				((Math.min(126, peakCh1Property.getInitial()) >>> 1) + (Math.min(126, peakCh1Property.getInitial()) & 0x1))
			);
		
		ProbingProperty peakCh2Property = (ProbingProperty)getEntity()
			.getProperty("peakCh2");
		if (peakCh2Property != null)
			newdata.setPeakCh2((byte)
				((Math.min(126, peakCh2Property.getInitial()) >>> 1) + (Math.min(126, peakCh2Property.getInitial()) & 0x1))
			);
		
		ProbingProperty peakCh3Property = (ProbingProperty)getEntity()
			.getProperty("peakCh3");
		if (peakCh3Property != null)
			newdata.setPeakCh3((byte)
				((Math.min(126, peakCh3Property.getInitial()) >>> 1) + (Math.min(126, peakCh3Property.getInitial()) & 0x1))
			);
		
		ProbingProperty peakCh4Property = (ProbingProperty)getEntity()
			.getProperty("peakCh4");
		if (peakCh4Property != null)
			newdata.setPeakCh4((byte)
				((Math.min(126, peakCh4Property.getInitial()) >>> 1) + (Math.min(126, peakCh4Property.getInitial()) & 0x1))
			);
		
		ProbingProperty peakCh5Property = (ProbingProperty)getEntity()
			.getProperty("peakCh5");
		if (peakCh5Property != null)
			newdata.setPeakCh5((byte)
				((Math.min(126, peakCh5Property.getInitial()) >>> 1) + (Math.min(126, peakCh5Property.getInitial()) & 0x1))
			);
		
		ProbingProperty peakCh6Property = (ProbingProperty)getEntity()
			.getProperty("peakCh6");
		if (peakCh6Property != null)
			newdata.setPeakCh6((byte)
				((Math.min(126, peakCh6Property.getInitial()) >>> 1) + (Math.min(126, peakCh6Property.getInitial()) & 0x1))
			);
		
		ProbingProperty peakCh7Property = (ProbingProperty)getEntity()
			.getProperty("peakCh7");
		if (peakCh7Property != null)
			newdata.setPeakCh7((byte)
				((Math.min(126, peakCh7Property.getInitial()) >>> 1) + (Math.min(126, peakCh7Property.getInitial()) & 0x1))
			);
		
		ProbingProperty peakCh8Property = (ProbingProperty)getEntity()
			.getProperty("peakCh8");
		if (peakCh8Property != null)
			newdata.setPeakCh8((byte)
				((Math.min(126, peakCh8Property.getInitial()) >>> 1) + (Math.min(126, peakCh8Property.getInitial()) & 0x1))
			);
		
		// VU channel initial values use the same transform; the result always fits the byte range
		// 0..63.
		ProbingProperty vuCh1Property = (ProbingProperty)getEntity()
			.getProperty("vuCh1");
		if (vuCh1Property != null)
			newdata.setVuCh1((byte)
				((Math.min(126, vuCh1Property.getInitial()) >>> 1) + (Math.min(126, vuCh1Property.getInitial()) & 0x1))
			);
		
		ProbingProperty vuCh2Property = (ProbingProperty)getEntity()
			.getProperty("vuCh2");
		if (vuCh2Property != null)
			newdata.setVuCh2((byte)
				((Math.min(126, vuCh2Property.getInitial()) >>> 1) + (Math.min(126, vuCh2Property.getInitial()) & 0x1))
			);
		
		ProbingProperty vuCh3Property = (ProbingProperty)getEntity()
			.getProperty("vuCh3");
		if (vuCh3Property != null)
			newdata.setVuCh3((byte)
				((Math.min(126, vuCh3Property.getInitial()) >>> 1) + (Math.min(126, vuCh3Property.getInitial()) & 0x1))
			);
		
		ProbingProperty vuCh4Property = (ProbingProperty)getEntity()
			.getProperty("vuCh4");
		if (vuCh4Property != null)
			newdata.setVuCh4((byte)
				((Math.min(126, vuCh4Property.getInitial()) >>> 1) + (Math.min(126, vuCh4Property.getInitial()) & 0x1))
			);
		
		ProbingProperty vuCh5Property = (ProbingProperty)getEntity()
			.getProperty("vuCh5");
		if (vuCh5Property != null)
			newdata.setVuCh5((byte)
				((Math.min(126, vuCh5Property.getInitial()) >>> 1) + (Math.min(126, vuCh5Property.getInitial()) & 0x1))
			);
		
		ProbingProperty vuCh6Property = (ProbingProperty)getEntity()
			.getProperty("vuCh6");
		if (vuCh6Property != null)
			newdata.setVuCh6((byte)
				((Math.min(126, vuCh6Property.getInitial()) >>> 1) + (Math.min(126, vuCh6Property.getInitial()) & 0x1))
			);
		
		ProbingProperty vuCh7Property = (ProbingProperty)getEntity()
			.getProperty("vuCh7");
		if (vuCh7Property != null)
			newdata.setVuCh7((byte)
				((Math.min(126, vuCh7Property.getInitial()) >>> 1) + (Math.min(126, vuCh7Property.getInitial()) & 0x1))
			);
		
		ProbingProperty vuCh8Property = (ProbingProperty)getEntity()
			.getProperty("vuCh8");
		if (vuCh8Property != null)
			newdata.setVuCh8((byte)
				((Math.min(126, vuCh8Property.getInitial()) >>> 1) + (Math.min(126, vuCh8Property.getInitial()) & 0x1))
			);
		

	}


	/**
	 * A mapper whose model property id is registered as optimized is dropped so that field is not
	 * decoded twice. All other mappers go to the superclass.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException {
		// Optimized properties are decoded directly in map()
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}

}
