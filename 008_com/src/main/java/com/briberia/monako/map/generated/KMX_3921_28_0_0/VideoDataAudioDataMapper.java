/*
 * Decodes a block of audio measurements from a read buffer into an AudioData entity: left and
 * right formats, phase, stereo peak and VU levels, a Dolby E valid bit, a program config value,
 * and eight channels each of peak and VU levels. The constructor resolves a byte offset for each
 * field from the entity's probing properties. When a property is missing, it logs an error and
 * falls back to a fixed offset, then registers each of these fields as optimized. Each call to map
 * reads 16-bit words at index plus those offsets, extracts bits or bytes, and runs level bytes
 * through a shared lookup table. reset loads the same fields from the properties' initial values,
 * and addEntityPropertyMapper keeps mappers for these optimized fields away from the superclass.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
 * <code>VideoDataAudioDataMapper</code> maps the audio fields of the read buffer into
 * its {@link AudioData} entity.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements
        AudioMapper {
    /**
     * Shared by all instances; it receives the constructor's debug message and the error logged
     * for each missing property.
     */
    private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);
    /**
     * Byte offset, relative to index, of the 16-bit word holding the left format; the mask and
     * shift that follow select its bits, and map applies them as (word >>> shift) & mask.
     */
    private final int leftFormat;
    private final long leftFormatMask;
    private final int leftFormatShift;
    /**
     * Same layout as the three left format fields, for the right format word.
     */
    private final int rightFormat;
    private final long rightFormatMask;
    private final int rightFormatShift;
    /**
     * Phase and raw phase both read the low byte of a word; with the fixed fallbacks they share
     * offset 168, one stored converted and one stored raw.
     */
    private final int phase;
    private final int rawPhase;
    /**
     * Offsets of the words whose low byte indexes the level lookup table for the stereo peak and
     * VU values.
     */
    private final int peakRight;
    private final int peakLeft;
    private final int vuRightLevel;
    private final int vuLeftLevel;
    /**
     * Offset of the word whose bit 0 is the Dolby E valid flag; its fallback 344 is also the
     * program config fallback, whose value map takes from bits 8 to 13.
     */
    private final int dolbyEValid;
    /**
     * Kept so map can resolve an offset on every call through dynamicOffset; it is null when the
     * entity has no such probing property.
     */
    private final ProbingProperty programConfigProbingProperty;
    /**
     * Used by map only when the probing property above is null; when the property exists this
     * holds its plain getOffset result, which map does not read.
     */
    private final int programConfig;
    /**
     * Each channel pairs a probing property for the indexed offset lookup with a fixed fallback
     * offset in the int field after it.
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
     * Resolves all offsets once, so map does no name lookups. Each final field gets exactly one
     * value in either branch, as Java's definite assignment requires, so a missing property yields
     * a fixed offset and a logged error rather than an exception. Because lookups go by name, an
     * entity whose property names differ ends up using the defaults.
     */
    public VideoDataAudioDataMapper(final String theOID, Entity aEntity, final int aIndex,
            final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " +
                    VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Initialize dependent property based dynamic probing properties
        ProbingProperty prop;

        // These probing properties are stored as returned, possibly null; the same names are
        // looked up again further down for their plain offsets.
        programConfigProbingProperty = getEntity().getProbingProperty(
                "programConfig");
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

        // Initialize non-dynamic properties
        prop = getEntity().getProbingProperty("leftFormat");
        // With a property present, offset, mask and shift all come from it, so the property's mask
        // object decides which bits of the word map extracts.
        if (prop != null) {
            leftFormat = prop.getOffset();
            leftFormatMask = prop.getMaskObject().getShiftedMask();
            leftFormatShift = prop.getMaskObject().getFirstBitIndex();

        } else {
            // Fallback: the word at offset 194, bits 8 to 12, since map shifts right by 8 and then
            // masks with 31.
            leftFormat = 194;
            leftFormatMask = 31L;
            leftFormatShift = 8;
            log.error("Property for leftFormat is null for mapper " + getURI());
        }
        // Resolved the same way as the left format, with fallback word 196 and the same bits.
        prop = getEntity().getProbingProperty("rightFormat");
        if (prop != null) {
            rightFormat = prop.getOffset();
            rightFormatMask = prop.getMaskObject().getShiftedMask();
            rightFormatShift = prop.getMaskObject().getFirstBitIndex();

        } else {
            rightFormat = 196;
            rightFormatMask = 31L;
            rightFormatShift = 8;
            log.error("Property for rightFormat is null for mapper " + getURI());
        }
        // From here on only the offset is taken from each property; map applies fixed masks and
        // shifts to these fields, so a mask set in the property has no effect on them.
        prop = getEntity().getProbingProperty("phase");
        if (prop != null) {
            phase = prop.getOffset();

        } else {
            phase = 168;
            log.error("Property for phase is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("rawPhase");
        if (prop != null) {
            rawPhase = prop.getOffset();

        } else {
            rawPhase = 168;
            log.error("Property for rawPhase is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("peakRight");
        if (prop != null) {
            peakRight = prop.getOffset();

        } else {
            // Stereo level fallbacks: peak left 114, peak right 116, VU left 146, VU right 148.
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
        // Looked up a second time after being stored above as a probing property, this time for
        // its plain offset, which map uses only when that property is null.
        prop = getEntity().getProbingProperty("programConfig");
        if (prop != null) {
            programConfig = prop.getOffset();

        } else {
            programConfig = 344;
            log.error("Property for programConfig is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("peakCh1");
        if (prop != null) {
            peakCh1 = prop.getOffset();

        } else {
            // Peak channel fallbacks step by 2 bytes, one 16-bit word each, from 286 for channel 1
            // to 300 for channel 8.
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
            // VU fallbacks reuse the peak channel offsets, so each fallback word carries a peak
            // value in its low byte and a VU value in its high byte.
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
        // Registers each field that map writes as optimized; addEntityPropertyMapper checks this
        // set to decide which property mappers to drop.
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
        addOptimizedProperty(aEntity.getProperty("rightFormat"));
        addOptimizedProperty(aEntity.getProperty("phase"));
        addOptimizedProperty(aEntity.getProperty("rawPhase"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
        addOptimizedProperty(aEntity.getProperty("dolbyEValid"));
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
     * Fills the shared data object in place from one read. All reads are absolute getShort calls
     * at index plus an offset, so the buffer's position is left unchanged, and the buffer's byte
     * order decides which byte counts as high. A read at or past the buffer's limit minus one
     * throws IndexOutOfBoundsException.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // data is inherited; the cast assumes this mapper was built with an AudioData value.
        AudioData newdata = (AudioData)data;
        newdata.setTimestamp(timestamp);
        // Format is ((word >>> shift) & mask) + 16. With the fallbacks, word 0x0A00 gives 0x0A00
        // >>> 8 = 10 and 10 & 31 = 10, so 26 is stored, and values run from 16 to 47. The long
        // mask makes the expression long before the cast to short.
        newdata.setLeftFormat((short)(16 + (((aReadBuffer.getShort(index + leftFormat) >>>
                leftFormatShift) & leftFormatMask))));
        newdata.setRightFormat((short)(16 + (((aReadBuffer.getShort(index + rightFormat) >>>
                rightFormatShift) & rightFormatMask))));
        // Phase maps the low byte b to 1 - 2b/180: b = 0 gives 1.0, b = 90 gives 0.0, b = 180
        // gives -1.0, and b = 255 gives about -1.83, because the byte is not clamped first.
        newdata.setPhase((aReadBuffer.getShort(index + phase) & 0xff) * -2.000000f / 180.000000f +
                1.000000f);
        // Raw phase keeps the same low byte unconverted, 0 to 255.
        newdata.setRawPhase(((aReadBuffer.getShort(index + rawPhase) & 0xff)));
        // Masking with 0xff keeps the low byte in 0 to 255 even when getShort returns a negative
        // value, so it can serve as a table index; the table entry is stored, not the byte itself.
        newdata.setPeakRight((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                peakRight) & 0xff)))]));
        newdata.setPeakLeft((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                peakLeft) & 0xff)))]));
        newdata.setVuRightLevel((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                vuRightLevel) & 0xff)))]));
        newdata.setVuLeftLevel((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                vuLeftLevel) & 0xff)))]));
        // Only bit 0 is kept, giving 0 or 1; this field uses its fixed offset, not the indexed
        // lookup used for program config and the channels.
        newdata.setDolbyEValid((short)((aReadBuffer.getShort(index + dolbyEValid) & 0x1)));
        // The per-channel offsets are looked up on every call from the data's current Dolby E
        // offset index, so they follow that index as it changes. When a probing property is
        // absent, the fixed offset kept by the constructor is used instead. Program config is
        // bits 8 to 13 of its word, giving 0 to 63.
        newdata.setProgramConfig((short)((((aReadBuffer.getShort(index +
                dynamicOffset(programConfigProbingProperty, programConfig, newdata)) >>> 8) &
                0x3f))));
        // Peak channels take the low byte of the word at the resolved offset; the VU channels
        // below take the high byte.
        newdata.setPeakCh1((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(peakCh1ProbingProperty, peakCh1, newdata)) & 0xff)))]));
        newdata.setPeakCh2((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(peakCh2ProbingProperty, peakCh2, newdata)) & 0xff)))]));
        newdata.setPeakCh3((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(peakCh3ProbingProperty, peakCh3, newdata)) & 0xff)))]));
        newdata.setPeakCh4((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(peakCh4ProbingProperty, peakCh4, newdata)) & 0xff)))]));
        newdata.setPeakCh5((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(peakCh5ProbingProperty, peakCh5, newdata)) & 0xff)))]));
        newdata.setPeakCh6((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(peakCh6ProbingProperty, peakCh6, newdata)) & 0xff)))]));
        newdata.setPeakCh7((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(peakCh7ProbingProperty, peakCh7, newdata)) & 0xff)))]));
        newdata.setPeakCh8((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(peakCh8ProbingProperty, peakCh8, newdata)) & 0xff)))]));
        // The high byte comes from >>> 8 and then & 0xff: word 0x5A12 gives index 0x5A = 90. The
        // mask also drops the bits that getShort's sign extension carries in, so 0xFF80, read as
        // -128, still gives 255.
        newdata.setVuCh1((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(vuCh1ProbingProperty, vuCh1, newdata)) >>> 8) & 0xff))]));
        newdata.setVuCh2((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(vuCh2ProbingProperty, vuCh2, newdata)) >>> 8) & 0xff))]));
        newdata.setVuCh3((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(vuCh3ProbingProperty, vuCh3, newdata)) >>> 8) & 0xff))]));
        newdata.setVuCh4((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(vuCh4ProbingProperty, vuCh4, newdata)) >>> 8) & 0xff))]));
        newdata.setVuCh5((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(vuCh5ProbingProperty, vuCh5, newdata)) >>> 8) & 0xff))]));
        newdata.setVuCh6((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(vuCh6ProbingProperty, vuCh6, newdata)) >>> 8) & 0xff))]));
        newdata.setVuCh7((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(vuCh7ProbingProperty, vuCh7, newdata)) >>> 8) & 0xff))]));
        newdata.setVuCh8((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(((aReadBuffer.getShort(index +
                dynamicOffset(vuCh8ProbingProperty, vuCh8, newdata)) >>> 8) & 0xff))]));

        // Apply the zeroVuDBFS calibration once
        if (! newdata.isRecalibrated()) {
            // The flag is set before the calibration is read, so later calls on the same data
            // object skip this block for as long as the flag stays set.
            newdata.setRecalibrated(true);
            // The calibration is fetched by name through the inherited getCalibration, and its
            // value is converted with intValue before it is stored.
            PrimitiveCalibration calibration = this.getCalibration("zeroVuDBFS");
            newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }
    }

    /**
     * Returns the property's offset for the data's current Dolby E offset index, or the fixed
     * fallback offset when the property is absent.
     */
    private static int dynamicOffset(final ProbingProperty aProperty, final int aFallback,
            final AudioData aData) {
        // The index comes from the data object, not from this mapper, so the index the data holds
        // when map runs decides every channel offset in that call.
        return aProperty != null ? aProperty.getOffset(aData.getDolbyEOffsetIndex()) : aFallback;
    }

    /**
     * Calls the superclass reset first, then writes each field's initial value from the entity
     * through the conversion map uses, minus the bit extraction. Formats get 16 added, phase goes
     * through 1 - 2b/180, and level values are looked up in the table. A field whose property is
     * missing keeps whatever value the data held after super.reset.
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        super.reset(timestamp);
        AudioData newdata = (AudioData)data;
        // Properties are fetched by name on every reset and cast to ProbingProperty to reach
        // getInitial.
        ProbingProperty leftFormatProperty = (ProbingProperty)getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null) {
            newdata.setLeftFormat((short)(16 + leftFormatProperty.getInitial()));
        }
        ProbingProperty rightFormatProperty = (ProbingProperty)getEntity().getProperty(
                "rightFormat");
        if (rightFormatProperty != null) {
            newdata.setRightFormat((short)(16 + rightFormatProperty.getInitial()));
        }
        ProbingProperty phaseProperty = (ProbingProperty)getEntity().getProperty("phase");
        if (phaseProperty != null) {
            newdata.setPhase(phaseProperty.getInitial() * -2.000000f / 180.000000f + 1.000000f);
        }
        ProbingProperty rawPhaseProperty = (ProbingProperty)getEntity().getProperty("rawPhase");
        if (rawPhaseProperty != null) {
            newdata.setRawPhase((rawPhaseProperty.getInitial()));
        }
        ProbingProperty peakRightProperty = (ProbingProperty)getEntity().getProperty("peakRight");
        if (peakRightProperty != null) {
            // The initial value is used directly as the table index in place of the masked byte
            // that map uses, so it is not reduced to 0 to 255 here.
            newdata.setPeakRight((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakRightProperty.getInitial())]));
        }
        ProbingProperty peakLeftProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakLeftProperty.getInitial())]));
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity().getProperty(
                "vuRightLevel");
        if (vuRightLevelProperty != null) {
            newdata.setVuRightLevel((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuRightLevelProperty.getInitial())]));
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity().getProperty(
                "vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuLeftLevelProperty.getInitial())]));
        }
        ProbingProperty dolbyEValidProperty = (ProbingProperty)getEntity().getProperty(
                "dolbyEValid");
        if (dolbyEValidProperty != null) {
            // Initial values for the Dolby E flag and program config are stored as given, without
            // the bit 0 or 6-bit masks that map applies.
            newdata.setDolbyEValid((short)(dolbyEValidProperty.getInitial()));
        }
        ProbingProperty programConfigProperty = (ProbingProperty)getEntity().getProperty(
                "programConfig");
        if (programConfigProperty != null) {
            newdata.setProgramConfig((short)(programConfigProperty.getInitial()));
        }
        ProbingProperty peakCh1Property = (ProbingProperty)getEntity().getProperty("peakCh1");
        if (peakCh1Property != null) {
            newdata.setPeakCh1((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakCh1Property.getInitial())]));
        }
        ProbingProperty peakCh2Property = (ProbingProperty)getEntity().getProperty("peakCh2");
        if (peakCh2Property != null) {
            newdata.setPeakCh2((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakCh2Property.getInitial())]));
        }
        ProbingProperty peakCh3Property = (ProbingProperty)getEntity().getProperty("peakCh3");
        if (peakCh3Property != null) {
            newdata.setPeakCh3((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakCh3Property.getInitial())]));
        }
        ProbingProperty peakCh4Property = (ProbingProperty)getEntity().getProperty("peakCh4");
        if (peakCh4Property != null) {
            newdata.setPeakCh4((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakCh4Property.getInitial())]));
        }
        ProbingProperty peakCh5Property = (ProbingProperty)getEntity().getProperty("peakCh5");
        if (peakCh5Property != null) {
            newdata.setPeakCh5((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakCh5Property.getInitial())]));
        }
        ProbingProperty peakCh6Property = (ProbingProperty)getEntity().getProperty("peakCh6");
        if (peakCh6Property != null) {
            newdata.setPeakCh6((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakCh6Property.getInitial())]));
        }
        ProbingProperty peakCh7Property = (ProbingProperty)getEntity().getProperty("peakCh7");
        if (peakCh7Property != null) {
            newdata.setPeakCh7((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakCh7Property.getInitial())]));
        }
        ProbingProperty peakCh8Property = (ProbingProperty)getEntity().getProperty("peakCh8");
        if (peakCh8Property != null) {
            newdata.setPeakCh8((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(peakCh8Property.getInitial())]));
        }
        ProbingProperty vuCh1Property = (ProbingProperty)getEntity().getProperty("vuCh1");
        if (vuCh1Property != null) {
            // VU channel initial values index the table directly, like the peak ones; there is no
            // high-byte shift because no buffer word is involved.
            newdata.setVuCh1((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuCh1Property.getInitial())]));
        }
        ProbingProperty vuCh2Property = (ProbingProperty)getEntity().getProperty("vuCh2");
        if (vuCh2Property != null) {
            newdata.setVuCh2((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuCh2Property.getInitial())]));
        }
        ProbingProperty vuCh3Property = (ProbingProperty)getEntity().getProperty("vuCh3");
        if (vuCh3Property != null) {
            newdata.setVuCh3((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuCh3Property.getInitial())]));
        }
        ProbingProperty vuCh4Property = (ProbingProperty)getEntity().getProperty("vuCh4");
        if (vuCh4Property != null) {
            newdata.setVuCh4((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuCh4Property.getInitial())]));
        }
        ProbingProperty vuCh5Property = (ProbingProperty)getEntity().getProperty("vuCh5");
        if (vuCh5Property != null) {
            newdata.setVuCh5((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuCh5Property.getInitial())]));
        }
        ProbingProperty vuCh6Property = (ProbingProperty)getEntity().getProperty("vuCh6");
        if (vuCh6Property != null) {
            newdata.setVuCh6((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuCh6Property.getInitial())]));
        }
        ProbingProperty vuCh7Property = (ProbingProperty)getEntity().getProperty("vuCh7");
        if (vuCh7Property != null) {
            newdata.setVuCh7((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuCh7Property.getInitial())]));
        }
        ProbingProperty vuCh8Property = (ProbingProperty)getEntity().getProperty("vuCh8");
        if (vuCh8Property != null) {
            newdata.setVuCh8((MapperHelperTables.DECIMATE_AUDIO_MAX_186[(vuCh8Property.getInitial())]));
        }

    }

    /**
     * Drops mappers for properties this class registered as optimized in its constructor, because
     * map writes those fields itself; each other property mapper is passed on to the superclass.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
            throws DataMapperException {
        if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
