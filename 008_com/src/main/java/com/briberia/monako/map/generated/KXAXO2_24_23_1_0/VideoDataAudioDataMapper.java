/*
 * Decodes one audio record from a byte buffer into the AudioData entity held by the mapper. The
 * constructor resolves, once, the byte offset and bit layout of each audio property from the
 * entity's probing properties. For any property that is missing, it substitutes fixed fallback
 * values and logs an error. map then reads each field at index plus its offset, masks or shifts
 * out the bits it needs, scales phase, reduces channel levels, and stamps the record with the
 * timestamp and the zeroVuDBFS calibration. reset writes configured initial values through the
 * same scaling. Decoded properties are registered as optimized, and addEntityPropertyMapper drops
 * separate mappers for them.
 */
package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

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
 * Every field is final and set only in the constructor, so the buffer layout is fixed for the
 * mapper's lifetime; map and reset only write into the inherited data object.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

	/**
	 * Byte offsets added to the inherited index, one per decoded property; for the eighteen
	 * properties that also have a ProbingProperty field below, map uses the int only when that
	 * property is null, otherwise it asks the property for an offset per offset index.
	 */
	private final int peakRight,peakLeft,programConfig,vuLeftLevel,phase,vuRightLevel,dolbySelect,
		peakCh3,peakCh5,vuCh8,peakCh2,vuCh6,peakCh7,vuCh3,peakCh8,peakCh1,vuCh5,vuCh4,dialnorm1,peakCh4,peakCh6
		,vuCh1,vuCh7,vuCh2,dolbySelect2,leftFormat,rightFormat;

	/**
	 * Applied after shifting right by the matching shift, so the mask must cover bits counted from
	 * bit 0 of the shifted value; the fallback 3L keeps two bits.
	 */
	private final long leftFormatMask,rightFormatMask;
	/**
	 * How far the four-byte read is shifted right before masking, taken from the mask's first bit
	 * index when the property exists.
	 */
	private final int leftFormatShift,rightFormatShift;

	/**
	 * Kept so map can fetch an offset for the data's current offset index; each is null when the
	 * entity lacks the property, which makes probedOffset return the int fallback instead.
	 */
	private final ProbingProperty peakCh3ProbingProperty, peakCh5ProbingProperty, vuCh8ProbingProperty, programConfigProbingProperty,
		peakCh2ProbingProperty, vuCh6ProbingProperty, peakCh7ProbingProperty, vuCh3ProbingProperty, peakCh8ProbingProperty,
		peakCh1ProbingProperty, vuCh5ProbingProperty, vuCh4ProbingProperty, dialnorm1ProbingProperty, peakCh4ProbingProperty, peakCh6ProbingProperty
		,vuCh1ProbingProperty, vuCh7ProbingProperty, vuCh2ProbingProperty;

	final static private Log log = LogFactory.getLog( VideoDataAudioDataMapper.class );



	/**
	 * A missing property never aborts construction. Each one falls back to a fixed offset, and the
	 * two format fields also fall back to a fixed mask and shift. Each fallback is reported by an
	 * error log line naming the mapper URI.
	 */
	public VideoDataAudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {

		// getEntity and getURI, used throughout the constructor, come from the superclass
		// initialised here.
		super(theOID, aEntity, aIndex, aValue);
		// Guarded so the concatenated message is built only when debug logging is enabled.
		if (log.isDebugEnabled())
			log.debug("At index "+aIndex+"; created mapper "+VideoDataAudioDataMapper.class.getName()+" with OID="+theOID);

		// Raw probing properties are stored for the channel levels, programConfig and dialnorm1,
		// because their offsets depend on the data's offset index at map time; any of these may be
		// null.
		peakCh3ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("peakCh3"));
		peakCh5ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("peakCh5"));
		vuCh8ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("vuCh8"));
		programConfigProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("programConfig"));
		peakCh2ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("peakCh2"));
		vuCh6ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("vuCh6"));
		peakCh7ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("peakCh7"));
		vuCh3ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("vuCh3"));
		peakCh8ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("peakCh8"));
		peakCh1ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("peakCh1"));
		vuCh5ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("vuCh5"));
		vuCh4ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("vuCh4"));
		dialnorm1ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("dialnorm1"));
		peakCh4ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("peakCh4"));
		peakCh6ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("peakCh6"));
		vuCh1ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("vuCh1"));
		vuCh7ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("vuCh7"));
		vuCh2ProbingProperty = ((ProbingProperty)getEntity().getProbingProperty("vuCh2"));

		// Second pass resolves a plain offset for every property; a non-null result that is not a
		// ProbingProperty would make the cast throw ClassCastException.
		ProbingProperty prop;
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuLeftLevel"));
		if(prop!=null)
			vuLeftLevel = prop.getOffset();
		else{
			// A null property still yields a working mapper, so this error line is the only sign
			// that the fixed layout is being used.
			vuLeftLevel = 30;
			log.error("Property for vuLeftLevel is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("dolbySelect2"));
		if(prop!=null)
			dolbySelect2 = prop.getOffset();
		else{
			dolbySelect2 = 84;
			log.error("Property for dolbySelect2 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("rightFormat"));
		// Offset, shifted mask and first bit index all come from the same property, so they
		// describe one field of the four-byte word.
		if(prop!=null){
			rightFormat = prop.getOffset();
			rightFormatMask = prop.getMaskObject().getShiftedMask();
			rightFormatShift = prop.getMaskObject().getFirstBitIndex();
		}
		else{
			// The negative fallback is added to index like any other offset, so the four-byte read
			// starts 24 bytes before index; shift 22 and mask 3 then select bits 22 and 23.
			rightFormat = -24;
			rightFormatMask = 3L;
			rightFormatShift = 22;
			log.error("Property for rightFormat is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakRight"));
		if(prop!=null)
			peakRight = prop.getOffset();
		else{
			peakRight = 13;
			log.error("Property for peakRight is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakLeft"));
		if(prop!=null)
			peakLeft = prop.getOffset();
		else{
			peakLeft = 14;
			log.error("Property for peakLeft is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("phase"));
		if(prop!=null)
			phase = prop.getOffset();
		else{
			// Phase falls back to offset 0, the byte at index itself.
			phase = 0;
			log.error("Property for phase is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuRightLevel"));
		if(prop!=null)
			vuRightLevel = prop.getOffset();
		else{
			vuRightLevel = 29;
			log.error("Property for vuRightLevel is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("dolbySelect"));
		if(prop!=null)
			dolbySelect = prop.getOffset();
		else{
			// Shares fallback offset 84 with dolbySelect2; map takes the low nibble of that byte
			// for dolbySelect and the high nibble for dolbySelect2.
			dolbySelect = 84;
			log.error("Property for dolbySelect is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("leftFormat"));
		if(prop!=null){
			leftFormat = prop.getOffset();
			leftFormatMask = prop.getMaskObject().getShiftedMask();
			leftFormatShift = prop.getMaskObject().getFirstBitIndex();
		}
		else{
			leftFormat = -24;
			leftFormatMask = 3L;
			// With fallbacks, leftFormat reads the same int as rightFormat but takes bits 20 and
			// 21 instead of 22 and 23.
			leftFormatShift = 20;
			log.error("Property for leftFormat is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakCh3"));
		if(prop!=null)
			peakCh3 = prop.getOffset();
		else{
			// Channel-level fallbacks come in pairs sharing one short: peakCh3 and peakCh4 both
			// use 50, with map taking the odd channel from the low byte and the even channel from
			// the high byte; 48, 52 and 54 work the same for peaks, 56 to 62 for VU levels.
			peakCh3 = 50;
			log.error("Property for peakCh3 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakCh5"));
		if(prop!=null)
			peakCh5 = prop.getOffset();
		else{
			peakCh5 = 52;
			log.error("Property for peakCh5 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuCh8"));
		if(prop!=null)
			vuCh8 = prop.getOffset();
		else{
			vuCh8 = 62;
			log.error("Property for vuCh8 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("programConfig"));
		if(prop!=null)
			programConfig = prop.getOffset();
		else{
			// programConfig and dialnorm1 both fall back to offset 46 and read different bits of
			// that short: bits 9 to 14 and bits 1 to 5.
			programConfig = 46;
			log.error("Property for programConfig is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakCh2"));
		if(prop!=null)
			peakCh2 = prop.getOffset();
		else{
			peakCh2 = 48;
			log.error("Property for peakCh2 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuCh6"));
		if(prop!=null)
			vuCh6 = prop.getOffset();
		else{
			vuCh6 = 60;
			log.error("Property for vuCh6 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakCh7"));
		if(prop!=null)
			peakCh7 = prop.getOffset();
		else{
			peakCh7 = 54;
			log.error("Property for peakCh7 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuCh3"));
		if(prop!=null)
			vuCh3 = prop.getOffset();
		else{
			vuCh3 = 58;
			log.error("Property for vuCh3 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakCh8"));
		if(prop!=null)
			peakCh8 = prop.getOffset();
		else{
			peakCh8 = 54;
			log.error("Property for peakCh8 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakCh1"));
		if(prop!=null)
			peakCh1 = prop.getOffset();
		else{
			peakCh1 = 48;
			log.error("Property for peakCh1 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuCh5"));
		if(prop!=null)
			vuCh5 = prop.getOffset();
		else{
			vuCh5 = 60;
			log.error("Property for vuCh5 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuCh4"));
		if(prop!=null)
			vuCh4 = prop.getOffset();
		else{
			vuCh4 = 58;
			log.error("Property for vuCh4 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("dialnorm1"));
		if(prop!=null)
			dialnorm1 = prop.getOffset();
		else{
			dialnorm1 = 46;
			log.error("Property for dialnorm1 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakCh4"));
		if(prop!=null)
			peakCh4 = prop.getOffset();
		else{
			peakCh4 = 50;
			log.error("Property for peakCh4 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("peakCh6"));
		if(prop!=null)
			peakCh6 = prop.getOffset();
		else{
			peakCh6 = 52;
			log.error("Property for peakCh6 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuCh1"));
		if(prop!=null)
			vuCh1 = prop.getOffset();
		else{
			vuCh1 = 56;
			log.error("Property for vuCh1 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuCh7"));
		if(prop!=null)
			vuCh7 = prop.getOffset();
		else{
			vuCh7 = 62;
			log.error("Property for vuCh7 is null for mapper " + getURI());
		}
		prop = ((ProbingProperty)getEntity().getProbingProperty("vuCh2"));
		if(prop!=null)
			vuCh2 = prop.getOffset();
		else{
			vuCh2 = 56;
			log.error("Property for vuCh2 is null for mapper " + getURI());
		}
		
		// Registering every decoded property as optimized makes addEntityPropertyMapper below drop
		// separate property mappers for them; this list names the same properties map writes.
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
	 * All reads use absolute positions, so the buffer's position is left unchanged. If index plus
	 * an offset leaves fewer than 1, 2 or 4 bytes before the limit, ByteBuffer throws
	 * IndexOutOfBoundsException. Short and int reads follow the buffer's byte order.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// data is inherited and must hold an AudioData, or this cast throws ClassCastException.
		AudioData newdata = (AudioData) data;
		newdata.setTimestamp(timestamp);

		// Keeps the low six bits, range 0 to 63: byte 0xC5 widens to 0xFFFFFFC5 and masks to 5.
		newdata.setVuLeftLevel((byte)((int)aReadBuffer.get(index+vuLeftLevel) & 0x3F));
		// Upper nibble: byte 0xA7 widens to 0xFFFFFFA7, >>>4 gives 0x0FFFFFFA and & 0x0F gives 10,
		// so sign extension never reaches the result.
		newdata.setDolbySelect2((byte)((int)aReadBuffer.get(index+dolbySelect2) >>> 4 & 0x0F));
		// Precedence makes this (int >>> shift) & mask; with the fallbacks, int 0x00C00000 >>> 22
		// is 3 and & 3 keeps 3.
		newdata.setRightFormat((int)((int)aReadBuffer.getInt(index+rightFormat) >>> rightFormatShift & (int)rightFormatMask));
		// Same six-bit mask as the VU levels: byte 0x7F gives 63, the largest possible value.
		newdata.setPeakRight((byte)((int)aReadBuffer.get(index+peakRight) & 0x3F));
		newdata.setPeakLeft((byte)((int)aReadBuffer.get(index+peakLeft) & 0x3F));
		// raw byte 0..255 scaled to -1..1
		newdata.setPhase(( (aReadBuffer.get(index+phase)&0xFF) * 2f / 255f ) - 1f);
		newdata.setVuRightLevel((byte)((int)aReadBuffer.get(index+vuRightLevel) & 0x3F));
		// Low nibble of the byte at dolbySelect, range 0 to 15.
		newdata.setDolbySelect((byte)((int)aReadBuffer.get(index+dolbySelect) & 0x0F));
		newdata.setLeftFormat((int)((int)aReadBuffer.getInt(index+leftFormat) >>> leftFormatShift & (int)leftFormatMask));
		// channel levels: clamped to 126, then halved rounding up
		newdata.setPeakCh3((byte)(   ( ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(peakCh3ProbingProperty, peakCh3, newdata.getDolbyEOffsetIndex()))&0xFF)))>>>1 ) + ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(peakCh3ProbingProperty, peakCh3, newdata.getDolbyEOffsetIndex()))&0xFF))&0x1)));
		newdata.setPeakCh5((byte)(   ( ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(peakCh5ProbingProperty, peakCh5, newdata.getDolbyEOffsetIndex()))&0xFF)))>>>1 ) + ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(peakCh5ProbingProperty, peakCh5, newdata.getDolbyEOffsetIndex()))&0xFF))&0x1)));
		// High-byte variant: getShort sign-extends, so 0x8A05 becomes 0xFFFF8A05; >>>8 and & 0xFF
		// leave 0x8A, which is 138, clamped to 126 and reduced to 63.
		newdata.setVuCh8((byte)(   ( ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(vuCh8ProbingProperty, vuCh8, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF)))>>>1 ) + ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(vuCh8ProbingProperty, vuCh8, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF))&0x1)));
		// Six bits starting at bit 9: short 0x7E00 >>> 9 is 63, and the mask drops any
		// sign-extended bits.
		newdata.setProgramConfig((short)((int)aReadBuffer.getShort(index+probedOffset(programConfigProbingProperty, programConfig, newdata.getDolbyEOffsetIndex())) >>> 9 & 0x3F));
		newdata.setPeakCh2((byte)(   ( ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(peakCh2ProbingProperty, peakCh2, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF)))>>>1 ) + ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(peakCh2ProbingProperty, peakCh2, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF))&0x1)));
		newdata.setVuCh6((byte)(   ( ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(vuCh6ProbingProperty, vuCh6, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF)))>>>1 ) + ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(vuCh6ProbingProperty, vuCh6, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF))&0x1)));
		newdata.setPeakCh7((byte)(   ( ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(peakCh7ProbingProperty, peakCh7, newdata.getDolbyEOffsetIndex()))&0xFF)))>>>1 ) + ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(peakCh7ProbingProperty, peakCh7, newdata.getDolbyEOffsetIndex()))&0xFF))&0x1)));
		newdata.setVuCh3((byte)(   ( ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(vuCh3ProbingProperty, vuCh3, newdata.getDolbyEOffsetIndex()))&0xFF)))>>>1 ) + ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(vuCh3ProbingProperty, vuCh3, newdata.getDolbyEOffsetIndex()))&0xFF))&0x1)));
		newdata.setPeakCh8((byte)(   ( ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(peakCh8ProbingProperty, peakCh8, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF)))>>>1 ) + ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(peakCh8ProbingProperty, peakCh8, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF))&0x1)));
		newdata.setPeakCh1((byte)(   ( ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(peakCh1ProbingProperty, peakCh1, newdata.getDolbyEOffsetIndex()))&0xFF)))>>>1 ) + ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(peakCh1ProbingProperty, peakCh1, newdata.getDolbyEOffsetIndex()))&0xFF))&0x1)));
		newdata.setVuCh5((byte)(   ( ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(vuCh5ProbingProperty, vuCh5, newdata.getDolbyEOffsetIndex()))&0xFF)))>>>1 ) + ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(vuCh5ProbingProperty, vuCh5, newdata.getDolbyEOffsetIndex()))&0xFF))&0x1)));
		newdata.setVuCh4((byte)(   ( ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(vuCh4ProbingProperty, vuCh4, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF)))>>>1 ) + ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(vuCh4ProbingProperty, vuCh4, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF))&0x1)));
		// Five bits starting at bit 1: short 0x003E >>> 1 is 31, & 0x1F keeps 31, and bit 0 is
		// ignored.
		newdata.setDialnorm1((short)((int)aReadBuffer.getShort(index+probedOffset(dialnorm1ProbingProperty, dialnorm1, newdata.getDolbyEOffsetIndex())) >>> 1 & 0x1F));
		newdata.setPeakCh4((byte)(   ( ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(peakCh4ProbingProperty, peakCh4, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF)))>>>1 ) + ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(peakCh4ProbingProperty, peakCh4, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF))&0x1)));
		newdata.setPeakCh6((byte)(   ( ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(peakCh6ProbingProperty, peakCh6, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF)))>>>1 ) + ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(peakCh6ProbingProperty, peakCh6, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF))&0x1)));
		newdata.setVuCh1((byte)(   ( ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(vuCh1ProbingProperty, vuCh1, newdata.getDolbyEOffsetIndex()))&0xFF)))>>>1 ) + ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(vuCh1ProbingProperty, vuCh1, newdata.getDolbyEOffsetIndex()))&0xFF))&0x1)));
		newdata.setVuCh7((byte)(   ( ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(vuCh7ProbingProperty, vuCh7, newdata.getDolbyEOffsetIndex()))&0xFF)))>>>1 ) + ((Math.min(126,(int)aReadBuffer.getShort(index+probedOffset(vuCh7ProbingProperty, vuCh7, newdata.getDolbyEOffsetIndex()))&0xFF))&0x1)));
		newdata.setVuCh2((byte)(   ( ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(vuCh2ProbingProperty, vuCh2, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF)))>>>1 ) + ((Math.min(126,(int)(aReadBuffer.getShort(index+probedOffset(vuCh2ProbingProperty, vuCh2, newdata.getDolbyEOffsetIndex()))>>>8)&0xFF))&0x1)));

PrimitiveCalibration calibration;
// The calibration is looked up on every map call rather than being resolved in the constructor;
// its value is converted with intValue before being stored.
calibration = getCalibration("zeroVuDBFS");
newdata.setZeroVuDBFS(calibration.getValue().intValue());


 	}

	/**
	 * Offset of a channel property for the given Dolby E offset index, or the fixed fallback
	 * offset when the entity lacks the property.
	 */
	private static int probedOffset(ProbingProperty aProperty, int aFallback, int aOffsetIndex) {
		// map passes the data's offset index at call time; the fallback ignores it, so without the
		// property every offset index reads the same position.
		return aProperty != null ? aProperty.getOffset(aOffsetIndex) : aFallback;
	}

	/**
	 * Writes each present property's configured initial value after the superclass reset; a
	 * property the entity lacks leaves that field as super.reset left it.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// Runs first so the initial values written below overwrite anything it sets in these
		// fields.
		super.reset(timestamp);

		AudioData newdata = (AudioData) data;
		ProbingProperty vuLeftLevelProperty;
			// Fetched with getProperty rather than the constructor's getProbingProperty, and cast
			// to ProbingProperty before use.
			vuLeftLevelProperty = ((ProbingProperty)getEntity().getProperty("vuLeftLevel"));
		// Initial values are stored as they are, without map's six-bit mask, so only the byte cast
		// limits them.
		if(vuLeftLevelProperty != null) newdata.setVuLeftLevel( (byte)vuLeftLevelProperty.getInitial());
		ProbingProperty dolbySelect2Property;
			dolbySelect2Property = ((ProbingProperty)getEntity().getProperty("dolbySelect2"));
		if(dolbySelect2Property != null) newdata.setDolbySelect2( (byte)dolbySelect2Property.getInitial());
		ProbingProperty rightFormatProperty;
			rightFormatProperty = ((ProbingProperty)getEntity().getProperty("rightFormat"));
		// The format initial is stored with no shift or mask applied.
		if(rightFormatProperty != null) newdata.setRightFormat(rightFormatProperty.getInitial());
		ProbingProperty peakRightProperty;
			peakRightProperty = ((ProbingProperty)getEntity().getProperty("peakRight"));
		if(peakRightProperty != null) newdata.setPeakRight( (byte)peakRightProperty.getInitial());
		ProbingProperty peakLeftProperty;
			peakLeftProperty = ((ProbingProperty)getEntity().getProperty("peakLeft"));
		if(peakLeftProperty != null) newdata.setPeakLeft( (byte)peakLeftProperty.getInitial());
		ProbingProperty phaseProperty;
			phaseProperty = ((ProbingProperty)getEntity().getProperty("phase"));
		// Same scaling as map: initial 0 gives -1, 255 gives 1, and 128 gives about 0.0039.
		if(phaseProperty != null) newdata.setPhase((phaseProperty.getInitial() * 2f / 255f ) - 1f);
		ProbingProperty vuRightLevelProperty;
			vuRightLevelProperty = ((ProbingProperty)getEntity().getProperty("vuRightLevel"));
		if(vuRightLevelProperty != null) newdata.setVuRightLevel( (byte)vuRightLevelProperty.getInitial());
		ProbingProperty dolbySelectProperty;
			dolbySelectProperty = ((ProbingProperty)getEntity().getProperty("dolbySelect"));
		if(dolbySelectProperty != null) newdata.setDolbySelect( (byte)dolbySelectProperty.getInitial());
		ProbingProperty leftFormatProperty;
			leftFormatProperty = ((ProbingProperty)getEntity().getProperty("leftFormat"));
		if(leftFormatProperty != null) newdata.setLeftFormat(leftFormatProperty.getInitial());
		ProbingProperty peakCh3Property;
			peakCh3Property = ((ProbingProperty)getEntity().getProperty("peakCh3"));
		// Initial channel levels get map's clamp and round-up halving but no byte masking: initial
		// 101 gives 51, and 126 or more gives 63.
		if(peakCh3Property != null) newdata.setPeakCh3((byte) ( ((Math.min( 126 ,peakCh3Property.getInitial()))>>>1)+((Math.min(126 ,peakCh3Property.getInitial()))&0x1)));
		ProbingProperty peakCh5Property;
			peakCh5Property = ((ProbingProperty)getEntity().getProperty("peakCh5"));
		if(peakCh5Property != null) newdata.setPeakCh5((byte) ( ((Math.min( 126 ,peakCh5Property.getInitial()))>>>1)+((Math.min(126 ,peakCh5Property.getInitial()))&0x1)));
		ProbingProperty vuCh8Property;
			vuCh8Property = ((ProbingProperty)getEntity().getProperty("vuCh8"));
		if(vuCh8Property != null) newdata.setVuCh8((byte) ( ((Math.min( 126 ,vuCh8Property.getInitial()))>>>1)+((Math.min(126 ,vuCh8Property.getInitial()))&0x1)));
		ProbingProperty programConfigProperty;
			programConfigProperty = ((ProbingProperty)getEntity().getProperty("programConfig"));
		// programConfig and dialnorm1 initials are cast to short without map's shift and mask.
		if(programConfigProperty != null) newdata.setProgramConfig((short)programConfigProperty.getInitial());
		ProbingProperty peakCh2Property;
			peakCh2Property = ((ProbingProperty)getEntity().getProperty("peakCh2"));
		if(peakCh2Property != null) newdata.setPeakCh2((byte) ( ((Math.min( 126 ,peakCh2Property.getInitial()))>>>1)+((Math.min(126 ,peakCh2Property.getInitial()))&0x1)));
		ProbingProperty vuCh6Property;
			vuCh6Property = ((ProbingProperty)getEntity().getProperty("vuCh6"));
		if(vuCh6Property != null) newdata.setVuCh6((byte) ( ((Math.min( 126 ,vuCh6Property.getInitial()))>>>1)+((Math.min(126 ,vuCh6Property.getInitial()))&0x1)));
		ProbingProperty peakCh7Property;
			peakCh7Property = ((ProbingProperty)getEntity().getProperty("peakCh7"));
		if(peakCh7Property != null) newdata.setPeakCh7((byte) ( ((Math.min( 126 ,peakCh7Property.getInitial()))>>>1)+((Math.min(126 ,peakCh7Property.getInitial()))&0x1)));
		ProbingProperty vuCh3Property;
			vuCh3Property = ((ProbingProperty)getEntity().getProperty("vuCh3"));
		if(vuCh3Property != null) newdata.setVuCh3((byte) ( ((Math.min( 126 ,vuCh3Property.getInitial()))>>>1)+((Math.min(126 ,vuCh3Property.getInitial()))&0x1)));
		ProbingProperty peakCh8Property;
			peakCh8Property = ((ProbingProperty)getEntity().getProperty("peakCh8"));
		if(peakCh8Property != null) newdata.setPeakCh8((byte) ( ((Math.min( 126 ,peakCh8Property.getInitial()))>>>1)+((Math.min(126 ,peakCh8Property.getInitial()))&0x1)));
		ProbingProperty peakCh1Property;
			peakCh1Property = ((ProbingProperty)getEntity().getProperty("peakCh1"));
		if(peakCh1Property != null) newdata.setPeakCh1((byte) ( ((Math.min( 126 ,peakCh1Property.getInitial()))>>>1)+((Math.min(126 ,peakCh1Property.getInitial()))&0x1)));
		ProbingProperty vuCh5Property;
			vuCh5Property = ((ProbingProperty)getEntity().getProperty("vuCh5"));
		if(vuCh5Property != null) newdata.setVuCh5((byte) ( ((Math.min( 126 ,vuCh5Property.getInitial()))>>>1)+((Math.min(126 ,vuCh5Property.getInitial()))&0x1)));
		ProbingProperty vuCh4Property;
			vuCh4Property = ((ProbingProperty)getEntity().getProperty("vuCh4"));
		if(vuCh4Property != null) newdata.setVuCh4((byte) ( ((Math.min( 126 ,vuCh4Property.getInitial()))>>>1)+((Math.min(126 ,vuCh4Property.getInitial()))&0x1)));
		ProbingProperty dialnorm1Property;
			dialnorm1Property = ((ProbingProperty)getEntity().getProperty("dialnorm1"));
		if(dialnorm1Property != null) newdata.setDialnorm1((short)dialnorm1Property.getInitial());
		ProbingProperty peakCh4Property;
			peakCh4Property = ((ProbingProperty)getEntity().getProperty("peakCh4"));
		if(peakCh4Property != null) newdata.setPeakCh4((byte) ( ((Math.min( 126 ,peakCh4Property.getInitial()))>>>1)+((Math.min(126 ,peakCh4Property.getInitial()))&0x1)));
		ProbingProperty peakCh6Property;
			peakCh6Property = ((ProbingProperty)getEntity().getProperty("peakCh6"));
		if(peakCh6Property != null) newdata.setPeakCh6((byte) ( ((Math.min( 126 ,peakCh6Property.getInitial()))>>>1)+((Math.min(126 ,peakCh6Property.getInitial()))&0x1)));
		ProbingProperty vuCh1Property;
			vuCh1Property = ((ProbingProperty)getEntity().getProperty("vuCh1"));
		if(vuCh1Property != null) newdata.setVuCh1((byte) ( ((Math.min( 126 ,vuCh1Property.getInitial()))>>>1)+((Math.min(126 ,vuCh1Property.getInitial()))&0x1)));
		ProbingProperty vuCh7Property;
			vuCh7Property = ((ProbingProperty)getEntity().getProperty("vuCh7"));
		if(vuCh7Property != null) newdata.setVuCh7((byte) ( ((Math.min( 126 ,vuCh7Property.getInitial()))>>>1)+((Math.min(126 ,vuCh7Property.getInitial()))&0x1)));
		ProbingProperty vuCh2Property;
			vuCh2Property = ((ProbingProperty)getEntity().getProperty("vuCh2"));
		if(vuCh2Property != null) newdata.setVuCh2((byte) ( ((Math.min( 126 ,vuCh2Property.getInitial()))>>>1)+((Math.min(126 ,vuCh2Property.getInitial()))&0x1)));

	}

	/**
	 * Drops, with no error, any property mapper whose model property id isOptimizedProperty
	 * reports; only the rest reach the superclass.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		    super.addEntityPropertyMapper(aPropertyMapper);

	}
}
