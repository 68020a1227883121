/*
 * Decodes a block of audio measurements from a byte buffer into an AudioData record. The
 * constructor works out, once, where each of 28 named properties lives relative to the mapper's
 * index. It takes offsets and bit masks from the entity's probing properties, or falls back to
 * fixed offsets and logs an error. map() reads every value at this.index plus that offset, shifts
 * and masks it into range, and stores it on the shared data object; reset() writes the properties'
 * initial values using the same scaling for phase and the channel levels. Names registered as
 * optimized in the constructor make addEntityPropertyMapper() drop separate mappers for them, so
 * map() alone fills those fields.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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
 * Every instance field is final and set in the constructor, so an instance decodes the same layout
 * on each call. The Dolby group is the exception: when its probing property exists, the offset is
 * looked up again on every map() call.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

   private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);
   /**
    * Byte offset of the 32-bit word that holds leftFormat, relative to this.index. Like every
    * offset in this class it may be negative, which places the read before the index.
    */
   private final int leftFormat;
   /**
    * Applied after shifting the word right by leftFormatShift, so the mask selects the field's
    * bits counted from bit 0. The fallback value 0x3 keeps two bits.
    */
   private final long leftFormatMask;
   private final int leftFormatShift;
   /**
    * rightFormat has the same offset, mask and shift triple as leftFormat. With the fallback
    * values both fields read one shared word, and rightFormat sits two bits higher.
    */
   private final int rightFormat;
   private final long rightFormatMask;
   private final int rightFormatShift;
   /**
    * Plain offsets for the remaining non-Dolby fields. Each is read with a width and mask written
    * into map() itself, not taken from the property's mask object.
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
    * Each Dolby field pairs its probing property with an offset fixed at construction. The
    * property is null when the entity lacks it, and map() uses the int only in that case.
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
    * The super call comes first because the lookups below go through getEntity(). A missing
    * property only logs an error and assigns a fallback, so construction carries on. Each if/else
    * must assign in both branches, since the fields are final; a new property added here needs the
    * same shape.
    */
   public VideoDataAudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
	  super(theOID, aEntity, aIndex, aValue);
	  if (log.isDebugEnabled())
		 log.debug("At index " + aIndex + "; created mapper " + VideoDataAudioDataMapper.class.getName() + " with " + "OID=" + theOID);

	   // The Dolby fields keep the whole property object because map() asks it for an offset per
	   // call through getDolbyEOffsetIndex(). For one the entity lacks, map() reads at its fixed
	   // fallback offset instead.
	   dialnorm1ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("dialnorm1");
	   programConfigProbingProperty = (ProbingProperty) getEntity().getProbingProperty("programConfig");
	   // The channel properties come in pairs that share one 16-bit word. map() takes odd-numbered
	   // channels from its low byte and even-numbered channels from its high byte.
	   peakCh1ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("peakCh1");
	   peakCh2ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("peakCh2");
	   peakCh3ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("peakCh3");
	   peakCh4ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("peakCh4");
	   peakCh5ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("peakCh5");
	   peakCh6ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("peakCh6");
	   peakCh7ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("peakCh7");
	   peakCh8ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("peakCh8");
	   vuCh1ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("vuCh1");
	   vuCh2ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("vuCh2");
	   vuCh3ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("vuCh3");
	   vuCh4ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("vuCh4");
	   vuCh5ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("vuCh5");
	   vuCh6ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("vuCh6");
	   vuCh7ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("vuCh7");
	   vuCh8ProbingProperty = (ProbingProperty) getEntity().getProbingProperty("vuCh8");

		   // For the non-Dolby properties only the offset, and for the two format fields the mask
		   // and shift, are kept; the property object itself is not stored.
		   ProbingProperty prop = (ProbingProperty) getEntity().getProbingProperty("leftFormat");
		   if (prop != null) {

			  leftFormat = prop.getOffset();
			  // getShiftedMask and getFirstBitIndex feed map()'s expression (word >>> shift) &
			  // mask, so the two values must describe the same bit field.
			  leftFormatMask = prop.getMaskObject().getShiftedMask();
			  leftFormatShift = prop.getMaskObject().getFirstBitIndex();

		   }
		   else { // fall back to a hardcoded offset

			  // Fallback is the 32-bit word 24 bytes before the index, bits 20 and 21. For
			  // example, a word of 0x00300000 shifts right by 20 to 0x3 and masks to format 3.
			  leftFormat = -24;
			  leftFormatMask = 0x00000003;
			  leftFormatShift = 20;
			  log.error("Property for leftFormat is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("rightFormat");
		   if (prop != null) {

			  rightFormat = prop.getOffset();
			  rightFormatMask = prop.getMaskObject().getShiftedMask();
			  rightFormatShift = prop.getMaskObject().getFirstBitIndex();

		   }
		   else { // fall back to a hardcoded offset

			  // Shares leftFormat's fallback word but takes bits 22 and 23. For a word of
			  // 0x00C00000, rightFormat reads 3 while leftFormat reads (0xC & 3) = 0.
			  rightFormat = -24;
			  rightFormatMask = 0x00000003;
			  rightFormatShift = 22;
			  log.error("Property for rightFormat is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("phase");
		   if (prop != null) {

			  phase = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  phase = 0;
			  log.error("Property for phase is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("rawPhase");
		   if (prop != null) {

			  rawPhase = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  // An offset of -1 puts the 16-bit read one byte before the index. map() then keeps
			  // only the low eight bits of the value it reads there.
			  rawPhase = -1;
			  log.error("Property for rawPhase is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakRight");
		   if (prop != null) {

			  peakRight = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  // The peak and VU levels fall back to adjacent single bytes: 13 and 14 for peakRight
			  // and peakLeft, and 29 and 30 for vuRightLevel and vuLeftLevel.
			  peakRight = 13;
			  log.error("Property for peakRight is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakLeft");
		   if (prop != null) {

			  peakLeft = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  peakLeft = 14;
			  log.error("Property for peakLeft is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuRightLevel");
		   if (prop != null) {

			  vuRightLevel = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuRightLevel = 29;
			  log.error("Property for vuRightLevel is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuLeftLevel");
		   if (prop != null) {

			  vuLeftLevel = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuLeftLevel = 30;
			  log.error("Property for vuLeftLevel is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("dolbySelect");
		   if (prop != null) {

			  dolbySelect = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  // dolbySelect and dolbySelect2 share fallback byte 84. map() takes the low nibble
			  // for the first and the high nibble for the second.
			  dolbySelect = 84;
			  log.error("Property for dolbySelect is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("dolbySelect2");
		   if (prop != null) {

			  dolbySelect2 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  dolbySelect2 = 84;
			  log.error("Property for dolbySelect2 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("dialnorm1");
		   if (prop != null) {

			  dialnorm1 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  // dialnorm1 and programConfig share the 16-bit word at 46. map() takes bits 1 to 5
			  // of it for dialnorm1 and bits 9 to 14 for programConfig.
			  dialnorm1 = 46;
			  log.error("Property for dialnorm1 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("programConfig");
		   if (prop != null) {

			  programConfig = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  programConfig = 46;
			  log.error("Property for programConfig is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakCh1");
		   if (prop != null) {

			  peakCh1 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  // Channel fallbacks step two bytes per pair: channels 1 and 2 at 48, 3 and 4 at 50,
			  // 5 and 6 at 52, and 7 and 8 at 54. The VU channels continue the same way from 56 to
			  // 62.
			  peakCh1 = 48;
			  log.error("Property for peakCh1 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakCh2");
		   if (prop != null) {

			  peakCh2 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  peakCh2 = 48;
			  log.error("Property for peakCh2 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakCh3");
		   if (prop != null) {

			  peakCh3 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  peakCh3 = 50;
			  log.error("Property for peakCh3 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakCh4");
		   if (prop != null) {

			  peakCh4 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  peakCh4 = 50;
			  log.error("Property for peakCh4 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakCh5");
		   if (prop != null) {

			  peakCh5 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  peakCh5 = 52;
			  log.error("Property for peakCh5 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakCh6");
		   if (prop != null) {

			  peakCh6 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  peakCh6 = 52;
			  log.error("Property for peakCh6 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakCh7");
		   if (prop != null) {

			  peakCh7 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  peakCh7 = 54;
			  log.error("Property for peakCh7 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("peakCh8");
		   if (prop != null) {

			  peakCh8 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  peakCh8 = 54;
			  log.error("Property for peakCh8 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuCh1");
		   if (prop != null) {

			  vuCh1 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuCh1 = 56;
			  log.error("Property for vuCh1 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuCh2");
		   if (prop != null) {

			  vuCh2 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuCh2 = 56;
			  log.error("Property for vuCh2 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuCh3");
		   if (prop != null) {

			  vuCh3 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuCh3 = 58;
			  log.error("Property for vuCh3 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuCh4");
		   if (prop != null) {

			  vuCh4 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuCh4 = 58;
			  log.error("Property for vuCh4 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuCh5");
		   if (prop != null) {

			  vuCh5 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuCh5 = 60;
			  log.error("Property for vuCh5 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuCh6");
		   if (prop != null) {

			  vuCh6 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuCh6 = 60;
			  log.error("Property for vuCh6 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuCh7");
		   if (prop != null) {

			  vuCh7 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuCh7 = 62;
			  log.error("Property for vuCh7 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

		   prop = (ProbingProperty) getEntity().getProbingProperty("vuCh8");
		   if (prop != null) {

			  vuCh8 = prop.getOffset();

		   }
		   else { // fall back to a hardcoded offset

			  vuCh8 = 62;
			  log.error("Property for vuCh8 is null for mapper " + this.getURI()); //$NON-NLS-1$

		   }

	   // This list must match the fields that map() decodes. addEntityPropertyMapper() skips only
	   // the names registered here, so a property decoded in map() but left off this list would
	   // not be skipped there. These lookups use getProperty, not getProbingProperty.
	   this.addOptimizedProperty(aEntity.getProperty("leftFormat"));
	   this.addOptimizedProperty(aEntity.getProperty("rightFormat"));
	   this.addOptimizedProperty(aEntity.getProperty("phase"));
	   this.addOptimizedProperty(aEntity.getProperty("rawPhase"));
	   this.addOptimizedProperty(aEntity.getProperty("peakRight"));
	   this.addOptimizedProperty(aEntity.getProperty("peakLeft"));
	   this.addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
	   this.addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
	   this.addOptimizedProperty(aEntity.getProperty("dolbySelect"));
	   this.addOptimizedProperty(aEntity.getProperty("dolbySelect2"));
	   this.addOptimizedProperty(aEntity.getProperty("dialnorm1"));
	   this.addOptimizedProperty(aEntity.getProperty("programConfig"));
	   this.addOptimizedProperty(aEntity.getProperty("peakCh1"));
	   this.addOptimizedProperty(aEntity.getProperty("peakCh2"));
	   this.addOptimizedProperty(aEntity.getProperty("peakCh3"));
	   this.addOptimizedProperty(aEntity.getProperty("peakCh4"));
	   this.addOptimizedProperty(aEntity.getProperty("peakCh5"));
	   this.addOptimizedProperty(aEntity.getProperty("peakCh6"));
	   this.addOptimizedProperty(aEntity.getProperty("peakCh7"));
	   this.addOptimizedProperty(aEntity.getProperty("peakCh8"));
	   this.addOptimizedProperty(aEntity.getProperty("vuCh1"));
	   this.addOptimizedProperty(aEntity.getProperty("vuCh2"));
	   this.addOptimizedProperty(aEntity.getProperty("vuCh3"));
	   this.addOptimizedProperty(aEntity.getProperty("vuCh4"));
	   this.addOptimizedProperty(aEntity.getProperty("vuCh5"));
	   this.addOptimizedProperty(aEntity.getProperty("vuCh6"));
	   this.addOptimizedProperty(aEntity.getProperty("vuCh7"));
	   this.addOptimizedProperty(aEntity.getProperty("vuCh8"));

   }

	/**
	 * Decodes one record starting at this.index, and this.data must be an AudioData. Each index
	 * plus offset needs room for its read width of 4, 2 or 1 bytes, or ByteBuffer throws
	 * IndexOutOfBoundsException. All reads are absolute, so the buffer's position never moves and
	 * repeated reads at one offset see the same bytes. Multi-byte reads follow the buffer's byte
	 * order.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		AudioData newdata = (AudioData) this.data;

		// The timestamp is stored before any buffer read, so it is already on the record if a
		// later read throws.
		newdata.setTimestamp(timestamp);

		// Now populate the model based on the data from the buffer

		newdata.setLeftFormat((int)((aReadBuffer.getInt(this.index + leftFormat) >>> leftFormatShift) & leftFormatMask));
		// The unsigned shift >>> keeps a set sign bit in the word out of the result; only the bits
		// under the mask remain, and the mask is narrow enough for the int cast.
		newdata.setRightFormat((int)((aReadBuffer.getInt(this.index + rightFormat) >>> rightFormatShift) & rightFormatMask));
		// Maps the unsigned byte 0..255 onto -1..1. A byte of 0 gives -1 and 255 gives 1. 128
		// gives 256/255 - 1, about 0.0039, and 127 gives about -0.0039, so no byte lands exactly
		// on 0.
		newdata.setPhase((((float) (aReadBuffer.get(this.index + phase) & 0xFF)) * 2) / 255 - 1);
		// Only the low eight bits of the 16-bit value survive. Which buffer byte that is depends
		// on the buffer's byte order.
		newdata.setRawPhase(aReadBuffer.getShort(this.index + rawPhase) & 0xFF);
		// The 0x3F mask keeps six bits, so these four levels range from 0 to 63 whatever the top
		// two bits hold. For example, a byte of 0xFF gives 63.
		newdata.setPeakRight((byte)(aReadBuffer.get(this.index + peakRight) & 0x3F));
		newdata.setPeakLeft((byte)(aReadBuffer.get(this.index + peakLeft) & 0x3F));
		newdata.setVuRightLevel((byte)(aReadBuffer.get(this.index + vuRightLevel) & 0x3F));
		newdata.setVuLeftLevel((byte)(aReadBuffer.get(this.index + vuLeftLevel) & 0x3F));
		// The low nibble is taken here and the high nibble on the next line, so a byte of 0xA5
		// gives dolbySelect 5 and dolbySelect2 0xA. The >>> 4 shifts the sign-extended int, but
		// the 0xF mask drops the extension bits.
		newdata.setDolbySelect((byte)(aReadBuffer.get(this.index + dolbySelect) & 0xF));
		newdata.setDolbySelect2((byte)((aReadBuffer.get(this.index + dolbySelect2) >>> 4) & 0xF));

		// With the probing property present, the offset comes from
		// getOffset(newdata.getDolbyEOffsetIndex()), keyed by the index stored on the data object,
		// so the location can change between calls. Bits 1 to 5 are kept: a word of 0x003E shifts
		// to 0x1F and gives 31.
		newdata.setDialnorm1( (short)(((short)(aReadBuffer.getShort(this.index +
		  (dialnorm1ProbingProperty != null ? dialnorm1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : dialnorm1)) >>> 1) & 0x1F)) );
		// Takes the six bits from 9 to 14 of the word. For example, 0x7E00 shifted right by 9
		// gives 0x3F, which is 63.
		newdata.setProgramConfig( (short)(((short)(aReadBuffer.getShort(this.index +
		  (programConfigProbingProperty != null ? programConfigProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : programConfig)) >>> 9) & 0x3F)) );
		// Odd-numbered channels take the low byte of the word. That byte is capped at 126, then
		// halved with rounding up as (v >>> 1) + (v & 1). So 7 gives 3 + 1 = 4, and 200 is capped
		// to 126 and gives 63, which keeps every result between 0 and 63. The word is read twice
		// at the same offset, once for each term.
		newdata.setPeakCh1( (byte)((byte)((Math.min(126,
		  aReadBuffer.getShort(this.index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1)) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  aReadBuffer.getShort(this.index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1)) & 0xFF) & 1) ));
		// Even-numbered channels shift right by 8 before the 0xFF mask. The mask also strips the
		// short's sign extension, so a word of 0x8A00 yields byte 0x8A = 138, which is capped to
		// 126 and gives 63.
		newdata.setPeakCh2( (byte)((byte)((Math.min(126,
		  (aReadBuffer.getShort(this.index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2)) >>> 8) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  (aReadBuffer.getShort(this.index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2)) >>> 8) & 0xFF) & 1) ));
		newdata.setPeakCh3( (byte)((byte)((Math.min(126,
		  aReadBuffer.getShort(this.index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3)) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  aReadBuffer.getShort(this.index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3)) & 0xFF) & 1) ));
		newdata.setPeakCh4( (byte)((byte)((Math.min(126,
		  (aReadBuffer.getShort(this.index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4)) >>> 8) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  (aReadBuffer.getShort(this.index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4)) >>> 8) & 0xFF) & 1) ));
		newdata.setPeakCh5( (byte)((byte)((Math.min(126,
		  aReadBuffer.getShort(this.index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5)) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  aReadBuffer.getShort(this.index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5)) & 0xFF) & 1) ));
		newdata.setPeakCh6( (byte)((byte)((Math.min(126,
		  (aReadBuffer.getShort(this.index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6)) >>> 8) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  (aReadBuffer.getShort(this.index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6)) >>> 8) & 0xFF) & 1) ));
		newdata.setPeakCh7( (byte)((byte)((Math.min(126,
		  aReadBuffer.getShort(this.index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7)) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  aReadBuffer.getShort(this.index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7)) & 0xFF) & 1) ));
		newdata.setPeakCh8( (byte)((byte)((Math.min(126,
		  (aReadBuffer.getShort(this.index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8)) >>> 8) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  (aReadBuffer.getShort(this.index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8)) >>> 8) & 0xFF) & 1) ));
		// The VU channels use the same low/high byte pairing, cap at 126 and round-up halving as
		// the peak channels, so they share the 0 to 63 range.
		newdata.setVuCh1( (byte)((byte)((Math.min(126,
		  aReadBuffer.getShort(this.index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1)) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  aReadBuffer.getShort(this.index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1)) & 0xFF) & 1) ));
		newdata.setVuCh2( (byte)((byte)((Math.min(126,
		  (aReadBuffer.getShort(this.index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2)) >>> 8) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  (aReadBuffer.getShort(this.index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2)) >>> 8) & 0xFF) & 1) ));
		newdata.setVuCh3( (byte)((byte)((Math.min(126,
		  aReadBuffer.getShort(this.index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3)) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  aReadBuffer.getShort(this.index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3)) & 0xFF) & 1) ));
		newdata.setVuCh4( (byte)((byte)((Math.min(126,
		  (aReadBuffer.getShort(this.index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4)) >>> 8) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  (aReadBuffer.getShort(this.index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4)) >>> 8) & 0xFF) & 1) ));
		newdata.setVuCh5( (byte)((byte)((Math.min(126,
		  aReadBuffer.getShort(this.index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5)) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  aReadBuffer.getShort(this.index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5)) & 0xFF) & 1) ));
		newdata.setVuCh6( (byte)((byte)((Math.min(126,
		  (aReadBuffer.getShort(this.index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6)) >>> 8) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  (aReadBuffer.getShort(this.index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6)) >>> 8) & 0xFF) & 1) ));
		newdata.setVuCh7( (byte)((byte)((Math.min(126,
		  aReadBuffer.getShort(this.index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7)) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  aReadBuffer.getShort(this.index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7)) & 0xFF) & 1) ));
		newdata.setVuCh8( (byte)((byte)((Math.min(126,
		  (aReadBuffer.getShort(this.index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8)) >>> 8) & 0xFF)) >>> 1) +
		  (byte)(Math.min(126,
		  (aReadBuffer.getShort(this.index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8)) >>> 8) & 0xFF) & 1) ));

		// Update zero_vu_dbfs here
		if (!newdata.isRecalibrated()) {

			// The flag is set before the calibration is read. This block therefore runs once, and
			// later calls keep the stored zeroVuDBFS until the flag on the data object is cleared
			// again.
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
			// Both the calibration and its value are dereferenced directly, so getCalibration must
			// return a calibration with a value for "zeroVuDBFS". The value is narrowed to an int
			// with intValue().
			newdata.setZeroVuDBFS(calibration.getValue().intValue());

		}

	}

	/**
	 * Calls super.reset first, then overwrites each field whose property the entity has with that
	 * property's initial value. Fields whose property is missing keep whatever super.reset left.
	 * leftFormat, rightFormat and rawPhase take the initial value as it is, without map()'s shift
	 * and mask. Each lookup result is cast to ProbingProperty.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);

		AudioData newdata = (AudioData) this.data;

		ProbingProperty prop = (ProbingProperty) getEntity().getProperty("leftFormat");
		if (prop != null) {
			newdata.setLeftFormat(prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("rightFormat");
		if (prop != null) {
			newdata.setRightFormat(prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("phase");
		if (prop != null) {
			// Uses the same -1..1 scaling as map(): an initial value of 0 gives -1 and 255 gives
			// 1.
			newdata.setPhase(((float) prop.getInitial() * 2) / 255 - 1);
		}

		prop = (ProbingProperty) getEntity().getProperty("rawPhase");
		if (prop != null) {
			newdata.setRawPhase(prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("peakRight");
		if (prop != null) {
			// Only the byte cast narrows the initial value here, keeping its low eight bits; map()
			// also applies a 0x3F mask at this step.
			newdata.setPeakRight((byte) prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("peakLeft");
		if (prop != null) {
			newdata.setPeakLeft((byte) prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("vuRightLevel");
		if (prop != null) {
			newdata.setVuRightLevel((byte) prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
		if (prop != null) {
			newdata.setVuLeftLevel((byte) prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("dolbySelect");
		if (prop != null) {
			newdata.setDolbySelect((byte) prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("dolbySelect2");
		if (prop != null) {
			newdata.setDolbySelect2((byte) prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("dialnorm1");
		if (prop != null) {
			// The short cast narrows the initial value, and the bit extraction that map() performs
			// is not applied.
			newdata.setDialnorm1((short) prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("programConfig");
		if (prop != null) {
			newdata.setProgramConfig((short) prop.getInitial());
		}

		prop = (ProbingProperty) getEntity().getProperty("peakCh1");
		if (prop != null) {
			// Applies the same cap and round-up halving as map(). An initial value of 9 gives 4 +
			// 1 = 5, and any initial above 126 gives 63.
			newdata.setPeakCh1((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("peakCh2");
		if (prop != null) {
			newdata.setPeakCh2((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("peakCh3");
		if (prop != null) {
			newdata.setPeakCh3((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("peakCh4");
		if (prop != null) {
			newdata.setPeakCh4((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("peakCh5");
		if (prop != null) {
			newdata.setPeakCh5((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("peakCh6");
		if (prop != null) {
			newdata.setPeakCh6((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("peakCh7");
		if (prop != null) {
			newdata.setPeakCh7((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("peakCh8");
		if (prop != null) {
			newdata.setPeakCh8((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("vuCh1");
		if (prop != null) {
			// The VU channels repeat the peak channels' conversion; both must stay in step with
			// the matching lines in map().
			newdata.setVuCh1((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("vuCh2");
		if (prop != null) {
			newdata.setVuCh2((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("vuCh3");
		if (prop != null) {
			newdata.setVuCh3((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("vuCh4");
		if (prop != null) {
			newdata.setVuCh4((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("vuCh5");
		if (prop != null) {
			newdata.setVuCh5((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("vuCh6");
		if (prop != null) {
			newdata.setVuCh6((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("vuCh7");
		if (prop != null) {
			newdata.setVuCh7((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

		prop = (ProbingProperty) getEntity().getProperty("vuCh8");
		if (prop != null) {
			newdata.setVuCh8((byte) (
			  (byte)(Math.min(126, prop.getInitial()) >>> 1) +
			  (byte)(Math.min(126, prop.getInitial()) & 1) ));
		}

	}

	/**
	 * Filters by model property id. A mapper whose id isOptimizedProperty() accepts is dropped
	 * with no error or log entry, and every other mapper is passed to the parent unchanged.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

		// Optimized properties are read directly in map(), so they get no separate property mapper
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			return;
		else
			super.addEntityPropertyMapper(aPropertyMapper);

	}

}
