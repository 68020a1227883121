/*
 * Decodes one audio status record from a ByteBuffer into the AudioData object held by the parent
 * mapper, and restores that object to configured initial values on reset. The constructor looks up
 * the byte offset of each field once from the entity's probing properties. When a property is
 * missing it falls back to a built-in offset and logs an error. It also registers every handled
 * property as optimized. map then reads each field at the inherited index plus its offset, masks,
 * shifts or rescales it, and stores it with a timestamp. Because those properties are optimized,
 * addEntityPropertyMapper does not hand them to the parent, so no generic property mapper is added
 * for them here.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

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
 * Final mapper that reads a fixed set of audio fields straight from the buffer instead of through
 * per-property mappers. Its offsets are final fields fixed at construction, so an instance follows
 * the layout of the entity it was built with; a different layout needs a new instance.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper
{
    /**
     * Static logger shared by all instances; used for the debug line on construction and the error
     * lines for missing properties.
     */
    private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);





    /**
     * Offsets of the single-value fields, in bytes relative to the inherited index. Each comes
     * from the property's getOffset(), or from a built-in default when the entity lacks that
     * property.
     */
    private final int vuLeftLevel;
    private final int dolbySelect2;
    private final int rightFormat;
    /**
     * Mask applied after the shift, taken from getShiftedMask() of the property's mask object; the
     * default 3 keeps two bits.
     */
    private final long rightFormatMask;
    /**
     * Bit position of the field's lowest bit within the 32-bit word; map shifts right by this
     * before masking, so the default 22 selects bits 22 and 23.
     */
    private final int rightFormatShift;
    private final int peakRight;
    private final int peakLeft;
    private final int phase;
    private final int vuRightLevel;
    private final int dolbySelect;
    private final int leftFormat;
    private final long leftFormatMask;
    /**
     * The default 20 selects bits 20 and 21 of the word read for leftFormat.
     */
    private final int leftFormatShift;
    /**
     * Per-channel probing properties, each kept exactly as the entity returned it and so possibly
     * null; the int field after each one holds that channel's fallback offset.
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

    public VideoDataAudioDataMapper(String anId, Entity aEntity, int index, EntityData anEntityData)
            throws DataException
    {
        super(anId, aEntity, index, anEntityData);
        // The isDebugEnabled guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled())
        {
            log.debug("At index " + index + "; created mapper " + VideoDataAudioDataMapper.class.getName() +
                    " with OID=" + anId);
        }





        // First pass: keep the raw ProbingProperty for each per-channel field, null included, so
        // map can later ask it for an offset that depends on the data object.
        ProbingProperty prop;
        prop = getEntity().getProbingProperty("peakCh3");
        peakCh3ProbingProperty = prop;
        prop = getEntity().getProbingProperty("peakCh5");
        peakCh5ProbingProperty = prop;
        prop = getEntity().getProbingProperty("vuCh8");
        vuCh8ProbingProperty = prop;
        prop = getEntity().getProbingProperty("programConfig");
        programConfigProbingProperty = prop;
        prop = getEntity().getProbingProperty("peakCh2");
        peakCh2ProbingProperty = prop;
        prop = getEntity().getProbingProperty("vuCh6");
        vuCh6ProbingProperty = prop;
        prop = getEntity().getProbingProperty("peakCh7");
        peakCh7ProbingProperty = prop;
        prop = getEntity().getProbingProperty("vuCh3");
        vuCh3ProbingProperty = prop;
        prop = getEntity().getProbingProperty("peakCh8");
        peakCh8ProbingProperty = prop;
        prop = getEntity().getProbingProperty("peakCh1");
        peakCh1ProbingProperty = prop;
        prop = getEntity().getProbingProperty("vuCh5");
        vuCh5ProbingProperty = prop;
        prop = getEntity().getProbingProperty("vuCh4");
        vuCh4ProbingProperty = prop;
        prop = getEntity().getProbingProperty("dialnorm1");
        dialnorm1ProbingProperty = prop;
        prop = getEntity().getProbingProperty("peakCh4");
        peakCh4ProbingProperty = prop;
        prop = getEntity().getProbingProperty("peakCh6");
        peakCh6ProbingProperty = prop;
        prop = getEntity().getProbingProperty("vuCh1");
        vuCh1ProbingProperty = prop;
        prop = getEntity().getProbingProperty("vuCh7");
        vuCh7ProbingProperty = prop;
        prop = getEntity().getProbingProperty("vuCh2");
        vuCh2ProbingProperty = prop;

        // Second pass: capture a plain offset per field. A missing property is not fatal. The
        // default offset is used and an error naming the mapper URI is logged, so a wrong entity
        // definition shows up as odd values rather than as an exception.
        prop = getEntity().getProbingProperty("vuLeftLevel");
        if (prop != null)
        {
            this.vuLeftLevel = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuLeftLevel = 30;
            log.error("Property for vuLeftLevel is null for mapper " + getURI());
        }

        // dolbySelect2 and dolbySelect both default to offset 84. map takes the high nibble for
        // dolbySelect2 and the low nibble for dolbySelect, so with the defaults they split one
        // byte.
        prop = getEntity().getProbingProperty("dolbySelect2");
        if (prop != null)
        {
            this.dolbySelect2 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.dolbySelect2 = 84;
            log.error("Property for dolbySelect2 is null for mapper " + getURI());
        }

        // For the bit fields, the mask and the first-bit index come from the property's mask
        // object as well as its offset. The default offset -24 is negative, so the 32-bit read
        // starts 24 bytes before index, and index must be at least 24 for that read to stay inside
        // the buffer.
        prop = getEntity().getProbingProperty("rightFormat");
        if (prop != null)
        {
            // getMaskObject() is dereferenced without a check, so a rightFormat property that is
            // present must carry a mask object.
            this.rightFormat = prop.getOffset();
            this.rightFormatMask = prop.getMaskObject().getShiftedMask();
            this.rightFormatShift = prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
            // Just setting default value.
            this.rightFormat = -24;
            this.rightFormatMask = 0x00000003L;
            this.rightFormatShift = 22;
            log.error("Property for rightFormat is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("peakRight");
        if (prop != null)
        {
            this.peakRight = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakRight = 13;
            log.error("Property for peakRight is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("peakLeft");
        if (prop != null)
        {
            this.peakLeft = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakLeft = 14;
            log.error("Property for peakLeft is null for mapper " + getURI());
        }

        // The default offset 0 reads the byte at index itself.
        prop = getEntity().getProbingProperty("phase");
        if (prop != null)
        {
            this.phase = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.phase = 0;
            log.error("Property for phase is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("vuRightLevel");
        if (prop != null)
        {
            this.vuRightLevel = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuRightLevel = 29;
            log.error("Property for vuRightLevel is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("dolbySelect");
        if (prop != null)
        {
            this.dolbySelect = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.dolbySelect = 84;
            log.error("Property for dolbySelect is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("leftFormat");
        if (prop != null)
        {
            // As with rightFormat, a leftFormat property that is present must carry a mask object,
            // since it is used unchecked.
            this.leftFormat = prop.getOffset();
            this.leftFormatMask = prop.getMaskObject().getShiftedMask();
            this.leftFormatShift = prop.getMaskObject().getFirstBitIndex();
        }
        else
        {
            // Just setting default value.
            this.leftFormat = -24;
            this.leftFormatMask = 0x00000003L;
            this.leftFormatShift = 20;
            log.error("Property for leftFormat is null for mapper " + getURI());
        }

        // Per-channel defaults come in pairs that share one 16-bit word. peakCh3 and peakCh4 both
        // default to 50, and map takes the low byte for peakCh3 and the high byte for peakCh4. The
        // same low/high pairing holds at 48 (peakCh1, peakCh2), 52, 54, 56, 58, 60 and 62.
        prop = getEntity().getProbingProperty("peakCh3");
        if (prop != null)
        {
            this.peakCh3 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakCh3 = 50;
            log.error("Property for peakCh3 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh5");
        if (prop != null)
        {
            this.peakCh5 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakCh5 = 52;
            log.error("Property for peakCh5 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh8");
        if (prop != null)
        {
            this.vuCh8 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuCh8 = 62;
            log.error("Property for vuCh8 is null for mapper " + getURI());
        }

        // programConfig and dialnorm1 both default to 46. map takes bits 9 to 14 of that word for
        // programConfig and bits 1 to 5 for dialnorm1.
        prop = getEntity().getProbingProperty("programConfig");
        if (prop != null)
        {
            this.programConfig = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.programConfig = 46;
            log.error("Property for programConfig is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh2");
        if (prop != null)
        {
            this.peakCh2 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakCh2 = 48;
            log.error("Property for peakCh2 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh6");
        if (prop != null)
        {
            this.vuCh6 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuCh6 = 60;
            log.error("Property for vuCh6 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh7");
        if (prop != null)
        {
            this.peakCh7 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakCh7 = 54;
            log.error("Property for peakCh7 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh3");
        if (prop != null)
        {
            this.vuCh3 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuCh3 = 58;
            log.error("Property for vuCh3 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh8");
        if (prop != null)
        {
            this.peakCh8 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakCh8 = 54;
            log.error("Property for peakCh8 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh1");
        if (prop != null)
        {
            this.peakCh1 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakCh1 = 48;
            log.error("Property for peakCh1 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh5");
        if (prop != null)
        {
            this.vuCh5 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuCh5 = 60;
            log.error("Property for vuCh5 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh4");
        if (prop != null)
        {
            this.vuCh4 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuCh4 = 58;
            log.error("Property for vuCh4 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("dialnorm1");
        if (prop != null)
        {
            this.dialnorm1 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.dialnorm1 = 46;
            log.error("Property for dialnorm1 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh4");
        if (prop != null)
        {
            this.peakCh4 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakCh4 = 50;
            log.error("Property for peakCh4 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh6");
        if (prop != null)
        {
            this.peakCh6 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.peakCh6 = 52;
            log.error("Property for peakCh6 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh1");
        if (prop != null)
        {
            this.vuCh1 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuCh1 = 56;
            log.error("Property for vuCh1 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh7");
        if (prop != null)
        {
            this.vuCh7 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuCh7 = 62;
            log.error("Property for vuCh7 is null for mapper " + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh2");
        if (prop != null)
        {
            this.vuCh2 = prop.getOffset();
        }
        else
        {
            // Just setting default value.
            this.vuCh2 = 56;
            log.error("Property for vuCh2 is null for mapper " + getURI());
        }





        // Registering each handled property as optimized makes addEntityPropertyMapper skip it, so
        // map and a generic mapper never both write the same field. This list has to match the
        // fields read in map. A property read in map but left out here would still be passed on to
        // the parent's mapper list.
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
     * Fills the data object from one record. Every read is an absolute ByteBuffer get at index
     * plus an offset, so the buffer's position is never moved and the same buffer can be read
     * again. An offset that lands outside the buffer makes the get throw
     * IndexOutOfBoundsException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The inherited data object must be an AudioData; otherwise this cast throws
        // ClassCastException before anything is written.
        AudioData newdata = (AudioData)data;
        newdata.setTimestamp(timestamp);

        // Low six bits of one byte. The & 0xFF turns the signed byte into 0..255 first; raw 0xFF
        // gives 63 and raw 0x40 gives 0.
        newdata.setVuLeftLevel((byte)(((int)aReadBuffer.get(index+vuLeftLevel) & 0xFF) & (0x3f)));
        // High nibble of the byte: raw 0xA5 shifts to 0x0A, giving 10.
        newdata.setDolbySelect2((byte)((((int)aReadBuffer.get(index+dolbySelect2) & 0xFF) >>> (4)) & (0xf)));
        // getInt reads four bytes in the buffer's byte order, and the unsigned shift followed by
        // the mask picks out the field. With shift 22 and mask 3, the word 0x00C00000 gives 3.
        // Masking with the long mask widens the result to long, hence the cast back to int.
        newdata.setRightFormat((int)((int)(aReadBuffer.getInt(index+rightFormat)>>> rightFormatShift) & (rightFormatMask)));
        // Same six-bit extraction as vuLeftLevel; peakLeft and vuRightLevel below use it too.
        newdata.setPeakRight((byte)(((int)aReadBuffer.get(index+peakRight) & 0xFF) & (0x3f)));
        newdata.setPeakLeft((byte)(((int)aReadBuffer.get(index+peakLeft) & 0xFF) & (0x3f)));
        // Maps the unsigned byte linearly onto -1..1. Raw 0 gives -1.0, 255 gives 1.0, 127 gives
        // about -0.0039 and 128 about +0.0039.
        newdata.setPhase((((int)aReadBuffer.get(index+phase) & 0xFF)) * 2.0f/255.0f - 1.0f);
        newdata.setVuRightLevel((byte)(((int)aReadBuffer.get(index+vuRightLevel) & 0xFF) & (0x3f)));
        // Low nibble of the byte: raw 0xA5 gives 5.
        newdata.setDolbySelect((byte)(((int)aReadBuffer.get(index+dolbySelect) & 0xFF) & (0xf)));
        // Same extraction as rightFormat. The default shift 20 and mask 3 take bits 20 and 21, so
        // the word 0x00300000 gives 3.
        newdata.setLeftFormat((int)((int)(aReadBuffer.getInt(index+leftFormat)>>> leftFormatShift) & (leftFormatMask)));
        // Each channel level is clamped to 126 and then halved, rounding up: (v >>> 1) + (v & 1).
        // Raw 101 gives 50 + 1 = 51, raw 126 gives 63, and every raw value from 126 to 255 also
        // gives 63, so the result always fits 0..63 in a byte. Lines using "& 0xFF" take the
        // low-order byte of the 16-bit read, and which physical byte that is follows the buffer's
        // byte order. The offset is resolved on every call from getDolbyEOffsetIndex() of the data
        // object, so that index must already be set on newdata before map runs. This read goes
        // through the ProbingProperty, or through the int offset captured in the constructor when
        // the entity lacks that property.
        newdata.setPeakCh3((byte)(((int)Math.min(126,(aReadBuffer.getShort(index+(peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3)) & 0xFF))>>>(1))+(((int)Math.min(126,(aReadBuffer.getShort(index+(peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh3)) & 0xFF))) & (1))));
        newdata.setPeakCh5((byte)(((int)Math.min(126,(aReadBuffer.getShort(index+(peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5)) & 0xFF))>>>(1))+(((int)Math.min(126,(aReadBuffer.getShort(index+(peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh5)) & 0xFF))) & (1))));
        // Here the unsigned shift by 8 takes the high-order byte of the 16-bit read. getShort is
        // sign-extended to int first, so raw 0xFF00 becomes -256 and shifts to 0x00FFFFFF. The &
        // 0xFF then leaves 255, which clamps to 126 and halves to 63.
        newdata.setVuCh8((byte)(((int)Math.min(126,((int)aReadBuffer.getShort(index+(vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8)) >>> (8)) & 0xFF)>>>(1))+(((int)Math.min(126,((int)aReadBuffer.getShort(index+(vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh8)) >>> (8)) & 0xFF)) & (1))));
        // Bits 9 to 14 of the word: 0x7E00 shifts to 0x3F, giving 63. The mask drops the
        // sign-extended upper bits, so the word's top bit never reaches the result.
        newdata.setProgramConfig((short)(((int)aReadBuffer.getShort(index+(programConfigProbingProperty != null ? programConfigProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : programConfig)) >>> (9)) & (0x3f)));
        // The offset expression is evaluated twice per channel, once for each half of the rounding
        // sum. getOffset must return the same value both times for the two halves to come from the
        // same byte.
        newdata.setPeakCh2((byte)(((int)Math.min(126,((int)aReadBuffer.getShort(index+(peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2)) >>> (8)) & 0xFF)>>>(1))+(((int)Math.min(126,((int)aReadBuffer.getShort(index+(peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh2)) >>> (8)) & 0xFF)) & (1))));
        newdata.setVuCh6((byte)(((int)Math.min(126,((int)aReadBuffer.getShort(index+(vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6)) >>> (8)) & 0xFF)>>>(1))+(((int)Math.min(126,((int)aReadBuffer.getShort(index+(vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh6)) >>> (8)) & 0xFF)) & (1))));
        newdata.setPeakCh7((byte)(((int)Math.min(126,(aReadBuffer.getShort(index+(peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7)) & 0xFF))>>>(1))+(((int)Math.min(126,(aReadBuffer.getShort(index+(peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh7)) & 0xFF))) & (1))));
        newdata.setVuCh3((byte)(((int)Math.min(126,(aReadBuffer.getShort(index+(vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3)) & 0xFF))>>>(1))+(((int)Math.min(126,(aReadBuffer.getShort(index+(vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh3)) & 0xFF))) & (1))));
        newdata.setPeakCh8((byte)(((int)Math.min(126,((int)aReadBuffer.getShort(index+(peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8)) >>> (8)) & 0xFF)>>>(1))+(((int)Math.min(126,((int)aReadBuffer.getShort(index+(peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh8)) >>> (8)) & 0xFF)) & (1))));
        newdata.setPeakCh1((byte)(((int)Math.min(126,(aReadBuffer.getShort(index+(peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1)) & 0xFF))>>>(1))+(((int)Math.min(126,(aReadBuffer.getShort(index+(peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh1)) & 0xFF))) & (1))));
        newdata.setVuCh5((byte)(((int)Math.min(126,(aReadBuffer.getShort(index+(vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5)) & 0xFF))>>>(1))+(((int)Math.min(126,(aReadBuffer.getShort(index+(vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh5)) & 0xFF))) & (1))));
        newdata.setVuCh4((byte)(((int)Math.min(126,((int)aReadBuffer.getShort(index+(vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4)) >>> (8)) & 0xFF)>>>(1))+(((int)Math.min(126,((int)aReadBuffer.getShort(index+(vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh4)) >>> (8)) & 0xFF)) & (1))));
        // Bits 1 to 5 of the word: 0x003E shifts to 0x1F, giving 31; bit 0 is dropped.
        newdata.setDialnorm1((short)((int)(aReadBuffer.getShort(index+(dialnorm1ProbingProperty != null ? dialnorm1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : dialnorm1))>>> 1) & (0x1f)));
        newdata.setPeakCh4((byte)(((int)Math.min(126,((int)aReadBuffer.getShort(index+(peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4)) >>> (8)) & 0xFF)>>>(1))+(((int)Math.min(126,((int)aReadBuffer.getShort(index+(peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh4)) >>> (8)) & 0xFF)) & (1))));
        newdata.setPeakCh6((byte)(((int)Math.min(126,((int)aReadBuffer.getShort(index+(peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6)) >>> (8)) & 0xFF)>>>(1))+(((int)Math.min(126,((int)aReadBuffer.getShort(index+(peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : peakCh6)) >>> (8)) & 0xFF)) & (1))));
        newdata.setVuCh1((byte)(((int)Math.min(126,(aReadBuffer.getShort(index+(vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1)) & 0xFF))>>>(1))+(((int)Math.min(126,(aReadBuffer.getShort(index+(vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh1)) & 0xFF))) & (1))));
        newdata.setVuCh7((byte)(((int)Math.min(126,(aReadBuffer.getShort(index+(vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7)) & 0xFF))>>>(1))+(((int)Math.min(126,(aReadBuffer.getShort(index+(vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh7)) & 0xFF))) & (1))));
        newdata.setVuCh2((byte)(((int)Math.min(126,((int)aReadBuffer.getShort(index+(vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2)) >>> (8)) & 0xFF)>>>(1))+(((int)Math.min(126,((int)aReadBuffer.getShort(index+(vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : vuCh2)) >>> (8)) & 0xFF)) & (1))));

        // The calibration is looked up by name on every call. A calibration named zeroVuDBFS must
        // exist, because the result is dereferenced without a check; its value is converted with
        // intValue() before it is stored.
        PrimitiveCalibration calibration;
        calibration = getCalibration("zeroVuDBFS");
        newdata.setZeroVuDBFS(calibration.getValue().intValue());

    }

    /**
     * Puts the data object back to each property's configured initial value. Properties the entity
     * lacks are skipped and keep whatever state super.reset leaves them in.
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        // The parent reset runs first, so the values below are the last ones written.
        super.reset(timestamp);
        // Same shared data object that map fills; reset writes into it directly.
        AudioData newdata = (AudioData)data;

        {
        // Looks the property up through getProperty and casts it, unlike the constructor's
        // getProbingProperty, so a property of another type here would throw ClassCastException.
        // For plain fields the initial value is applied as a raw number.
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
        if (property != null)
            newdata.setVuLeftLevel((byte) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("dolbySelect2");
        if (property != null)
            newdata.setDolbySelect2((byte) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("rightFormat");
        // The initial value is stored as it is, without the shift and mask map applies, so it must
        // already be the decoded field value; the same holds for leftFormat.
        if (property != null)
            newdata.setRightFormat((int) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakRight");
        if (property != null)
            newdata.setPeakRight((byte) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakLeft");
        if (property != null)
            newdata.setPeakLeft((byte) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("phase");
        // The initial raw value is scaled exactly as map scales phase, so an initial 255 resets
        // phase to 1.0 and 0 resets it to -1.0.
        if (property != null)
            newdata.setPhase((property.getInitial()) * 2.0f/255.0f - 1.0f);
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuRightLevel");
        if (property != null)
            newdata.setVuRightLevel((byte) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("dolbySelect");
        if (property != null)
            newdata.setDolbySelect((byte) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("leftFormat");
        if (property != null)
            newdata.setLeftFormat((int) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakCh3");
        // Channel levels get the same clamp to 126 and rounded halving as in map, so initial
        // values are given on the raw 0..255 scale. An initial 200 clamps to 126 and resets to 63;
        // an initial 7 gives 3 + 1 = 4.
        if (property != null)
            newdata.setPeakCh3((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakCh5");
        if (property != null)
            newdata.setPeakCh5((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuCh8");
        if (property != null)
            newdata.setVuCh8((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("programConfig");
        // programConfig and dialnorm1 take their initial values directly, without map's shift and
        // mask.
        if (property != null)
            newdata.setProgramConfig((short) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakCh2");
        if (property != null)
            newdata.setPeakCh2((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuCh6");
        if (property != null)
            newdata.setVuCh6((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakCh7");
        if (property != null)
            newdata.setPeakCh7((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuCh3");
        if (property != null)
            newdata.setVuCh3((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakCh8");
        if (property != null)
            newdata.setPeakCh8((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakCh1");
        if (property != null)
            newdata.setPeakCh1((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuCh5");
        if (property != null)
            newdata.setVuCh5((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuCh4");
        if (property != null)
            newdata.setVuCh4((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("dialnorm1");
        if (property != null)
            newdata.setDialnorm1((short) property.getInitial());
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakCh4");
        if (property != null)
            newdata.setPeakCh4((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("peakCh6");
        if (property != null)
            newdata.setPeakCh6((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuCh1");
        if (property != null)
            newdata.setVuCh1((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuCh7");
        if (property != null)
            newdata.setVuCh7((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

        {
        ProbingProperty property = (ProbingProperty) getEntity().getProperty("vuCh2");
        if (property != null)
            newdata.setVuCh2((byte)((Math.min(126,(property.getInitial()))>>>(1))+((Math.min(126,(property.getInitial()))) & (1))));
        }

    }
    /**
     * Drops any property mapper whose model property id was registered as optimized in the
     * constructor and passes every other one to the parent. Skipped mappers raise no error and are
     * simply not kept.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
