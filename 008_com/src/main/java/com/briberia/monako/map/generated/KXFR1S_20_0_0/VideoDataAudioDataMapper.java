/*
 * Decodes one audio record from a raw byte buffer into the shared AudioData object: stereo format
 * bits, phase, left and right peak and VU levels, two Dolby selector nibbles, a dialnorm value, a
 * program configuration, and peak and VU levels for eight channels. The constructor resolves each
 * field's byte offset once, either from the entity's probing properties or from fixed fallbacks.
 * It also registers all 28 handled properties as optimized, so addEntityPropertyMapper drops
 * separate per-property mappers for them. map then reads at this.index plus each offset, masking,
 * shifting and scaling the raw bits, while reset writes each property's initial value into the
 * same AudioData. Offsets for dialnorm1, programConfig and the sixteen channel levels are resolved
 * again on every map call, using the Dolby E offset index taken from the data object.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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
 * Mapper between VideoData and AudioData.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

	/**
	 * Shared by all instances. The constructor builds its debug message only when debug logging is
	 * on, and reports each missing probing property at error level together with the mapper URI.
	 */
	private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);

    /**
     * Byte offset, relative to this.index, of the 32-bit int that holds the left format bits. It
     * comes from the probing property or from the fallback -24, which reads the int spanning
     * index-24 to index-21.
     */
    private final int leftFormat;

    /**
     * Mask applied after shifting the int right by leftFormatShift. With the fallbacks, mask 3 and
     * shift 20, bits 20 and 21 give a value from 0 to 3.
     */
    private final long leftFormatMask;

    private final int leftFormatShift;

    /**
     * Works like leftFormat. The fallback reads the same int at -24 but uses shift 22, so it takes
     * bits 22 and 23.
     */
    private final int rightFormat;

    private final long rightFormatMask;

    private final int rightFormatShift;

    /**
     * Offset of the single byte that map scales into a float phase. The fallback 0 is the byte at
     * index itself.
     */
    private final int phase;

    /**
     * Offset of the 16-bit value whose low-order 8 bits become rawPhase. The fallback -1 makes
     * getShort read the bytes at index-1 and index.
     */
    private final int rawPhase;

    /**
     * Offsets of the single bytes for the right and left peak, with fallbacks 13 and 14. map keeps
     * only the low six bits of each byte.
     */
    private final int peakRight;

    private final int peakLeft;

    /**
     * Offsets of the right and left VU bytes, with fallbacks 29 and 30, masked the same way as the
     * peaks.
     */
    private final int vuRightLevel;

    private final int vuLeftLevel;

    /**
     * Offset of the byte whose low nibble is dolbySelect. dolbySelect2 reads the high nibble, and
     * both fall back to 84, so they share one byte unless configured apart.
     */
    private final int dolbySelect;

    private final int dolbySelect2;

    /**
     * Kept so that map can ask the property for its offset at the current Dolby E offset index. It
     * is null when the entity has no such property, and map then uses the dialnorm1 field instead.
     */
    private final ProbingProperty dialnorm1ProbingProperty;

    /**
     * map reads this only as the fallback offset when dialnorm1ProbingProperty is null. Its
     * default of 46 is shared with programConfig, which reads other bits of the same short.
     */
    private final int dialnorm1;

    private final ProbingProperty programConfigProbingProperty;

    private final int programConfig;

    /**
     * Channel pairs share fallback offsets: 1 and 2 at 0x30, 3 and 4 at 0x32, up to 7 and 8 at
     * 0x36. Odd channels read the low byte and even channels the high byte of the same short.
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

    /**
     * The VU channels follow the same pairing, with fallbacks running from 0x38 for channels 1 and
     * 2 to 0x3e for channels 7 and 8.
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
     * <p>
     * Constructs an instance of <code>VideoDataAudioDataMapper</code>.
     * </p>
     */
    public VideoDataAudioDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Cached references used by offsetOf in map. A null here is not logged at this point,
        // because the matching offset block below looks up the same name again and logs it.
        this.dialnorm1ProbingProperty = this.getEntity().getProbingProperty("dialnorm1");
        this.programConfigProbingProperty = this.getEntity().getProbingProperty("programConfig");
        this.peakCh1ProbingProperty = this.getEntity().getProbingProperty("peakCh1");
        this.peakCh2ProbingProperty = this.getEntity().getProbingProperty("peakCh2");
        this.peakCh3ProbingProperty = this.getEntity().getProbingProperty("peakCh3");
        this.peakCh4ProbingProperty = this.getEntity().getProbingProperty("peakCh4");
        this.peakCh5ProbingProperty = this.getEntity().getProbingProperty("peakCh5");
        this.peakCh6ProbingProperty = this.getEntity().getProbingProperty("peakCh6");
        this.peakCh7ProbingProperty = this.getEntity().getProbingProperty("peakCh7");
        this.peakCh8ProbingProperty = this.getEntity().getProbingProperty("peakCh8");
        this.vuCh1ProbingProperty = this.getEntity().getProbingProperty("vuCh1");
        this.vuCh2ProbingProperty = this.getEntity().getProbingProperty("vuCh2");
        this.vuCh3ProbingProperty = this.getEntity().getProbingProperty("vuCh3");
        this.vuCh4ProbingProperty = this.getEntity().getProbingProperty("vuCh4");
        this.vuCh5ProbingProperty = this.getEntity().getProbingProperty("vuCh5");
        this.vuCh6ProbingProperty = this.getEntity().getProbingProperty("vuCh6");
        this.vuCh7ProbingProperty = this.getEntity().getProbingProperty("vuCh7");
        this.vuCh8ProbingProperty = this.getEntity().getProbingProperty("vuCh8");

        // When a property is missing, fall back to default offsets and log an error
        ProbingProperty prop = this.getEntity().getProbingProperty("leftFormat");
        // Each final field must be assigned on both branches for the constructor to compile. The
        // mask object supplies the shifted mask and first bit index that map uses to pull the
        // format bits out of the int read at the offset.
        if (prop != null) {
            this.leftFormat = prop.getOffset();
            this.leftFormatMask = prop.getMaskObject().getShiftedMask();
            this.leftFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            this.leftFormat = -24;
            this.leftFormatMask = 3;
            this.leftFormatShift = 20;
            log.error("Property for leftFormat is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("rightFormat");
        if (prop != null) {
            this.rightFormat = prop.getOffset();
            this.rightFormatMask = prop.getMaskObject().getShiftedMask();
            this.rightFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            this.rightFormat = -24;
            this.rightFormatMask = 3;
            this.rightFormatShift = 22;
            log.error("Property for rightFormat is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("phase");
        if (prop != null) {
            // Only the offset is stored for phase and the other single-byte fields. Their masks
            // and scaling are fixed in map, not taken from the property.
            this.phase = prop.getOffset();
        } else {
            this.phase = 0;
            log.error("Property for phase is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("rawPhase");
        if (prop != null) {
            this.rawPhase = prop.getOffset();
        } else {
            // A negative fallback is legal because reads are relative to this.index; here the read
            // starts one byte before index.
            this.rawPhase = -1;
            log.error("Property for rawPhase is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakRight");
        if (prop != null) {
            this.peakRight = prop.getOffset();
        } else {
            this.peakRight = 13;
            log.error("Property for peakRight is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakLeft");
        if (prop != null) {
            this.peakLeft = prop.getOffset();
        } else {
            this.peakLeft = 14;
            log.error("Property for peakLeft is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuRightLevel");
        if (prop != null) {
            this.vuRightLevel = prop.getOffset();
        } else {
            this.vuRightLevel = 29;
            log.error("Property for vuRightLevel is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuLeftLevel");
        if (prop != null) {
            this.vuLeftLevel = prop.getOffset();
        } else {
            this.vuLeftLevel = 30;
            log.error("Property for vuLeftLevel is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("dolbySelect");
        if (prop != null) {
            this.dolbySelect = prop.getOffset();
        } else {
            // Both Dolby selectors fall back to the same byte. map separates them by nibble, so a
            // single byte 0x9A yields 10 for dolbySelect and 9 for dolbySelect2.
            this.dolbySelect = 84;
            log.error("Property for dolbySelect is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("dolbySelect2");
        if (prop != null) {
            this.dolbySelect2 = prop.getOffset();
        } else {
            this.dolbySelect2 = 84;
            log.error("Property for dolbySelect2 is null for mapper " + this.getURI());
        }

        // Here the offset is read with getOffset() and no index. Whenever the property exists, map
        // ignores this stored value and calls getOffset with the Dolby E offset index instead.
        prop = this.getEntity().getProbingProperty("dialnorm1");
        if (prop != null) {
            this.dialnorm1 = prop.getOffset();
        } else {
            this.dialnorm1 = 46;
            log.error("Property for dialnorm1 is null for mapper " + this.getURI());
        }

        prop = this.getEntity().getProbingProperty("programConfig");
        if (prop != null) {
            this.programConfig = prop.getOffset();
        } else {
            this.programConfig = 46;
            log.error("Property for programConfig is null for mapper " + this.getURI());
        }

        // This stored offset is only map's fallback when peakCh1ProbingProperty is null. The same
        // holds for every channel field below.
        prop = this.getEntity().getProbingProperty("peakCh1");
        if (prop != null) {
            this.peakCh1 = prop.getOffset();
        } else {
            this.peakCh1 = 0x30;
            log.error("Property for peakCh1 is null for mapper " + this.getURI());
        }

        prop = this.getEntity().getProbingProperty("peakCh2");
        if (prop != null) {
            this.peakCh2 = prop.getOffset();
        } else {
            this.peakCh2 = 0x30;
            log.error("Property for peakCh2 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh3");
        if (prop != null) {
            this.peakCh3 = prop.getOffset();
        } else {
            this.peakCh3 = 0x32;
            log.error("Property for peakCh3 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh4");
        if (prop != null) {
            this.peakCh4 = prop.getOffset();
        } else {
            this.peakCh4 = 0x32;
            log.error("Property for peakCh4 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh5");
        if (prop != null) {
            this.peakCh5 = prop.getOffset();
        } else {
            this.peakCh5 = 0x34;
            log.error("Property for peakCh5 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh6");
        if (prop != null) {
            this.peakCh6 = prop.getOffset();
        } else {
            this.peakCh6 = 0x34;
            log.error("Property for peakCh6 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh7");
        if (prop != null) {
            this.peakCh7 = prop.getOffset();
        } else {
            this.peakCh7 = 0x36;
            log.error("Property for peakCh7 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh8");
        if (prop != null) {
            this.peakCh8 = prop.getOffset();
        } else {
            this.peakCh8 = 0x36;
            log.error("Property for peakCh8 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh1");
        if (prop != null) {
            this.vuCh1 = prop.getOffset();
        } else {
            this.vuCh1 = 0x38;
            log.error("Property for vuCh1 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh2");
        if (prop != null) {
            this.vuCh2 = prop.getOffset();
        } else {
            this.vuCh2 = 0x38;
            log.error("Property for vuCh2 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh3");
        if (prop != null) {
            this.vuCh3 = prop.getOffset();
        } else {
            this.vuCh3 = 0x3a;
            log.error("Property for vuCh3 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh4");
        if (prop != null) {
            this.vuCh4 = prop.getOffset();
        } else {
            this.vuCh4 = 0x3a;
            log.error("Property for vuCh4 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh5");
        if (prop != null) {
            this.vuCh5 = prop.getOffset();
        } else {
            this.vuCh5 = 0x3c;
            log.error("Property for vuCh5 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh6");
        if (prop != null) {
            this.vuCh6 = prop.getOffset();
        } else {
            this.vuCh6 = 0x3c;
            log.error("Property for vuCh6 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh7");
        if (prop != null) {
            this.vuCh7 = prop.getOffset();
        } else {
            this.vuCh7 = 0x3e;
            log.error("Property for vuCh7 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh8");
        if (prop != null) {
            this.vuCh8 = prop.getOffset();
        } else {
            this.vuCh8 = 0x3e;
            log.error("Property for vuCh8 is null for mapper " + this.getURI());
        }
        // Each id added here makes isOptimizedProperty return true, so addEntityPropertyMapper
        // skips the generic mapper and the field is filled only by map and reset.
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
     * Fills the shared AudioData from the record that starts at this.index. Every read is an
     * absolute ByteBuffer get, so the buffer position does not move, and an offset outside the
     * buffer limit throws IndexOutOfBoundsException.
     */
    protected void map(//
            final ByteBuffer aReadBuffer, //
            final long timestamp) //
            throws DataException {
        // this.data must be an AudioData, otherwise the cast throws ClassCastException. The object
        // is updated in place rather than replaced.
        final AudioData newdata = (AudioData) this.data;
        newdata.setTimestamp(timestamp);
        // Example: the int 0x00300000 shifted right by 20 gives 0x003, and masking with 3 gives 3.
        // The unsigned shift stops the sign bit from spreading into the result.
        newdata.setLeftFormat((int) ( (aReadBuffer.getInt(this.index + this.leftFormat) >>> this.leftFormatShift) & this.leftFormatMask));
        newdata.setRightFormat((int) ( (aReadBuffer.getInt(this.index + this.rightFormat) >>> this.rightFormatShift) & this.rightFormatMask));
        // Masking with 0xFF makes the byte unsigned (0 to 255) and maps it linearly onto -1.0 to
        // 1.0. A byte of 0 gives -1.0, 255 gives 1.0, and 128 gives 256/255 - 1, about 0.0039.
        newdata.setPhase(((((int)aReadBuffer.get(this.index + this.phase) & 0xFF) * 2.0f) / 0xFF) - 1.0f);
        // Only the low-order 8 bits of the short are kept. Which of the two bytes that is depends
        // on the buffer's byte order.
        newdata.setRawPhase(((int) aReadBuffer.getShort(this.index + this.rawPhase)) & 0xFF);
        // The 0x3F mask keeps the low six bits, so these four levels range from 0 to 63. For
        // example, a byte of 0xC5 gives 0x05.
        newdata.setPeakRight((byte) ((int) aReadBuffer.get(this.index + this.peakRight) & 0x3F));
        newdata.setPeakLeft((byte) ((int) aReadBuffer.get(this.index + this.peakLeft) & 0x3F));
        newdata.setVuRightLevel((byte) ((int) aReadBuffer.get(this.index + this.vuRightLevel) & 0x3F));
        newdata.setVuLeftLevel((byte) ((int) aReadBuffer.get(this.index + this.vuLeftLevel) & 0x3F));
        // Takes the low nibble, giving 0 to 15.
        newdata.setDolbySelect((byte) ((int) aReadBuffer.get(this.index + this.dolbySelect) & 0x0F));
        // The byte is sign-extended to int before the unsigned shift, so the 0x0F mask is what
        // discards the extended bits. For example, 0x9A becomes 0xFFFFFF9A, shifts to 0x0FFFFFF9
        // and masks to 9.
        newdata.setDolbySelect2((byte) ((int) (aReadBuffer.get(this.index + this.dolbySelect2) >>> 4) & 0x0F));

        // Takes bits 1 to 5 of the short, giving 0 to 31; for example, 0x003E shifted right by 1
        // is 0x1F, which is 31. The offset comes from the property at the record's Dolby E offset
        // index, or from the dialnorm1 fallback when the property is absent.
        newdata.setDialnorm1((short) ((int) aReadBuffer.getShort(this.index + offsetOf(this.dialnorm1ProbingProperty, this.dialnorm1, newdata.getDolbyEOffsetIndex())) >>> 1 & 0x1f));
        // Takes bits 9 to 14, giving 0 to 63; for example, 0x7E00 shifted right by 9 is 0x3F,
        // which is 63. The short is sign-extended first, but the mask removes those extended bits.
        newdata.setProgramConfig((short) ((int) aReadBuffer.getShort(this.index + offsetOf(this.programConfigProbingProperty, this.programConfig, newdata.getDolbyEOffsetIndex())) >>> 9 & 0x3f));

        // Channel levels: clamp to 126, then halve rounding up
        newdata.setPeakCh1((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh1ProbingProperty, this.peakCh1, newdata.getDolbyEOffsetIndex())) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh1ProbingProperty, this.peakCh1, newdata.getDolbyEOffsetIndex())) & 0xFF) & 1)));
        // Even channels take the high byte (short >>> 8, masked with 0xFF) and odd channels the
        // low byte. Worked values: 255 becomes 126 and then 63, 5 becomes 2 + 1 = 3, and 126
        // becomes 63. The offset is resolved twice per channel, once for the halved part and once
        // for the parity bit.
        newdata.setPeakCh2((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh2ProbingProperty, this.peakCh2, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh2ProbingProperty, this.peakCh2, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) & 1)));
        newdata.setPeakCh3((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh3ProbingProperty, this.peakCh3, newdata.getDolbyEOffsetIndex())) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh3ProbingProperty, this.peakCh3, newdata.getDolbyEOffsetIndex())) & 0xFF) & 1)));
        newdata.setPeakCh4((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh4ProbingProperty, this.peakCh4, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh4ProbingProperty, this.peakCh4, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) & 1)));
        newdata.setPeakCh5((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh5ProbingProperty, this.peakCh5, newdata.getDolbyEOffsetIndex())) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh5ProbingProperty, this.peakCh5, newdata.getDolbyEOffsetIndex())) & 0xFF) & 1)));
        newdata.setPeakCh6((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh6ProbingProperty, this.peakCh6, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh6ProbingProperty, this.peakCh6, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) & 1)));
        newdata.setPeakCh7((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh7ProbingProperty, this.peakCh7, newdata.getDolbyEOffsetIndex())) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh7ProbingProperty, this.peakCh7, newdata.getDolbyEOffsetIndex())) & 0xFF) & 1)));
        newdata.setPeakCh8((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh8ProbingProperty, this.peakCh8, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.peakCh8ProbingProperty, this.peakCh8, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) & 1)));

        // The VU channels use the same byte split. A low byte of 0x80 (128) for channel 1 clamps
        // to 126 and yields 63, while a high byte of 7 for channel 2 yields 3 + 1 = 4.
        newdata.setVuCh1((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh1ProbingProperty, this.vuCh1, newdata.getDolbyEOffsetIndex())) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh1ProbingProperty, this.vuCh1, newdata.getDolbyEOffsetIndex())) & 0xFF) & 1)));
        newdata.setVuCh2((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh2ProbingProperty, this.vuCh2, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh2ProbingProperty, this.vuCh2, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) & 1)));
        newdata.setVuCh3((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh3ProbingProperty, this.vuCh3, newdata.getDolbyEOffsetIndex())) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh3ProbingProperty, this.vuCh3, newdata.getDolbyEOffsetIndex())) & 0xFF) & 1)));
        newdata.setVuCh4((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh4ProbingProperty, this.vuCh4, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh4ProbingProperty, this.vuCh4, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) & 1)));
        newdata.setVuCh5((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh5ProbingProperty, this.vuCh5, newdata.getDolbyEOffsetIndex())) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh5ProbingProperty, this.vuCh5, newdata.getDolbyEOffsetIndex())) & 0xFF) & 1)));
        newdata.setVuCh6((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh6ProbingProperty, this.vuCh6, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh6ProbingProperty, this.vuCh6, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) & 1)));
        newdata.setVuCh7((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh7ProbingProperty, this.vuCh7, newdata.getDolbyEOffsetIndex())) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh7ProbingProperty, this.vuCh7, newdata.getDolbyEOffsetIndex())) & 0xFF) & 1)));
        newdata.setVuCh8((byte) ((Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh8ProbingProperty, this.vuCh8, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + offsetOf(this.vuCh8ProbingProperty, this.vuCh8, newdata.getDolbyEOffsetIndex())) >>> 8 & 0xFF) & 1)));

        // The calibration is read only on a map call that finds the flag false. Later calls keep
        // the stored zeroVuDBFS for as long as the flag stays set.
        if(!newdata.isRecalibrated()){
            newdata.setRecalibrated(true);
            // The calibration value is truncated to int by intValue. A null calibration or value
            // would throw NullPointerException here.
            PrimitiveCalibration calibration = this.getCalibration("zeroVuDBFS");
            newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }
    }

    /**
     * Calls the parent reset first, then writes each property's configured initial value into the
     * shared AudioData. A property missing from the entity is skipped, and its field keeps its
     * previous value.
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        super.reset(timestamp);
        final AudioData newdata = (AudioData) this.data;

        // The result of getProperty is cast to ProbingProperty. A property of another type would
        // throw ClassCastException, while null passes the cast and is caught by the check below.
        final ProbingProperty leftFormatProperty = (ProbingProperty) this.getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null) {
            // The initial value is stored as is, without the shift and mask that map applies to
            // the raw int.
            newdata.setLeftFormat(leftFormatProperty.getInitial());
        }

        final ProbingProperty rightFormatProperty = (ProbingProperty) this.getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null) {
            newdata.setRightFormat(rightFormatProperty.getInitial());
        }

        final ProbingProperty phaseProperty = (ProbingProperty) this.getEntity().getProperty("phase");
        if (phaseProperty != null) {
            // Uses the same scaling as map, so an initial value of 0 gives -1.0 and 255 gives 1.0.
            // The initial value is not masked with 0xFF first.
            newdata.setPhase(((((int)phaseProperty.getInitial() * 2.0f) / 0xFF) - 1.0f));
        }

        final ProbingProperty rawPhaseProperty = (ProbingProperty) this.getEntity().getProperty("rawPhase");
        if (rawPhaseProperty != null) {
            // Stored without the 0xFF mask that map applies.
            newdata.setRawPhase((int) rawPhaseProperty.getInitial());
        }

        final ProbingProperty peakRightProperty = (ProbingProperty) this.getEntity().getProperty("peakRight");
        if (peakRightProperty != null) {
            // The narrowing cast keeps only the low 8 bits of the initial value, and no 0x3F mask
            // is applied here as it is in map.
            newdata.setPeakRight((byte) peakRightProperty.getInitial());
        }

        final ProbingProperty peakLeftProperty = (ProbingProperty) this.getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft((byte) peakLeftProperty.getInitial());
        }

        final ProbingProperty vuRightLevelProperty = (ProbingProperty) this.getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null) {
        	newdata.setVuRightLevel((byte) (vuRightLevelProperty.getInitial()));
        }
        final ProbingProperty vuLeftLevelProperty = (ProbingProperty) this.getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel((byte) (vuLeftLevelProperty.getInitial()));
        }

        final ProbingProperty dolbySelectProperty = (ProbingProperty) this.getEntity().getProperty("dolbySelect");
        if (dolbySelectProperty != null) {
            // Stored as the whole initial value, not split into nibbles as in map.
            newdata.setDolbySelect((byte) (dolbySelectProperty.getInitial()));
        }

        final ProbingProperty dolbySelect2Property = (ProbingProperty) this.getEntity().getProperty("dolbySelect2");
        if (dolbySelect2Property != null) {
            newdata.setDolbySelect2((byte) (dolbySelect2Property.getInitial()));
        }

        final ProbingProperty dialnorm1Property = (ProbingProperty) this.getEntity().getProperty("dialnorm1");
        if (dialnorm1Property != null) {
            // Stored as given, without the shift and mask used in map.
            newdata.setDialnorm1((short) (dialnorm1Property.getInitial()));
        }

        final ProbingProperty programConfigProperty = (ProbingProperty) this.getEntity().getProperty("programConfig");
        if (programConfigProperty != null) {
            newdata.setProgramConfig((short) (programConfigProperty.getInitial()));
        }

        final ProbingProperty peakCh1Property = (ProbingProperty) this.getEntity().getProperty("peakCh1");
        if (peakCh1Property != null) {
        	// Applies the same clamp-and-halve as map, directly to the initial value and with no
        	// byte selection. An initial value of 200 clamps to 126 and becomes 63, and an initial
        	// value of 9 becomes 4 + 1 = 5.
        	newdata.setPeakCh1((byte)  ((Math.min(126, peakCh1Property.getInitial()) >>> 1) + (Math.min(126, peakCh1Property.getInitial()) & 1)));
        }

        final ProbingProperty peakCh2Property = (ProbingProperty) this.getEntity().getProperty("peakCh2");
        if (peakCh2Property != null) {
        	// Even channels also use the whole initial value here, not its high byte as map does.
        	newdata.setPeakCh2((byte)  ((Math.min(126, peakCh2Property.getInitial()) >>> 1) + (Math.min(126, peakCh2Property.getInitial()) & 1)));
        }

        final ProbingProperty peakCh3Property = (ProbingProperty) this.getEntity().getProperty("peakCh3");
        if (peakCh3Property != null) {
        	newdata.setPeakCh3((byte)  ((Math.min(126, peakCh3Property.getInitial()) >>> 1) + (Math.min(126, peakCh3Property.getInitial()) & 1)));
        }

        final ProbingProperty peakCh4Property = (ProbingProperty) this.getEntity().getProperty("peakCh4");
        if (peakCh4Property != null) {
        	newdata.setPeakCh4((byte)  ((Math.min(126, peakCh4Property.getInitial()) >>> 1) + (Math.min(126, peakCh4Property.getInitial()) & 1)));
        }

        final ProbingProperty peakCh5Property = (ProbingProperty) this.getEntity().getProperty("peakCh5");
        if (peakCh5Property != null) {
        	newdata.setPeakCh5((byte)  ((Math.min(126, peakCh5Property.getInitial()) >>> 1) + (Math.min(126, peakCh5Property.getInitial()) & 1)));
        }

        final ProbingProperty peakCh6Property = (ProbingProperty) this.getEntity().getProperty("peakCh6");
        if (peakCh6Property != null) {
            newdata.setPeakCh6((byte)  ((Math.min(126, peakCh6Property.getInitial()) >>> 1) + (Math.min(126, peakCh6Property.getInitial()) & 1)));
        }

        final ProbingProperty peakCh7Property = (ProbingProperty) this.getEntity().getProperty("peakCh7");
        if (peakCh7Property != null) {
            newdata.setPeakCh7((byte)  ((Math.min(126, peakCh7Property.getInitial()) >>> 1) + (Math.min(126, peakCh7Property.getInitial()) & 1)));
        }

        final ProbingProperty peakCh8Property = (ProbingProperty) this.getEntity().getProperty("peakCh8");
        if (peakCh8Property != null) {
        	newdata.setPeakCh8((byte)  ((Math.min(126, peakCh8Property.getInitial()) >>> 1) + (Math.min(126, peakCh8Property.getInitial()) & 1)));
        }

        final ProbingProperty vuCh1Property = (ProbingProperty) this.getEntity().getProperty("vuCh1");
        if (vuCh1Property != null) {
            // The VU initial values get the same treatment, so for inputs from 0 to 126 map and
            // reset produce the same 0 to 63 result.
            newdata.setVuCh1((byte)  ((Math.min(126, vuCh1Property.getInitial()) >>> 1) + (Math.min(126, vuCh1Property.getInitial()) & 1)));
        }

        final ProbingProperty vuCh2Property = (ProbingProperty) this.getEntity().getProperty("vuCh2");
        if (vuCh2Property != null) {
            newdata.setVuCh2((byte)  ((Math.min(126, vuCh2Property.getInitial()) >>> 1) + (Math.min(126, vuCh2Property.getInitial()) & 1)));
        }

        final ProbingProperty vuCh3Property = (ProbingProperty) this.getEntity().getProperty("vuCh3");
        if (vuCh3Property != null) {
            newdata.setVuCh3((byte)  ((Math.min(126, vuCh3Property.getInitial()) >>> 1) + (Math.min(126, vuCh3Property.getInitial()) & 1)));
        }

        final ProbingProperty vuCh4Property = (ProbingProperty) this.getEntity().getProperty("vuCh4");
        if (vuCh4Property != null) {
            newdata.setVuCh4((byte)  ((Math.min(126, vuCh4Property.getInitial()) >>> 1) + (Math.min(126, vuCh4Property.getInitial()) & 1)));
        }

        final ProbingProperty vuCh5Property = (ProbingProperty) this.getEntity().getProperty("vuCh5");
        if (vuCh5Property != null) {
            newdata.setVuCh5((byte)  ((Math.min(126, vuCh5Property.getInitial()) >>> 1) + (Math.min(126, vuCh5Property.getInitial()) & 1)));
        }

        final ProbingProperty vuCh6Property = (ProbingProperty) this.getEntity().getProperty("vuCh6");
        if (vuCh6Property != null) {
            newdata.setVuCh6((byte)  ((Math.min(126, vuCh6Property.getInitial()) >>> 1) + (Math.min(126, vuCh6Property.getInitial()) & 1)));
        }

        final ProbingProperty vuCh7Property = (ProbingProperty) this.getEntity().getProperty("vuCh7");
        if (vuCh7Property != null) {
            newdata.setVuCh7((byte)  ((Math.min(126, vuCh7Property.getInitial()) >>> 1) + (Math.min(126, vuCh7Property.getInitial()) & 1)));
        }

        final ProbingProperty vuCh8Property = (ProbingProperty) this.getEntity().getProperty("vuCh8");
        if (vuCh8Property != null) {
            newdata.setVuCh8((byte)  ((Math.min(126, vuCh8Property.getInitial()) >>> 1) + (Math.min(126, vuCh8Property.getInitial()) & 1)));
        }
    }

    /**
     * Returns the property's offset at the given Dolby E offset index, or the fallback offset
     * when the property is missing.
     */
    private static int offsetOf(final ProbingProperty aProperty, final int aFallback, final int aDolbyEOffsetIndex) {
        // map calls this for every read that depends on the Dolby E index. The fallback is the
        // fixed offset stored by the constructor and does not change with the index.
        return aProperty != null ? aProperty.getOffset(aDolbyEOffsetIndex) : aFallback;
    }

    /**
     * Skips property mappers for properties that this mapper handles directly.
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for ids registered through addOptimizedProperty in the constructor are dropped
        // here, so those values come only from map and reset. Any other mapper is passed on to the
        // parent.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
