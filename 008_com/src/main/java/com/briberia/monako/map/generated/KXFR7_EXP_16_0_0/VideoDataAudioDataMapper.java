/*
 * Decodes one audio measurement record from a raw ByteBuffer into an AudioData object. The record
 * holds channel formats, phase, left/right peak and VU levels, two nibble selectors, dialnorm,
 * program config, and eight per-channel peak and VU values. The constructor resolves each of 28
 * entity properties to a byte offset relative to the inherited index, falls back to built-in
 * offsets with an error log when a property is missing, and registers every one of them as
 * optimized. map then reads the fixed fields at those offsets, while dialnorm, program config and
 * the sixteen channel values pick their offset through their ProbingProperty using the data
 * object's Dolby-E offset index. reset loads each property's initial value with map's scaling, and
 * addEntityPropertyMapper keeps generic property mappers away from the optimized properties.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
 * All integer offsets, masks and shifts are final and fixed by the constructor, so map never looks
 * them up again. Only the ProbingProperty references kept for the Dolby-indexed fields are
 * consulted on each call.
 */
@SuppressWarnings("all")
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

	/**
	 * Shared by every instance; the constructor logs creation at debug level and one error for
	 * each missing property.
	 */
	private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);
	/**
	 * Offset, relative to index, of the 32-bit word holding the left format bits; leftFormatMask
	 * and leftFormatShift isolate those bits inside the word.
	 */
	private final int leftFormat;
	private final long leftFormatMask;
	private final int leftFormatShift;
	/**
	 * Counterpart of leftFormat for the right channel; its fallback differs only in the shift, 22
	 * instead of 20, so with fallbacks both read neighbouring two-bit fields of the same word.
	 */
	private final int rightFormat;
	private final long rightFormatMask;
	private final int rightFormatShift;
	/**
	 * Offsets relative to index for phase through dolbySelect2; their bit masks and shifts are
	 * written into map rather than taken from the property.
	 */
	private final int phase;
	private final int rawPhase;
	private final int peakRight;
	private final int peakLeft;
	private final int vuRightLevel;
	private final int vuLeftLevel;
	/**
	 * dolbySelect and dolbySelect2 both fall back to offset 84, where map takes the low nibble for
	 * one and the high nibble for the other, so they share one byte.
	 */
	private final int dolbySelect;
	private final int dolbySelect2;
	/**
	 * Each Dolby-indexed value keeps both its ProbingProperty and an int offset. map uses the
	 * property's indexed offset when the property exists and the int only when the reference is
	 * null.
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
	/**
	 * Same property and offset pairing, here for the eight VU channels.
	 */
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
     * The super call must run first because every lookup below goes through getEntity() and
     * getURI(). Java requires each final field to be assigned exactly once on every path, which is
     * why each lookup has an else branch that assigns a fallback.
     */
    public VideoDataAudioDataMapper( String theOID, Entity aEntity, int aIndex, EntityData aValue )
        throws DataException
    {
        super( theOID,
               aEntity,
               aIndex,
               aValue );
    
        // Guarded so the message string is only built when debug logging is on.
        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex + "; created mapper " + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID ); 
        }

        // These references are read only in map, where a non-null one replaces the int offset with
        // getOffset(dolbyEOffsetIndex). A null one leaves the fallback in charge; no error is
        // logged here because the lookups below log the same names.
        dialnorm1ProbingProperty = getEntity().getProbingProperty("dialnorm1");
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

    	// leftFormat and rightFormat also copy the mask and shift, because map reads a whole
    	// 32-bit word and must isolate their bits. map shifts right by getFirstBitIndex and then
    	// applies getShiftedMask, so the mask has to sit at bit 0, as the 0x3 fallback does.
    	ProbingProperty prop = (ProbingProperty) (getEntity().getProbingProperty("leftFormat"));
    	if (prop != null) {
    		leftFormat = prop.getOffset();
    		leftFormatMask = prop.getMaskObject().getShiftedMask();
    		leftFormatShift = prop.getMaskObject().getFirstBitIndex();
    	} else {
    		// Fallback when the entity lacks the property: offset -24 reads the four bytes
    		// starting 24 before index. With shift 20 and mask 0x3, a word of 0x00300000 gives
    		// (0x00300000 >>> 20) & 3 = 3.
    		leftFormat = -24;
    		leftFormatMask = (0x3L);
    		leftFormatShift = 20;
    		log.error("Property for leftFormat is null for mapper " + getURI());
    	}
    	// Same resolution as leftFormat; only the fallback shift and the property name differ.
    	prop = (ProbingProperty) (getEntity().getProbingProperty("rightFormat"));
    	if (prop != null) {
    		rightFormat = prop.getOffset();
    		rightFormatMask = prop.getMaskObject().getShiftedMask();
    		rightFormatShift = prop.getMaskObject().getFirstBitIndex();
    	} else {
    		rightFormat = -24;
    		rightFormatMask = (0x3L);
    		rightFormatShift = 22;
    		log.error("Property for rightFormat is null for mapper " + getURI());
    	}
    	// From here on only the offset is taken from each property; its mask object is not used,
    	// because map applies fixed masks for these fields.
    	prop = (ProbingProperty) (getEntity().getProbingProperty("phase"));
    	if (prop != null) {
    		phase = prop.getOffset();
    	} else {
    		phase = 0;
    		log.error("Property for phase is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("rawPhase"));
    	if (prop != null) {
    		rawPhase = prop.getOffset();
    	} else {
    		// With this fallback, map's two-byte read for rawPhase covers the bytes at index-1 and
    		// index.
    		rawPhase = -1;
    		log.error("Property for rawPhase is null for mapper " + getURI());
    	}
    	// peakRight and peakLeft fall back to adjacent offsets 13 and 14, just as vuRightLevel and
    	// vuLeftLevel use 29 and 30.
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakRight"));
    	if (prop != null) {
    		peakRight = prop.getOffset();
    	} else {
    		peakRight = 13;
    		log.error("Property for peakRight is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakLeft"));
    	if (prop != null) {
    		peakLeft = prop.getOffset();
    	} else {
    		peakLeft = 14;
    		log.error("Property for peakLeft is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuRightLevel"));
    	if (prop != null) {
    		vuRightLevel = prop.getOffset();
    	} else {
    		vuRightLevel = 29;
    		log.error("Property for vuRightLevel is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuLeftLevel"));
    	if (prop != null) {
    		vuLeftLevel = prop.getOffset();
    	} else {
    		vuLeftLevel = 30;
    		log.error("Property for vuLeftLevel is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("dolbySelect"));
    	if (prop != null) {
    		dolbySelect = prop.getOffset();
    	} else {
    		dolbySelect = 84;
    		log.error("Property for dolbySelect is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("dolbySelect2"));
    	if (prop != null) {
    		dolbySelect2 = prop.getOffset();
    	} else {
    		dolbySelect2 = 84;
    		log.error("Property for dolbySelect2 is null for mapper " + getURI());
    	}
    	// Assigned even when dialnorm1ProbingProperty is non-null, so the field holds either
    	// getOffset() or 46. map reads it only when that reference is null; programConfig below
    	// shares the same fallback word at 46.
    	prop = (ProbingProperty) (getEntity().getProbingProperty("dialnorm1"));
    	if (prop != null) {
    		dialnorm1 = prop.getOffset();
    	} else {
    		dialnorm1 = 46;
    		log.error("Property for dialnorm1 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("programConfig"));
    	if (prop != null) {
    		programConfig = prop.getOffset();
    	} else {
    		programConfig = 46;
    		log.error("Property for programConfig is null for mapper " + getURI());
    	}
    	// Channel fallbacks come in pairs that share one 16-bit word: 48, 50, 52 and 54 for peaks,
    	// and 56 to 62 for VU. map takes the odd channel from bits 0 to 7 of that short and the
    	// even channel from bits 8 to 15.
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakCh1"));
    	if (prop != null) {
    		peakCh1 = prop.getOffset();
    	} else {
    		peakCh1 = 48;
    		log.error("Property for peakCh1 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakCh2"));
    	if (prop != null) {
    		peakCh2 = prop.getOffset();
    	} else {
    		peakCh2 = 48;
    		log.error("Property for peakCh2 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakCh3"));
    	if (prop != null) {
    		peakCh3 = prop.getOffset();
    	} else {
    		peakCh3 = 50;
    		log.error("Property for peakCh3 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakCh4"));
    	if (prop != null) {
    		peakCh4 = prop.getOffset();
    	} else {
    		peakCh4 = 50;
    		log.error("Property for peakCh4 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakCh5"));
    	if (prop != null) {
    		peakCh5 = prop.getOffset();
    	} else {
    		peakCh5 = 52;
    		log.error("Property for peakCh5 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakCh6"));
    	if (prop != null) {
    		peakCh6 = prop.getOffset();
    	} else {
    		peakCh6 = 52;
    		log.error("Property for peakCh6 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakCh7"));
    	if (prop != null) {
    		peakCh7 = prop.getOffset();
    	} else {
    		peakCh7 = 54;
    		log.error("Property for peakCh7 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("peakCh8"));
    	if (prop != null) {
    		peakCh8 = prop.getOffset();
    	} else {
    		peakCh8 = 54;
    		log.error("Property for peakCh8 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuCh1"));
    	if (prop != null) {
    		vuCh1 = prop.getOffset();
    	} else {
    		vuCh1 = 56;
    		log.error("Property for vuCh1 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuCh2"));
    	if (prop != null) {
    		vuCh2 = prop.getOffset();
    	} else {
    		vuCh2 = 56;
    		log.error("Property for vuCh2 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuCh3"));
    	if (prop != null) {
    		vuCh3 = prop.getOffset();
    	} else {
    		vuCh3 = 58;
    		log.error("Property for vuCh3 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuCh4"));
    	if (prop != null) {
    		vuCh4 = prop.getOffset();
    	} else {
    		vuCh4 = 58;
    		log.error("Property for vuCh4 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuCh5"));
    	if (prop != null) {
    		vuCh5 = prop.getOffset();
    	} else {
    		vuCh5 = 60;
    		log.error("Property for vuCh5 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuCh6"));
    	if (prop != null) {
    		vuCh6 = prop.getOffset();
    	} else {
    		vuCh6 = 60;
    		log.error("Property for vuCh6 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuCh7"));
    	if (prop != null) {
    		vuCh7 = prop.getOffset();
    	} else {
    		vuCh7 = 62;
    		log.error("Property for vuCh7 is null for mapper " + getURI());
    	}
    	prop = (ProbingProperty) (getEntity().getProbingProperty("vuCh8"));
    	if (prop != null) {
    		vuCh8 = prop.getOffset();
    	} else {
    		vuCh8 = 62;
    		log.error("Property for vuCh8 is null for mapper " + getURI());
    	}
    	// Registers all 28 properties as optimized, so addEntityPropertyMapper refuses generic
    	// mappers for them and map alone writes these fields. A field newly decoded in map needs a
    	// matching line here, or a generic mapper for it is still accepted.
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
     * Reads every field with absolute ByteBuffer gets at index plus its offset, so the buffer's
     * position is left unchanged; an offset outside the buffer makes ByteBuffer throw
     * IndexOutOfBoundsException. The Dolby-indexed fields use newdata.getDolbyEOffsetIndex(),
     * which this method never sets, so the value comes from what the data object already holds.
     */
    protected void map( ByteBuffer aReadBuffer, long timestamp )
        throws DataException
    {
        // The cast requires the inherited data object to be an AudioData; any other type throws
        // ClassCastException.
        AudioData newdata = (AudioData) data;
        newdata.setTimestamp( timestamp );
        // The unsigned shift keeps the sign bit from spreading before the mask is applied; with
        // the fallback shift 20 and mask 3, the result is 0 to 3.
        newdata.setLeftFormat((int)(((aReadBuffer.getInt(index+leftFormat)) >>> leftFormatShift)& leftFormatMask));
        newdata.setRightFormat((int)(((aReadBuffer.getInt(index+rightFormat)) >>> rightFormatShift)& rightFormatMask));
        // The byte is masked to 0..255 and scaled linearly onto -1..1. A byte of 0 gives -1.0, 255
        // gives 2*255/255-1 = 1.0, and 128 gives about 0.0039, so exactly 0.0 cannot occur.
        newdata.setPhase((float)(((aReadBuffer.get(index+phase)) & 255)*2.0f/255.0f-1));
        // Reads 16 bits but keeps only bits 0 to 7; the & 255 also removes the short's sign
        // extension, giving 0 to 255.
        newdata.setRawPhase((int)(aReadBuffer.getShort(index+rawPhase) & 255));
        // Six-bit values: & 63 keeps bits 0 to 5, so the result is 0 to 63 and fits a byte without
        // turning negative.
        newdata.setPeakRight((byte)((aReadBuffer.get(index+peakRight)) & 63));
        newdata.setPeakLeft((byte)((aReadBuffer.get(index+peakLeft)) & 63));
        newdata.setVuRightLevel((byte)((aReadBuffer.get(index+vuRightLevel)) & 63));
        newdata.setVuLeftLevel((byte)((aReadBuffer.get(index+vuLeftLevel)) & 63));
        // Keeps bits 0 to 3 of the byte, giving 0 to 15.
        newdata.setDolbySelect((byte)((aReadBuffer.get(index+dolbySelect)) & 15));
        // Keeps bits 4 to 7 of its byte, giving 0 to 15; the unsigned shift followed by & 15
        // discards the sign-extended upper bits.
        newdata.setDolbySelect2((byte)(((aReadBuffer.get(index+dolbySelect2)) >>> 4)& 15));
        // A present property chooses the offset by the Dolby-E offset index. Bits 1 to 5 of the
        // short form dialnorm1, 0 to 31; for example 0x003E >>> 1 = 0x1F, and & 31 leaves 31.
        newdata.setDialnorm1((short)(((aReadBuffer.getShort(index + (dialnorm1ProbingProperty != null ? dialnorm1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : dialnorm1) )) >>> 1) & 31));
        // Bits 9 to 14 of the short, 0 to 63; the unsigned shift then mask drops the sign-extended
        // upper bits, so a negative short still yields a value in range.
        newdata.setProgramConfig((short)(((aReadBuffer.getShort(index + (programConfigProbingProperty != null ? programConfigProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : programConfig) )) >>> 9) & 63));
        // Odd channels use bits 0 to 7 of the short. The byte v is capped at 126 and halved with
        // rounding up as (v >>> 1) + (v & 1): 7 gives 3+1 = 4, 126 gives 63, and 200 is capped to
        // 126 and also gives 63, so the result is 0 to 63. The offset lookup and the read run once
        // for each half of the sum.
        newdata.setPeakCh1((byte)(((Math.min(126,(aReadBuffer.getShort(index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1) ) & 0xFF))) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1) ) & 0xFF))&0x01) ));
        // Even channels use bits 8 to 15: the short is shifted unsigned by 8 and masked to 0..255
        // before the same cap and rounding. For example, 0x8F00 gives 0x8F = 143, which is capped
        // to 126 and yields 63.
        newdata.setPeakCh2((byte)(((Math.min(126,(aReadBuffer.getShort(index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2) ) >>> 8)& 255)) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2) ) >>> 8)& 255)&0x01) ));
        newdata.setPeakCh3((byte)(((Math.min(126,(aReadBuffer.getShort(index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3) ) & 0xFF))) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3) ) & 0xFF))&0x01) ));
        newdata.setPeakCh4((byte)(((Math.min(126,(aReadBuffer.getShort(index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4) ) >>> 8)& 255)) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4) ) >>> 8)& 255)&0x01) ));
        newdata.setPeakCh5((byte)(((Math.min(126,(aReadBuffer.getShort(index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5) ) & 0xFF))) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5) ) & 0xFF))&0x01) ));
        newdata.setPeakCh6((byte)(((Math.min(126,(aReadBuffer.getShort(index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6) ) >>> 8)& 255)) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6) ) >>> 8)& 255)&0x01) ));
        newdata.setPeakCh7((byte)(((Math.min(126,(aReadBuffer.getShort(index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7) ) & 0xFF))) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7) ) & 0xFF))&0x01) ));
        newdata.setPeakCh8((byte)(((Math.min(126,(aReadBuffer.getShort(index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8) ) >>> 8)& 255)) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8) ) >>> 8)& 255)&0x01) ));
        // VU channels follow the peak rule: odd channels come from bits 0 to 7 and even channels
        // from bits 8 to 15, each capped at 126 and halved rounding up.
        newdata.setVuCh1((byte)(((Math.min(126,(aReadBuffer.getShort(index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1) ) & 0xFF))) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1) ) & 0xFF))&0x01) ));
        newdata.setVuCh2((byte)(((Math.min(126,(aReadBuffer.getShort(index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2) ) >>> 8)& 255)) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2) ) >>> 8)& 255)&0x01) ));
        newdata.setVuCh3((byte)(((Math.min(126,(aReadBuffer.getShort(index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3) ) & 0xFF))) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3) ) & 0xFF))&0x01) ));
        newdata.setVuCh4((byte)(((Math.min(126,(aReadBuffer.getShort(index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4) ) >>> 8)& 255)) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4) ) >>> 8)& 255)&0x01) ));
        newdata.setVuCh5((byte)(((Math.min(126,(aReadBuffer.getShort(index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5) ) & 0xFF))) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5) ) & 0xFF))&0x01) ));
        newdata.setVuCh6((byte)(((Math.min(126,(aReadBuffer.getShort(index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6) ) >>> 8)& 255)) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6) ) >>> 8)& 255)&0x01) ));
        newdata.setVuCh7((byte)(((Math.min(126,(aReadBuffer.getShort(index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7) ) & 0xFF))) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7) ) & 0xFF))&0x01) ));
        newdata.setVuCh8((byte)(((Math.min(126,(aReadBuffer.getShort(index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8) ) >>> 8)& 255)) >>> 1) + (Math.min(126,(aReadBuffer.getShort(index + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8) ) >>> 8)& 255)&0x01) ));
        // Calibration is copied only while the data object is not marked recalibrated. The flag is
        // set first, so later calls skip the lookup and keep the stored zeroVuDBFS.
        if (!newdata.isRecalibrated()) {
        newdata.setRecalibrated( true );
        PrimitiveCalibration calibration = this.getCalibration("zeroVuDBFS");
        // intValue() drops any fraction of the calibration value, so a calibration of 18.7 is
        // stored as 18.
        newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }
        
    }
	
	/**
	 * Calls super.reset first, then overwrites each field whose property exists with its initial
	 * value; a field whose property is missing keeps whatever super.reset left. Initial values
	 * skip the bit masks and shifts of map, while phase and the channel values still get map's
	 * scaling.
	 */
	public void reset( long timestamp )
        throws DataException
    {
        super.reset( timestamp );
        AudioData newdata = (AudioData) data;
        // Looked up with getProperty and a cast, unlike the constructor's getProbingProperty; a
        // property of another type throws ClassCastException here.
        ProbingProperty leftFormatProperty = (ProbingProperty)this.getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null) {
        	newdata.setLeftFormat(leftFormatProperty.getInitial());
        }
        ProbingProperty rightFormatProperty = (ProbingProperty)this.getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null) {
        	newdata.setRightFormat(rightFormatProperty.getInitial());
        }
        ProbingProperty phaseProperty = (ProbingProperty)this.getEntity().getProperty("phase");
        if (phaseProperty != null) {
        	// Same -1..1 scaling as map, applied to the initial value without masking: an initial
        	// value of 255 gives 1.0 and 0 gives -1.0.
        	newdata.setPhase((float)(phaseProperty.getInitial()*2.0f/255.0f-1));
        }
        ProbingProperty rawPhaseProperty = (ProbingProperty)this.getEntity().getProperty("rawPhase");
        if (rawPhaseProperty != null) {
        	newdata.setRawPhase(rawPhaseProperty.getInitial());
        }
        ProbingProperty peakRightProperty = (ProbingProperty)this.getEntity().getProperty("peakRight");
        if (peakRightProperty != null) {
        	// The narrowing cast keeps only the low eight bits of the initial value, so an initial
        	// value of 300 becomes (byte)300 = 44.
        	newdata.setPeakRight((byte)peakRightProperty.getInitial());
        }
        ProbingProperty peakLeftProperty = (ProbingProperty)this.getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null) {
        	newdata.setPeakLeft((byte)peakLeftProperty.getInitial());
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty)this.getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null) {
        	newdata.setVuRightLevel((byte)vuRightLevelProperty.getInitial());
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty)this.getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
        	newdata.setVuLeftLevel((byte)vuLeftLevelProperty.getInitial());
        }
        ProbingProperty dolbySelectProperty = (ProbingProperty)this.getEntity().getProperty("dolbySelect");
        if (dolbySelectProperty != null) {
        	newdata.setDolbySelect((byte)dolbySelectProperty.getInitial());
        }
        ProbingProperty dolbySelect2Property = (ProbingProperty)this.getEntity().getProperty("dolbySelect2");
        if (dolbySelect2Property != null) {
        	newdata.setDolbySelect2((byte)dolbySelect2Property.getInitial());
        }
        ProbingProperty dialnorm1Property = (ProbingProperty)this.getEntity().getProperty("dialnorm1");
        if (dialnorm1Property != null) {
        	// The short cast keeps the low 16 bits, and unlike map no shift or mask is applied.
        	newdata.setDialnorm1((short)(dialnorm1Property.getInitial()));
        }
        ProbingProperty programConfigProperty = (ProbingProperty)this.getEntity().getProperty("programConfig");
        if (programConfigProperty != null) {
        	newdata.setProgramConfig((short)(programConfigProperty.getInitial()));
        }
        ProbingProperty peakCh1Property = (ProbingProperty)this.getEntity().getProperty("peakCh1");
        if (peakCh1Property != null) {
        	// Same cap at 126 and round-up halving as map: an initial value of 9 gives 4+1 = 5,
        	// and 250 gives 63.
        	newdata.setPeakCh1((byte)(((Math.min(126,(peakCh1Property.getInitial()))) >>> 1) + (Math.min(126,(peakCh1Property.getInitial()))&0x01)));
        }
        ProbingProperty peakCh2Property = (ProbingProperty)this.getEntity().getProperty("peakCh2");
        if (peakCh2Property != null) {
        	newdata.setPeakCh2((byte)(((Math.min(126,(peakCh2Property.getInitial()))) >>> 1) + (Math.min(126,(peakCh2Property.getInitial()))&0x01)));
        }
        ProbingProperty peakCh3Property = (ProbingProperty)this.getEntity().getProperty("peakCh3");
        if (peakCh3Property != null) {
        	newdata.setPeakCh3((byte)(((Math.min(126,(peakCh3Property.getInitial()))) >>> 1) + (Math.min(126,(peakCh3Property.getInitial()))&0x01)));
        }
        ProbingProperty peakCh4Property = (ProbingProperty)this.getEntity().getProperty("peakCh4");
        if (peakCh4Property != null) {
        	newdata.setPeakCh4((byte)(((Math.min(126,(peakCh4Property.getInitial()))) >>> 1) + (Math.min(126,(peakCh4Property.getInitial()))&0x01)));
        }
        ProbingProperty peakCh5Property = (ProbingProperty)this.getEntity().getProperty("peakCh5");
        if (peakCh5Property != null) {
        	newdata.setPeakCh5((byte)(((Math.min(126,(peakCh5Property.getInitial()))) >>> 1) + (Math.min(126,(peakCh5Property.getInitial()))&0x01)));
        }
        ProbingProperty peakCh6Property = (ProbingProperty)this.getEntity().getProperty("peakCh6");
        if (peakCh6Property != null) {
        	newdata.setPeakCh6((byte)(((Math.min(126,(peakCh6Property.getInitial()))) >>> 1) + (Math.min(126,(peakCh6Property.getInitial()))&0x01)));
        }
        ProbingProperty peakCh7Property = (ProbingProperty)this.getEntity().getProperty("peakCh7");
        if (peakCh7Property != null) {
        	newdata.setPeakCh7((byte)(((Math.min(126,(peakCh7Property.getInitial()))) >>> 1) + (Math.min(126,(peakCh7Property.getInitial()))&0x01)));
        }
        ProbingProperty peakCh8Property = (ProbingProperty)this.getEntity().getProperty("peakCh8");
        if (peakCh8Property != null) {
        	newdata.setPeakCh8((byte)(((Math.min(126,(peakCh8Property.getInitial()))) >>> 1) + (Math.min(126,(peakCh8Property.getInitial()))&0x01)));
        }
        // VU channels repeat the peak-channel rule on their initial values.
        ProbingProperty vuCh1Property = (ProbingProperty)this.getEntity().getProperty("vuCh1");
        if (vuCh1Property != null) {
        	newdata.setVuCh1((byte)(((Math.min(126,(vuCh1Property.getInitial()))) >>> 1) + (Math.min(126,(vuCh1Property.getInitial()))&0x01)));
        }
        ProbingProperty vuCh2Property = (ProbingProperty)this.getEntity().getProperty("vuCh2");
        if (vuCh2Property != null) {
        	newdata.setVuCh2((byte)(((Math.min(126,(vuCh2Property.getInitial()))) >>> 1) + (Math.min(126,(vuCh2Property.getInitial()))&0x01)));
        }
        ProbingProperty vuCh3Property = (ProbingProperty)this.getEntity().getProperty("vuCh3");
        if (vuCh3Property != null) {
        	newdata.setVuCh3((byte)(((Math.min(126,(vuCh3Property.getInitial()))) >>> 1) + (Math.min(126,(vuCh3Property.getInitial()))&0x01)));
        }
        ProbingProperty vuCh4Property = (ProbingProperty)this.getEntity().getProperty("vuCh4");
        if (vuCh4Property != null) {
        	newdata.setVuCh4((byte)(((Math.min(126,(vuCh4Property.getInitial()))) >>> 1) + (Math.min(126,(vuCh4Property.getInitial()))&0x01)));
        }
        ProbingProperty vuCh5Property = (ProbingProperty)this.getEntity().getProperty("vuCh5");
        if (vuCh5Property != null) {
        	newdata.setVuCh5((byte)(((Math.min(126,(vuCh5Property.getInitial()))) >>> 1) + (Math.min(126,(vuCh5Property.getInitial()))&0x01)));
        }
        ProbingProperty vuCh6Property = (ProbingProperty)this.getEntity().getProperty("vuCh6");
        if (vuCh6Property != null) {
        	newdata.setVuCh6((byte)(((Math.min(126,(vuCh6Property.getInitial()))) >>> 1) + (Math.min(126,(vuCh6Property.getInitial()))&0x01)));
        }
        ProbingProperty vuCh7Property = (ProbingProperty)this.getEntity().getProperty("vuCh7");
        if (vuCh7Property != null) {
        	newdata.setVuCh7((byte)(((Math.min(126,(vuCh7Property.getInitial()))) >>> 1) + (Math.min(126,(vuCh7Property.getInitial()))&0x01)));
        }
        ProbingProperty vuCh8Property = (ProbingProperty)this.getEntity().getProperty("vuCh8");
        if (vuCh8Property != null) {
        	newdata.setVuCh8((byte)(((Math.min(126,(vuCh8Property.getInitial()))) >>> 1) + (Math.min(126,(vuCh8Property.getInitial()))&0x01)));
        }
        
    }
   
    /**
     * Accepts a generic property mapper only for properties not registered as optimized in the
     * constructor. Mappers for the optimized properties are dropped without any error, because map
     * already writes those fields.
     */
    public void addEntityPropertyMapper( EntityPropertyMapper aPropertyMapper )
        throws DataMapperException
    {
    	// Matches on the model property's id, so the properties registered in the constructor must
    	// report the same id that arrives here.
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
    		super.addEntityPropertyMapper(aPropertyMapper);
    	} 
    }

}
