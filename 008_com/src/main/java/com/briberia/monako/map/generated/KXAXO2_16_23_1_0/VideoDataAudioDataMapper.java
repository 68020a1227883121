/*
 * Decodes one audio status record from a raw ByteBuffer into the AudioData object held by the base
 * mapper, and restores that object to the entity's initial values on reset. The constructor turns
 * each named ProbingProperty of the entity into a byte offset, plus a mask and shift for the two
 * format fields. It falls back to a fixed offset, and logs an error, when the entity lacks a
 * property. map then reads every field at index plus its offset, masks or scales it, and writes it
 * into the same AudioData instance on each call. Eighteen channel-related fields keep their
 * ProbingProperty so that map can choose a per-Dolby-E offset at read time. All 27 properties are
 * registered as optimized, so addEntityPropertyMapper does not forward separate property mappers
 * for them.
 */
package com.briberia.monako.map.generated.KXAXO2_16_23_1_0;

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
 * This mapper maps the read buffer to the AudioData entity data.<br>
 *
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
    /**
     * Shared by all instances; used for one debug line per construction and for an error line for
     * each property the entity lacks.
     */
    private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);  

    /**
     * Byte offset of the field relative to the mapper's index, not an absolute buffer position;
     * the other plain int offset fields below follow the same rule.
     */
    private final int vuLeftLevel;

    private final int dolbySelect2;

    /**
     * Offset of a four-byte int read with getInt; the field value is taken from that int through
     * rightFormatShift and rightFormatMask.
     */
    private final int rightFormat;
    /**
     * Applied after the shift, so it selects bits counted from bit 0 of the shifted int; it is a
     * long, so the masked expression in map is a long before its cast to int.
     */
    private final long rightFormatMask;
    /**
     * Number of low bits dropped before masking; with the fallback values 22 and 3 the field is
     * bits 22 and 23 of the int.
     */
    private final int rightFormatShift;

    private final int peakRight;

    private final int peakLeft;

    /**
     * Offset of one unsigned byte that map scales into a float rather than masking.
     */
    private final int phase;

    private final int vuRightLevel;

    private final int dolbySelect;

    private final int leftFormat;
    private final long leftFormatMask;
    private final int leftFormatShift;

    /**
     * Kept so that map can ask for the offset that matches the data's Dolby E offset index;
     * peakCh3 is the offset used when this property is null.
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
     * Construct a new mapper which converts entity data to media data.
     * @param theOID OID with which this mapper was initialized
     * @param theEntity the associated AT entity
     * @param aIndex This index stores the first byte index for which this data mapper is registered
     * @param aValue the entity data object
     * @throws DataException if the mapper can not be created
     */
    public VideoDataAudioDataMapper( String theOID, Entity theEntity, 
                                    int aIndex, EntityData aValue) throws DataException {
        // The base constructor receives the entity, index and data object that getEntity(), index
        // and data refer to in the rest of this class, so it must run before any lookup below.
        super(theOID, theEntity, aIndex, aValue);
        if(log.isDebugEnabled()) log.debug("At index "+aIndex+"; created mapper "+VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);
        ProbingProperty prop;
						// These lookups have no null check. map uses the fixed offset below for any
						// property that is null.
						peakCh3ProbingProperty = getEntity().getProbingProperty("peakCh3");
						peakCh5ProbingProperty = getEntity().getProbingProperty("peakCh5");
						vuCh8ProbingProperty = getEntity().getProbingProperty("vuCh8");
						programConfigProbingProperty = getEntity().getProbingProperty("programConfig");
						peakCh2ProbingProperty = getEntity().getProbingProperty("peakCh2");
						vuCh6ProbingProperty = getEntity().getProbingProperty("vuCh6");
						peakCh7ProbingProperty = getEntity().getProbingProperty("peakCh7");
						vuCh3ProbingProperty = getEntity().getProbingProperty("vuCh3");
						peakCh8ProbingProperty = getEntity().getProbingProperty("peakCh8");
						peakCh1ProbingProperty = getEntity().getProbingProperty("peakCh1");
						vuCh5ProbingProperty = getEntity().getProbingProperty("vuCh5");
						vuCh4ProbingProperty = getEntity().getProbingProperty("vuCh4");
						dialnorm1ProbingProperty = getEntity().getProbingProperty("dialnorm1");
						peakCh4ProbingProperty = getEntity().getProbingProperty("peakCh4");
						peakCh6ProbingProperty = getEntity().getProbingProperty("peakCh6");
						vuCh1ProbingProperty = getEntity().getProbingProperty("vuCh1");
						vuCh7ProbingProperty = getEntity().getProbingProperty("vuCh7");
						vuCh2ProbingProperty = getEntity().getProbingProperty("vuCh2");
        // Every property resolved below follows one pattern: a present property supplies its
        // offset, otherwise a fixed fallback offset is stored and an error is logged, and
        // construction carries on instead of throwing.
        prop = getEntity().getProbingProperty("vuLeftLevel");
        if (prop != null) {
            this.vuLeftLevel = prop.getOffset();
        } else {
            this.vuLeftLevel = 30;
            VideoDataAudioDataMapper.log.error("Property for vuLeftLevel is null for mapper " + this.getURI());
        }
        // The fallback 84 is also dolbySelect's fallback; map reads the upper nibble here and the
        // lower nibble for dolbySelect, so by default both share one byte.
        prop = getEntity().getProbingProperty("dolbySelect2");
        if (prop != null) {
            this.dolbySelect2 = prop.getOffset();
        } else {
            this.dolbySelect2 = 84;
            VideoDataAudioDataMapper.log.error("Property for dolbySelect2 is null for mapper " + this.getURI());
        }
        // Both the mask and the first bit index come from the property's mask object, so a present
        // property fully replaces the fallback bit layout and not only the offset.
        prop = getEntity().getProbingProperty("rightFormat");
        if (prop != null) {
            this.rightFormat = prop.getOffset();
            this.rightFormatMask = prop.getMaskObject().getShiftedMask();  
            this.rightFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            // The fallback offset is negative, so map reads the four bytes that start 24 bytes
            // before index; the same holds for leftFormat.
            this.rightFormat = -24;
            this.rightFormatMask = 3;
            this.rightFormatShift = 22;
            VideoDataAudioDataMapper.log.error("Property for rightFormat is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("peakRight");
        if (prop != null) {
            this.peakRight = prop.getOffset();
        } else {
            this.peakRight = 13;
            VideoDataAudioDataMapper.log.error("Property for peakRight is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("peakLeft");
        if (prop != null) {
            this.peakLeft = prop.getOffset();
        } else {
            this.peakLeft = 14;
            VideoDataAudioDataMapper.log.error("Property for peakLeft is null for mapper " + this.getURI());
        }
        // With the fallback 0, phase is read from the byte at index itself.
        prop = getEntity().getProbingProperty("phase");
        if (prop != null) {
            this.phase = prop.getOffset();
        } else {
            this.phase = 0;
            VideoDataAudioDataMapper.log.error("Property for phase is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("vuRightLevel");
        if (prop != null) {
            this.vuRightLevel = prop.getOffset();
        } else {
            this.vuRightLevel = 29;
            VideoDataAudioDataMapper.log.error("Property for vuRightLevel is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("dolbySelect");
        if (prop != null) {
            this.dolbySelect = prop.getOffset();
        } else {
            this.dolbySelect = 84;
            VideoDataAudioDataMapper.log.error("Property for dolbySelect is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("leftFormat");
        if (prop != null) {
            this.leftFormat = prop.getOffset();
            this.leftFormatMask = prop.getMaskObject().getShiftedMask();  
            this.leftFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            this.leftFormat = -24;
            this.leftFormatMask = 3;
            // leftFormat shares rightFormat's fallback offset and mask but shifts by 20, so by
            // default it is bits 20 and 21 of the same int.
            this.leftFormatShift = 20;
            VideoDataAudioDataMapper.log.error("Property for leftFormat is null for mapper " + this.getURI());
        }
        // This offset is only used when peakCh3ProbingProperty is null; otherwise map asks the
        // property for an offset per Dolby E offset index.
        prop = getEntity().getProbingProperty("peakCh3");
        if (prop != null) {
            this.peakCh3 = prop.getOffset();
        } else {
            // Channel fallbacks come in pairs on one two-byte short: peakCh3 (low byte) and
            // peakCh4 (high byte) both default to 50, as peakCh1 and peakCh2 do at 48, peakCh5 and
            // peakCh6 at 52, and peakCh7 and peakCh8 at 54.
            this.peakCh3 = 50;
            VideoDataAudioDataMapper.log.error("Property for peakCh3 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("peakCh5");
        if (prop != null) {
            this.peakCh5 = prop.getOffset();
        } else {
            this.peakCh5 = 52;
            VideoDataAudioDataMapper.log.error("Property for peakCh5 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("vuCh8");
        if (prop != null) {
            this.vuCh8 = prop.getOffset();
        } else {
            // The VU channels pair the same way: vuCh1 and vuCh2 at 56, vuCh3 and vuCh4 at 58,
            // vuCh5 and vuCh6 at 60, vuCh7 (low byte) and vuCh8 (high byte) at 62.
            this.vuCh8 = 62;
            VideoDataAudioDataMapper.log.error("Property for vuCh8 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("programConfig");
        if (prop != null) {
            this.programConfig = prop.getOffset();
        } else {
            // programConfig and dialnorm1 both default to 46; map takes bits 9 to 14 of that short
            // for programConfig and bits 1 to 5 for dialnorm1.
            this.programConfig = 46;
            VideoDataAudioDataMapper.log.error("Property for programConfig is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("peakCh2");
        if (prop != null) {
            this.peakCh2 = prop.getOffset();
        } else {
            this.peakCh2 = 48;
            VideoDataAudioDataMapper.log.error("Property for peakCh2 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("vuCh6");
        if (prop != null) {
            this.vuCh6 = prop.getOffset();
        } else {
            this.vuCh6 = 60;
            VideoDataAudioDataMapper.log.error("Property for vuCh6 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("peakCh7");
        if (prop != null) {
            this.peakCh7 = prop.getOffset();
        } else {
            this.peakCh7 = 54;
            VideoDataAudioDataMapper.log.error("Property for peakCh7 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("vuCh3");
        if (prop != null) {
            this.vuCh3 = prop.getOffset();
        } else {
            this.vuCh3 = 58;
            VideoDataAudioDataMapper.log.error("Property for vuCh3 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("peakCh8");
        if (prop != null) {
            this.peakCh8 = prop.getOffset();
        } else {
            this.peakCh8 = 54;
            VideoDataAudioDataMapper.log.error("Property for peakCh8 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("peakCh1");
        if (prop != null) {
            this.peakCh1 = prop.getOffset();
        } else {
            this.peakCh1 = 48;
            VideoDataAudioDataMapper.log.error("Property for peakCh1 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("vuCh5");
        if (prop != null) {
            this.vuCh5 = prop.getOffset();
        } else {
            this.vuCh5 = 60;
            VideoDataAudioDataMapper.log.error("Property for vuCh5 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("vuCh4");
        if (prop != null) {
            this.vuCh4 = prop.getOffset();
        } else {
            this.vuCh4 = 58;
            VideoDataAudioDataMapper.log.error("Property for vuCh4 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("dialnorm1");
        if (prop != null) {
            this.dialnorm1 = prop.getOffset();
        } else {
            this.dialnorm1 = 46;
            VideoDataAudioDataMapper.log.error("Property for dialnorm1 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("peakCh4");
        if (prop != null) {
            this.peakCh4 = prop.getOffset();
        } else {
            this.peakCh4 = 50;
            VideoDataAudioDataMapper.log.error("Property for peakCh4 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("peakCh6");
        if (prop != null) {
            this.peakCh6 = prop.getOffset();
        } else {
            this.peakCh6 = 52;
            VideoDataAudioDataMapper.log.error("Property for peakCh6 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("vuCh1");
        if (prop != null) {
            this.vuCh1 = prop.getOffset();
        } else {
            this.vuCh1 = 56;
            VideoDataAudioDataMapper.log.error("Property for vuCh1 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("vuCh7");
        if (prop != null) {
            this.vuCh7 = prop.getOffset();
        } else {
            this.vuCh7 = 62;
            VideoDataAudioDataMapper.log.error("Property for vuCh7 is null for mapper " + this.getURI());
        }
        prop = getEntity().getProbingProperty("vuCh2");
        if (prop != null) {
            this.vuCh2 = prop.getOffset();
        } else {
            this.vuCh2 = 56;
            VideoDataAudioDataMapper.log.error("Property for vuCh2 is null for mapper " + this.getURI());
        }
        // add optimized properties
        addOptimizedProperty(theEntity.getProperty("vuLeftLevel"));
        // These registrations are what isOptimizedProperty checks in addEntityPropertyMapper, so
        // each of the 27 names added here is decoded only by map and not by a separate property
        // mapper.
        addOptimizedProperty(theEntity.getProperty("dolbySelect2"));
        addOptimizedProperty(theEntity.getProperty("rightFormat"));
        addOptimizedProperty(theEntity.getProperty("peakRight"));
        addOptimizedProperty(theEntity.getProperty("peakLeft"));
        addOptimizedProperty(theEntity.getProperty("phase"));
        addOptimizedProperty(theEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(theEntity.getProperty("dolbySelect"));
        addOptimizedProperty(theEntity.getProperty("leftFormat"));
        addOptimizedProperty(theEntity.getProperty("peakCh3"));
        addOptimizedProperty(theEntity.getProperty("peakCh5"));
        addOptimizedProperty(theEntity.getProperty("vuCh8"));
        addOptimizedProperty(theEntity.getProperty("programConfig"));
        addOptimizedProperty(theEntity.getProperty("peakCh2"));
        addOptimizedProperty(theEntity.getProperty("vuCh6"));
        addOptimizedProperty(theEntity.getProperty("peakCh7"));
        addOptimizedProperty(theEntity.getProperty("vuCh3"));
        addOptimizedProperty(theEntity.getProperty("peakCh8"));
        addOptimizedProperty(theEntity.getProperty("peakCh1"));
        addOptimizedProperty(theEntity.getProperty("vuCh5"));
        addOptimizedProperty(theEntity.getProperty("vuCh4"));
        addOptimizedProperty(theEntity.getProperty("dialnorm1"));
        addOptimizedProperty(theEntity.getProperty("peakCh4"));
        addOptimizedProperty(theEntity.getProperty("peakCh6"));
        addOptimizedProperty(theEntity.getProperty("vuCh1"));
        addOptimizedProperty(theEntity.getProperty("vuCh7"));
        addOptimizedProperty(theEntity.getProperty("vuCh2"));
    }
    
    /**
     * Called once per read buffer; the buffer must hold every byte from index plus the smallest
     * offset up to index plus the largest offset plus the width read there, or ByteBuffer's
     * absolute getters throw IndexOutOfBoundsException. Fields are written into the one AudioData
     * object owned by the base mapper, so each call overwrites the values of the previous call.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast needs the EntityData given to the constructor to be an AudioData; any other
        // type fails here with a ClassCastException on the first map call.
        AudioData newdata = (AudioData) data;
        newdata.setTimestamp(timestamp);
        // Keeps the low six bits of the byte, giving 0 to 63; a byte 0xC5 becomes 0x05. peakRight,
        // peakLeft and vuRightLevel below use the same mask.
        newdata.setVuLeftLevel(
        (byte) ((aReadBuffer.get(index+vuLeftLevel)
            ) & 0x3f) // mask the upper bits
        );
        // The byte is sign-extended to int before the shift, and the 0xf mask removes the extended
        // bits, leaving bits 4 to 7; a byte 0xA3 gives 0xA.
        newdata.setDolbySelect2(
        (byte) ((aReadBuffer.get(index+dolbySelect2)
            >>> 4) & 0xf) // mask the upper bits
        );
        // Reads four bytes in the buffer's byte order; with the fallback layout, an int 0x00C00000
        // shifted right by 22 gives 3, and the mask 3 keeps it as 3.
        newdata.setRightFormat(
        (int) ((aReadBuffer.getInt(index+rightFormat)
            >>> rightFormatShift) & rightFormatMask)
        );
        newdata.setPeakRight(
        (byte) ((aReadBuffer.get(index+peakRight)
            ) & 0x3f) // mask the upper bits
        );
        newdata.setPeakLeft(
        (byte) ((aReadBuffer.get(index+peakLeft)
            ) & 0x3f) // mask the upper bits
        );
        // Maps the unsigned byte 0 to 255 linearly onto -1.0 to 1.0: 0 gives -1.0, 255 gives 1.0,
        // and 128 gives about 0.0039, so no byte value lands exactly on 0.
        newdata.setPhase(
        ((((aReadBuffer.get(index+phase)
            ) & 0xff))*2.0f/255-1.0f) // mask the upper bits
        );
        newdata.setVuRightLevel(
        (byte) ((aReadBuffer.get(index+vuRightLevel)
            ) & 0x3f) // mask the upper bits
        );
        // Keeps the lower nibble of the byte that dolbySelect2 shares by default; a byte 0xA3
        // gives 3.
        newdata.setDolbySelect(
        (byte) ((aReadBuffer.get(index+dolbySelect)
            ) & 0xf) // mask the upper bits
        );
        newdata.setLeftFormat(
        (int) ((aReadBuffer.getInt(index+leftFormat)
            >>> leftFormatShift) & leftFormatMask)
        );
        // channel levels are clamped to 126 and halved, rounding up
        newdata.setPeakCh3(
        (byte) (((Math.min(126,(aReadBuffer.getShort(index+channelOffset(peakCh3ProbingProperty, peakCh3, newdata)) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,(aReadBuffer.getShort(index+channelOffset(peakCh3ProbingProperty, peakCh3, newdata)) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        // The level is halved with (v >>> 1) + (v & 1), which rounds odd values up: 3 gives 2, 125
        // gives 63, and any byte above 126, such as 255, is clamped to 126 first and gives 63, so
        // results lie in 0 to 63. Each such expression reads the same short twice and calls
        // channelOffset twice.
        newdata.setPeakCh5(
        (byte) (((Math.min(126,(aReadBuffer.getShort(index+channelOffset(peakCh5ProbingProperty, peakCh5, newdata)) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,(aReadBuffer.getShort(index+channelOffset(peakCh5ProbingProperty, peakCh5, newdata)) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        // The short is sign-extended to int, and the shift by 8 with the 0xff mask keeps bits 8 to
        // 15; for a short 0x7F10 this gives 127, clamped to 126 and halved to 63, while vuCh7,
        // which takes the low byte of the same short by default, gets 0x10, halved to 8.
        newdata.setVuCh8(
        (byte) (((Math.min(126,((aReadBuffer.getShort(index+channelOffset(vuCh8ProbingProperty, vuCh8, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,((aReadBuffer.getShort(index+channelOffset(vuCh8ProbingProperty, vuCh8, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        // No clamping here: the shift by 9 and the 0x3f mask keep bits 9 to 14 as a six-bit value;
        // a short 0x1E00 gives 15.
        newdata.setProgramConfig(
        (short) ((aReadBuffer.getShort(index+channelOffset(programConfigProbingProperty, programConfig, newdata))
            >>> 9) & 0x3f) // mask the upper bits
        );
        // peakCh2 takes the high byte, while peakCh1, which shares the fallback offset 48, takes
        // the low byte of the same short.
        newdata.setPeakCh2(
        (byte) (((Math.min(126,((aReadBuffer.getShort(index+channelOffset(peakCh2ProbingProperty, peakCh2, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,((aReadBuffer.getShort(index+channelOffset(peakCh2ProbingProperty, peakCh2, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setVuCh6(
        (byte) (((Math.min(126,((aReadBuffer.getShort(index+channelOffset(vuCh6ProbingProperty, vuCh6, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,((aReadBuffer.getShort(index+channelOffset(vuCh6ProbingProperty, vuCh6, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setPeakCh7(
        (byte) (((Math.min(126,(aReadBuffer.getShort(index+channelOffset(peakCh7ProbingProperty, peakCh7, newdata)) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,(aReadBuffer.getShort(index+channelOffset(peakCh7ProbingProperty, peakCh7, newdata)) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setVuCh3(
        (byte) (((Math.min(126,(aReadBuffer.getShort(index+channelOffset(vuCh3ProbingProperty, vuCh3, newdata)) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,(aReadBuffer.getShort(index+channelOffset(vuCh3ProbingProperty, vuCh3, newdata)) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setPeakCh8(
        (byte) (((Math.min(126,((aReadBuffer.getShort(index+channelOffset(peakCh8ProbingProperty, peakCh8, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,((aReadBuffer.getShort(index+channelOffset(peakCh8ProbingProperty, peakCh8, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        // Low-byte channels mask with 0x00ff directly; the sign extension of the short only
        // touches bits that this mask clears.
        newdata.setPeakCh1(
        (byte) (((Math.min(126,(aReadBuffer.getShort(index+channelOffset(peakCh1ProbingProperty, peakCh1, newdata)) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,(aReadBuffer.getShort(index+channelOffset(peakCh1ProbingProperty, peakCh1, newdata)) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setVuCh5(
        (byte) (((Math.min(126,(aReadBuffer.getShort(index+channelOffset(vuCh5ProbingProperty, vuCh5, newdata)) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,(aReadBuffer.getShort(index+channelOffset(vuCh5ProbingProperty, vuCh5, newdata)) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setVuCh4(
        (byte) (((Math.min(126,((aReadBuffer.getShort(index+channelOffset(vuCh4ProbingProperty, vuCh4, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,((aReadBuffer.getShort(index+channelOffset(vuCh4ProbingProperty, vuCh4, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        // Keeps bits 1 to 5 as a value from 0 to 31; a short 0x003E gives 31.
        newdata.setDialnorm1(
        (short) ((aReadBuffer.getShort(index+channelOffset(dialnorm1ProbingProperty, dialnorm1, newdata))
            >>> 1) & 0x1f) // mask the upper bits
        );
        newdata.setPeakCh4(
        (byte) (((Math.min(126,((aReadBuffer.getShort(index+channelOffset(peakCh4ProbingProperty, peakCh4, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,((aReadBuffer.getShort(index+channelOffset(peakCh4ProbingProperty, peakCh4, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setPeakCh6(
        (byte) (((Math.min(126,((aReadBuffer.getShort(index+channelOffset(peakCh6ProbingProperty, peakCh6, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,((aReadBuffer.getShort(index+channelOffset(peakCh6ProbingProperty, peakCh6, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setVuCh1(
        (byte) (((Math.min(126,(aReadBuffer.getShort(index+channelOffset(vuCh1ProbingProperty, vuCh1, newdata)) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,(aReadBuffer.getShort(index+channelOffset(vuCh1ProbingProperty, vuCh1, newdata)) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setVuCh7(
        (byte) (((Math.min(126,(aReadBuffer.getShort(index+channelOffset(vuCh7ProbingProperty, vuCh7, newdata)) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,(aReadBuffer.getShort(index+channelOffset(vuCh7ProbingProperty, vuCh7, newdata)) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        newdata.setVuCh2(
        (byte) (((Math.min(126,((aReadBuffer.getShort(index+channelOffset(vuCh2ProbingProperty, vuCh2, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            >>> 1)+((Math.min(126,((aReadBuffer.getShort(index+channelOffset(vuCh2ProbingProperty, vuCh2, newdata)) >>> 8) & 0x00ff))) // mask the upper bits
            & 0x01))
        );
        // The calibration is looked up by name on every call, and its value is narrowed with
        // intValue before it is stored.
        PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
        newdata.setZeroVuDBFS(calibration.getValue().intValue());
    }

    /**
     * Returns the property's offset for the data's Dolby E offset index, or the fixed fallback
     * offset when the entity has no such property.
     */
    private static int channelOffset(ProbingProperty aProperty, int aFallback, AudioData aData) {
        // The Dolby E offset index is read from the data object, and nothing in map sets it, so
        // the offset follows whatever index the data holds when map runs.
        return aProperty != null ? aProperty.getOffset(aData.getDolbyEOffsetIndex()) : aFallback;
    }
    
    
    @Override
    public void reset(long timestamp) throws DataException {
        // super.reset runs first, so the initial values written below are the last ones stored in
        // data for these fields.
        super.reset(timestamp);
        AudioData newdata = (AudioData) data;
        // getProperty is cast to ProbingProperty, so the entity must supply a ProbingProperty for
        // this name; a missing property is skipped and its field keeps its previous value.
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty!=null) {
           // Initial values are only cast, not masked like the bytes in map, so an initial above
           // 63 is stored as given up to the byte range.
           newdata.setVuLeftLevel((byte) vuLeftLevelProperty.getInitial());
        }
        ProbingProperty dolbySelect2Property = (ProbingProperty) getEntity().getProperty("dolbySelect2");
        if (dolbySelect2Property!=null) {
           newdata.setDolbySelect2((byte) dolbySelect2Property.getInitial());
        }
        ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
        if (rightFormatProperty!=null) {
           // The format initial value is stored as a whole int, with no shift or mask applied.
           newdata.setRightFormat(rightFormatProperty.getInitial());
        }
        ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
        if (peakRightProperty!=null) {
           newdata.setPeakRight((byte) peakRightProperty.getInitial());
        }
        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
        if (peakLeftProperty!=null) {
           newdata.setPeakLeft((byte) peakLeftProperty.getInitial());
        }
        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
        if (phaseProperty!=null) {
           // The same scaling as in map, so an initial value of 255 yields 1.0 and 0 yields -1.0.
           newdata.setPhase(phaseProperty.getInitial()*2.0f/255-1.0f);
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty!=null) {
           newdata.setVuRightLevel((byte) vuRightLevelProperty.getInitial());
        }
        ProbingProperty dolbySelectProperty = (ProbingProperty) getEntity().getProperty("dolbySelect");
        if (dolbySelectProperty!=null) {
           newdata.setDolbySelect((byte) dolbySelectProperty.getInitial());
        }
        ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
        if (leftFormatProperty!=null) {
           newdata.setLeftFormat(leftFormatProperty.getInitial());
        }
        ProbingProperty peakCh3Property = (ProbingProperty) getEntity().getProperty("peakCh3");
        if (peakCh3Property!=null) {
           // The channel initial value passes through the same clamp to 126 and rounding-up
           // halving as the buffer value, so an initial of 126 or more yields 63 and 7 yields 4.
           newdata.setPeakCh3(
           (byte) ((Math.min(126,peakCh3Property.getInitial())
            >>> 1)+(Math.min(126,peakCh3Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty peakCh5Property = (ProbingProperty) getEntity().getProperty("peakCh5");
        if (peakCh5Property!=null) {
           newdata.setPeakCh5(
           (byte) ((Math.min(126,peakCh5Property.getInitial())
            >>> 1)+(Math.min(126,peakCh5Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty vuCh8Property = (ProbingProperty) getEntity().getProperty("vuCh8");
        if (vuCh8Property!=null) {
           newdata.setVuCh8(
           (byte) ((Math.min(126,vuCh8Property.getInitial())
            >>> 1)+(Math.min(126,vuCh8Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty programConfigProperty = (ProbingProperty) getEntity().getProperty("programConfig");
        if (programConfigProperty!=null) {
           // Unlike map, no shift or mask is applied, so this initial value must already be the
           // six-bit field value rather than the raw short.
           newdata.setProgramConfig((short) programConfigProperty.getInitial());
        }
        ProbingProperty peakCh2Property = (ProbingProperty) getEntity().getProperty("peakCh2");
        if (peakCh2Property!=null) {
           newdata.setPeakCh2(
           (byte) ((Math.min(126,peakCh2Property.getInitial())
            >>> 1)+(Math.min(126,peakCh2Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty vuCh6Property = (ProbingProperty) getEntity().getProperty("vuCh6");
        if (vuCh6Property!=null) {
           newdata.setVuCh6(
           (byte) ((Math.min(126,vuCh6Property.getInitial())
            >>> 1)+(Math.min(126,vuCh6Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty peakCh7Property = (ProbingProperty) getEntity().getProperty("peakCh7");
        if (peakCh7Property!=null) {
           newdata.setPeakCh7(
           (byte) ((Math.min(126,peakCh7Property.getInitial())
            >>> 1)+(Math.min(126,peakCh7Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty vuCh3Property = (ProbingProperty) getEntity().getProperty("vuCh3");
        if (vuCh3Property!=null) {
           newdata.setVuCh3(
           (byte) ((Math.min(126,vuCh3Property.getInitial())
            >>> 1)+(Math.min(126,vuCh3Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty peakCh8Property = (ProbingProperty) getEntity().getProperty("peakCh8");
        if (peakCh8Property!=null) {
           newdata.setPeakCh8(
           (byte) ((Math.min(126,peakCh8Property.getInitial())
            >>> 1)+(Math.min(126,peakCh8Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty peakCh1Property = (ProbingProperty) getEntity().getProperty("peakCh1");
        if (peakCh1Property!=null) {
           newdata.setPeakCh1(
           (byte) ((Math.min(126,peakCh1Property.getInitial())
            >>> 1)+(Math.min(126,peakCh1Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty vuCh5Property = (ProbingProperty) getEntity().getProperty("vuCh5");
        if (vuCh5Property!=null) {
           newdata.setVuCh5(
           (byte) ((Math.min(126,vuCh5Property.getInitial())
            >>> 1)+(Math.min(126,vuCh5Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty vuCh4Property = (ProbingProperty) getEntity().getProperty("vuCh4");
        if (vuCh4Property!=null) {
           newdata.setVuCh4(
           (byte) ((Math.min(126,vuCh4Property.getInitial())
            >>> 1)+(Math.min(126,vuCh4Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty dialnorm1Property = (ProbingProperty) getEntity().getProperty("dialnorm1");
        if (dialnorm1Property!=null) {
           // Stored as given, so this initial value must already be the five-bit field value that
           // map extracts from bits 1 to 5.
           newdata.setDialnorm1((short) dialnorm1Property.getInitial());
        }
        ProbingProperty peakCh4Property = (ProbingProperty) getEntity().getProperty("peakCh4");
        if (peakCh4Property!=null) {
           newdata.setPeakCh4(
           (byte) ((Math.min(126,peakCh4Property.getInitial())
            >>> 1)+(Math.min(126,peakCh4Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty peakCh6Property = (ProbingProperty) getEntity().getProperty("peakCh6");
        if (peakCh6Property!=null) {
           newdata.setPeakCh6(
           (byte) ((Math.min(126,peakCh6Property.getInitial())
            >>> 1)+(Math.min(126,peakCh6Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty vuCh1Property = (ProbingProperty) getEntity().getProperty("vuCh1");
        if (vuCh1Property!=null) {
           newdata.setVuCh1(
           (byte) ((Math.min(126,vuCh1Property.getInitial())
            >>> 1)+(Math.min(126,vuCh1Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty vuCh7Property = (ProbingProperty) getEntity().getProperty("vuCh7");
        if (vuCh7Property!=null) {
           newdata.setVuCh7(
           (byte) ((Math.min(126,vuCh7Property.getInitial())
            >>> 1)+(Math.min(126,vuCh7Property.getInitial())
            & 0x01))
           );
        }
        ProbingProperty vuCh2Property = (ProbingProperty) getEntity().getProperty("vuCh2");
        if (vuCh2Property!=null) {
           newdata.setVuCh2(
           (byte) ((Math.min(126,vuCh2Property.getInitial())
            >>> 1)+(Math.min(126,vuCh2Property.getInitial())
            & 0x01))
           );
        }
    }

    /**
     * Overrides the base registration so that the properties map decodes directly are not also
     * handled by a separate property mapper.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // An optimized property mapper is dropped without an error or a log line; only mappers for
        // other properties reach the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
