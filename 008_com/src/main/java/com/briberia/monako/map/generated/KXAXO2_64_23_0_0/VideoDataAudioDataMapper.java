/*
 * Decodes a block of audio measurements from a raw ByteBuffer into an AudioData entity: left and
 * right format codes, phase, left and right peak and VU levels, a Dolby E flag, a program
 * configuration, and eight channels each of peak and VU readings. The constructor works out every
 * field's byte offset once from the entity's probing properties, using fixed fallback offsets
 * where a property is missing. It also registers these properties as optimized, so
 * addEntityPropertyMapper drops the per-property mappers for them. map decodes every field from
 * each buffer it is given, and reset writes the properties' initial values through the same
 * conversions. The program-configuration and channel offsets are chosen again on each map call
 * from the data's Dolby E offset index whenever a probing property exists.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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
 * Fills the AudioData held in the inherited data field; the int offsets are copied out of the
 * properties once and never change afterwards.
 */
final public class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
	/**
	 * Shared by all instances; only construction messages and missing-property errors are logged.
	 */
	private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);
	/**
	 * Byte offset of the word holding the left format code, relative to the inherited index;
	 * leftFormatMask and leftFormatShift pick the code's bits out of that word.
	 */
	private final int leftFormat;
	private final long leftFormatMask;
	private final int leftFormatShift;
	/**
	 * Same three values as for leftFormat, here for the right format code.
	 */
	private final int rightFormat;
	private final long rightFormatMask;
	private final int rightFormatShift;
	/**
	 * Plain byte offsets for fields whose bits are fixed inside map (low byte, high byte, bit 0 or
	 * bits 8 to 13), so no mask or shift is stored for them.
	 */
	private final int phase;
	private final int peakRight;
	private final int peakLeft;
	private final int vuRightLevel;
	private final int vuLeftLevel;
	private final int dolbyEValid;
	/**
	 * Kept so map can ask for an offset that depends on the Dolby E offset index; programConfig is
	 * used only when this reference is null.
	 */
	private final ProbingProperty programConfigProbingProperty;
	private final int programConfig;
	/**
	 * The peakChN and vuChN pairs work like programConfig: the ProbingProperty decides the offset
	 * per call, and the int is the fixed offset used when no property exists.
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
     * All final fields must be assigned on every path, which is why each lookup below has an else
     * branch that sets a default offset instead of throwing.
     */
    public VideoDataAudioDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard skips building the message string when debug logging is off.
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);
		
		// These lookups use the same names as the later if/else blocks, so a null field here goes
		// with the fallback offset chosen below for that name.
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
		// fall back to fixed default offsets when a property is missing
		ProbingProperty prop = getEntity().getProbingProperty("leftFormat");
		if (prop != null) {
			leftFormat = prop.getOffset();
			// map shifts the word right by leftFormatShift first and then applies this mask, so
			// the mask is applied to bits that have already moved down to bit 0.
			leftFormatMask = prop.getMaskObject().getShiftedMask();
			leftFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			// With the fallbacks, map takes bits 8 to 12 of the word at offset 194 (mask 31 keeps
			// five bits).
			leftFormat = 194;
			leftFormatMask = 31;
			leftFormatShift = 8;
			// A missing property is only logged; the mapper is still built and reads from the
			// fallback offset.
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
			phase = 168;
			log.error("Property for phase is null for mapper " + getURI());			
		}
		prop = getEntity().getProbingProperty("peakRight");
		if (prop != null) {
			peakRight = prop.getOffset();
		} else {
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
			dolbyEValid = 344;
			log.error("Property for dolbyEValid is null for mapper " + getURI());			
		}
		prop = getEntity().getProbingProperty("programConfig");
		if (prop != null) {
			programConfig = prop.getOffset();
		} else {
			// This fallback equals the dolbyEValid fallback, so in that case both read the same
			// word: dolbyEValid from bit 0 and programConfig from bits 8 to 13.
			programConfig = 344;
			log.error("Property for programConfig is null for mapper " + getURI());			
		}
		prop = getEntity().getProbingProperty("peakCh1");
		if (prop != null) {
			peakCh1 = prop.getOffset();
		} else {
			// When both properties are missing, each peakChN and vuChN fallback pair shares one
			// offset (286 to 300 in steps of 2), so peak reads the low byte and VU the high byte
			// of the same 16-bit word.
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
		// properties mapped directly by this mapper
		addOptimizedProperty(aEntity.getProperty("leftFormat"));
		addOptimizedProperty(aEntity.getProperty("rightFormat"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		addOptimizedProperty(aEntity.getProperty("dolbyEValid"));
		// programConfig and the channel fields are registered like the fixed-offset fields, even
		// though their offsets may change per call in map.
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
	 * Each field is read with an absolute getShort at index plus its offset; the buffer position
	 * is not moved and the buffer's byte order applies, so every offset plus two bytes must lie
	 * inside the buffer.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The same AudioData object is overwritten on every call, so each field ends up holding
		// the value from the most recent buffer.
		AudioData newdata = (AudioData) data;
		newdata.setTimestamp(timestamp);
		// Example with the fallback mask 31 and shift 8: a word 0x8A00 is sign-extended to
		// 0xFFFF8A00, and shifting by 8 gives 0x00FFFF8A; the mask keeps 10, so the stored format
		// is 26. The mask is what removes the sign bits, and the result always lies between 16 and
		// 47 with these fallbacks.
		newdata.setLeftFormat((short)((((aReadBuffer.getShort(index + leftFormat)>>>leftFormatShift)&leftFormatMask)) + 16));
		newdata.setRightFormat((short)((((aReadBuffer.getShort(index + rightFormat)>>>rightFormatShift)&rightFormatMask)) + 16));
		// Only the low byte b is used: phase = b * -2 / 180 + 1, so b = 0 gives 1.0, b = 90 gives
		// 0.0, b = 180 gives -1.0 and b = 255 gives about -1.83.
		newdata.setPhase((((float)(0xFF&aReadBuffer.getShort(index + phase))) * -2) / 180.0F + 1.0F);
		// Masking with 0xFF keeps the table index in 0..255 even when the short is negative, so
		// the lookup needs at least 256 table entries.
		newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + peakRight)]);
		newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + peakLeft)]);
		newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + vuRightLevel)]);
		newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + vuLeftLevel)]);
		// Only bit 0 is kept, so the value is 0 or 1.
		newdata.setDolbyEValid((short)(0x0001&aReadBuffer.getShort(index + dolbyEValid)));
		// The offset comes from the Dolby E offset index already stored in newdata, which this
		// method does not set. The mask is applied before the shift, so the result is not
		// negative: a word 0x2A05 gives 0x2A00, then 42, and the range is 0..63.
		newdata.setProgramConfig((short)((0x3F00&aReadBuffer.getShort(index + (programConfigProbingProperty != null ? programConfigProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : programConfig)))>>>8));
		// Peak channels index the table with the low byte of their word; for example, 0x7F3C gives
		// index 60.
		newdata.setPeakCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1))]);
		newdata.setPeakCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2))]);
		newdata.setPeakCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3))]);
		newdata.setPeakCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4))]);
		newdata.setPeakCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5))]);
		newdata.setPeakCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6))]);
		newdata.setPeakCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7))]);
		newdata.setPeakCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&aReadBuffer.getShort(index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8))]);
		// VU channels shift the high byte down before masking; the same word 0x7F3C gives index
		// 127. The mask also removes the sign extension that the shift leaves for negative shorts.
		newdata.setVuCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&((aReadBuffer.getShort(index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1))>>>8))]);
		newdata.setVuCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&((aReadBuffer.getShort(index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2))>>>8))]);
		newdata.setVuCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&((aReadBuffer.getShort(index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3))>>>8))]);
		newdata.setVuCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&((aReadBuffer.getShort(index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4))>>>8))]);
		newdata.setVuCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&((aReadBuffer.getShort(index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5))>>>8))]);
		newdata.setVuCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&((aReadBuffer.getShort(index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6))>>>8))]);
		newdata.setVuCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&((aReadBuffer.getShort(index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7))>>>8))]);
		newdata.setVuCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[0xFF&((aReadBuffer.getShort(index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8))>>>8))]);
		// The zeroVuDBFS calibration is copied at most once per data object; after the flag is
		// set, later calls skip this block until something clears isRecalibrated.
		if (!newdata.isRecalibrated()) {
			// We need to recalibrate zeroVuDBFS value
			newdata.setRecalibrated(true);
			PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
			// The calibration value is truncated to an int by intValue.
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
	}

	@Override
	public void reset(long timestamp) throws DataException {
		// Runs the parent reset before overwriting the audio fields with initial values, so these
		// values take precedence over anything the parent set on the same fields.
		super.reset(timestamp);
		AudioData newdata = (AudioData) data;
		// getProperty is used here, not getProbingProperty, and cast to ProbingProperty; a
		// property that is missing leaves its field as the parent reset left it.
		ProbingProperty leftFormatProperty = (ProbingProperty)getEntity().getProperty("leftFormat");
		if (leftFormatProperty != null)
			newdata.setLeftFormat((short)(leftFormatProperty.getInitial() + 16));
		ProbingProperty rightFormatProperty = (ProbingProperty)getEntity().getProperty("rightFormat");
		if (rightFormatProperty != null)
			newdata.setRightFormat((short)(rightFormatProperty.getInitial() + 16));
		ProbingProperty phaseProperty = (ProbingProperty)getEntity().getProperty("phase");
		if (phaseProperty != null)
			newdata.setPhase((((float)(phaseProperty.getInitial())) * -2) / 180.0F + 1.0F);
		ProbingProperty peakRightProperty = (ProbingProperty)getEntity().getProperty("peakRight");
		if (peakRightProperty != null)
			newdata.setPeakRight(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakRightProperty.getInitial()]);
		ProbingProperty peakLeftProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
		if (peakLeftProperty != null)
			newdata.setPeakLeft(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakLeftProperty.getInitial()]);
		ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity().getProperty("vuRightLevel");
		if (vuRightLevelProperty != null)
			newdata.setVuRightLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuRightLevelProperty.getInitial()]);
		ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null)
			newdata.setVuLeftLevel(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuLeftLevelProperty.getInitial()]);
		ProbingProperty dolbyEValidProperty = (ProbingProperty)getEntity().getProperty("dolbyEValid");
		if (dolbyEValidProperty != null)
			newdata.setDolbyEValid((short)(dolbyEValidProperty.getInitial()));
		ProbingProperty programConfigProperty = (ProbingProperty)getEntity().getProperty("programConfig");
		if (programConfigProperty != null)
			newdata.setProgramConfig((short)(programConfigProperty.getInitial()));
		ProbingProperty peakCh1Property = (ProbingProperty)getEntity().getProperty("peakCh1");
		if (peakCh1Property != null)
			newdata.setPeakCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakCh1Property.getInitial()]);
		ProbingProperty peakCh2Property = (ProbingProperty)getEntity().getProperty("peakCh2");
		if (peakCh2Property != null)
			newdata.setPeakCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakCh2Property.getInitial()]);
		ProbingProperty peakCh3Property = (ProbingProperty)getEntity().getProperty("peakCh3");
		if (peakCh3Property != null)
			newdata.setPeakCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakCh3Property.getInitial()]);
		ProbingProperty peakCh4Property = (ProbingProperty)getEntity().getProperty("peakCh4");
		if (peakCh4Property != null)
			newdata.setPeakCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakCh4Property.getInitial()]);
		ProbingProperty peakCh5Property = (ProbingProperty)getEntity().getProperty("peakCh5");
		if (peakCh5Property != null)
			newdata.setPeakCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakCh5Property.getInitial()]);
		ProbingProperty peakCh6Property = (ProbingProperty)getEntity().getProperty("peakCh6");
		if (peakCh6Property != null)
			newdata.setPeakCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakCh6Property.getInitial()]);
		ProbingProperty peakCh7Property = (ProbingProperty)getEntity().getProperty("peakCh7");
		if (peakCh7Property != null)
			newdata.setPeakCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakCh7Property.getInitial()]);
		ProbingProperty peakCh8Property = (ProbingProperty)getEntity().getProperty("peakCh8");
		if (peakCh8Property != null)
			newdata.setPeakCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[peakCh8Property.getInitial()]);
		ProbingProperty vuCh1Property = (ProbingProperty)getEntity().getProperty("vuCh1");
		if (vuCh1Property != null)
			newdata.setVuCh1(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuCh1Property.getInitial()]);
		ProbingProperty vuCh2Property = (ProbingProperty)getEntity().getProperty("vuCh2");
		if (vuCh2Property != null)
			newdata.setVuCh2(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuCh2Property.getInitial()]);
		ProbingProperty vuCh3Property = (ProbingProperty)getEntity().getProperty("vuCh3");
		if (vuCh3Property != null)
			newdata.setVuCh3(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuCh3Property.getInitial()]);
		ProbingProperty vuCh4Property = (ProbingProperty)getEntity().getProperty("vuCh4");
		if (vuCh4Property != null)
			newdata.setVuCh4(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuCh4Property.getInitial()]);
		ProbingProperty vuCh5Property = (ProbingProperty)getEntity().getProperty("vuCh5");
		if (vuCh5Property != null)
			newdata.setVuCh5(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuCh5Property.getInitial()]);
		ProbingProperty vuCh6Property = (ProbingProperty)getEntity().getProperty("vuCh6");
		if (vuCh6Property != null)
			newdata.setVuCh6(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuCh6Property.getInitial()]);
		ProbingProperty vuCh7Property = (ProbingProperty)getEntity().getProperty("vuCh7");
		if (vuCh7Property != null)
			newdata.setVuCh7(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuCh7Property.getInitial()]);
		ProbingProperty vuCh8Property = (ProbingProperty)getEntity().getProperty("vuCh8");
		if (vuCh8Property != null)
			newdata.setVuCh8(MapperHelperTables.DECIMATE_AUDIO_MAX_186[vuCh8Property.getInitial()]);
	}

	/**
	 * Optimized properties are mapped directly; only the others are passed on.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// The 25 properties registered in the constructor are filled only by map, so dropping
		// their mappers stops a second mapper from writing the same AudioData fields.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) 
			super.addEntityPropertyMapper(aPropertyMapper);
	}
}
