package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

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
 * <p> "Optimized" (i.e. specific, specialized version) mapper
 * of "Video" audio data.</p>
 */
public final class VideoDataAudioDataMapper
        extends ParentDetectionFreeMapper implements AudioMapper {

    /**
     * Logging facility of listed class.
     */
    private static Log log = LogFactory.getLog(
            VideoDataAudioDataMapper.class);

    // Offsets and masks
    /**
     * Leftformat offset.
     */
    private final int leftFormat;

    /**
     * leftFormat mask object.
     */
    private final long leftFormatMask;

    /**
     * leftFormat mask shift.
     */
    private final int leftFormatShift;

    /**
     * Rightformat offset.
     */
    private final int rightFormat;

    /**
     * rightFormat mask object.
     */
    private final long rightFormatMask;

    /**
     * rightFormat mask shift.
     */
    private final int rightFormatShift;

    /**
     * Phase offset.
     */
    private final int phase;

    /**
     * rawPhase offset.
     */
    private final int rawPhase;

    /**
     * PeakRight offset.
     */
    private final int peakRight;

    /**
     * PeakLeft offset.
     */
    private final int peakLeft;

    /**
     * vuRightLevel offset.
     */
    private final int vuRightLevel;

    /**
     * vuLeftLevel offset.
     */
    private final int vuLeftLevel;

    /**
     * dolbyEValid offset.
     */
    private final int dolbyEValid;

    /**
     * programConfig ProbingProperty.
     */
    private final ProbingProperty programConfigProbingProperty;

    /**
     * programConfig offset.
     */
    private final int programConfig;

    /**
     * peakCh1 ProbingProperty.
     */
    private final ProbingProperty peakCh1ProbingProperty;

    /**
     * peakCh1 offset.
     */
    private final int peakCh1;

    /**
     * peakCh2 ProbingProperty.
     */
    private final ProbingProperty peakCh2ProbingProperty;

    /**
     * peakCh2 offset.
     */
    private final int peakCh2;

    /**
     * peakCh3 ProbingProperty.
     */
    private final ProbingProperty peakCh3ProbingProperty;

    /**
     * peakCh3 offset.
     */
    private final int peakCh3;

    /**
     * peakCh4 ProbingProperty.
     */
    private final ProbingProperty peakCh4ProbingProperty;

    /**
     * peakCh4 offset.
     */
    private final int peakCh4;

    /**
     * peakCh5 ProbingProperty.
     */
    private final ProbingProperty peakCh5ProbingProperty;

    /**
     * peakCh5 offset.
     */
    private final int peakCh5;

    /**
     * peakCh6 ProbingProperty.
     */
    private final ProbingProperty peakCh6ProbingProperty;

    /**
     * peakCh6 offset.
     */
    private final int peakCh6;

    /**
     * peakCh7 ProbingProperty.
     */
    private final ProbingProperty peakCh7ProbingProperty;

    /**
     * peakCh7 offset.
     */
    private final int peakCh7;

    /**
     * peakCh8 ProbingProperty.
     */
    private final ProbingProperty peakCh8ProbingProperty;

    /**
     * peakCh8 offset.
     */
    private final int peakCh8;

    /**
     * vuCh1 ProbingProperty.
     */
    private final ProbingProperty vuCh1ProbingProperty;

    /**
     * vuCh1 offset.
     */
    private final int vuCh1;

    /**
     * vuCh2 ProbingProperty.
     */
    private final ProbingProperty vuCh2ProbingProperty;

    /**
     * vuCh2 offset.
     */
    private final int vuCh2;

    /**
     * vuCh3 ProbingProperty.
     */
    private final ProbingProperty vuCh3ProbingProperty;

    /**
     * vuCh3 offset.
     */
    private final int vuCh3;

    /**
     * vuCh4 ProbingProperty.
     */
    private final ProbingProperty vuCh4ProbingProperty;

    /**
     * vuCh4 offset.
     */
    private final int vuCh4;

    /**
     * vuCh5 ProbingProperty.
     */
    private final ProbingProperty vuCh5ProbingProperty;

    /**
     * vuCh5 offset.
     */
    private final int vuCh5;

    /**
     * vuCh6 ProbingProperty.
     */
    private final ProbingProperty vuCh6ProbingProperty;

    /**
     * vuCh6 offset.
     */
    private final int vuCh6;

    /**
     * vuCh7 ProbingProperty.
     */
    private final ProbingProperty vuCh7ProbingProperty;

    /**
     * vuCh7 offset.
     */
    private final int vuCh7;

    /**
     * vuCh8 ProbingProperty.
     */
    private final ProbingProperty vuCh8ProbingProperty;

    /**
     * vuCh8 offset.
     */
    private final int vuCh8;


    /**
     * Constructor which delegates to super-class.
     *
     * @param theOID  device OID value
     * @param aEntity Entity
     * @param aIndex  index
     * @param aValue  EntityData
     * @throws DataException in case of failure
     */
    public VideoDataAudioDataMapper(
            final String theOID, final Entity aEntity, final int aIndex,
            final EntityData aValue) throws DataException {
        // The superclass takes the OID, entity, index and data object; getEntity, getURI and the
        // index and data fields that map and reset rely on are all inherited rather than declared
        // here.
        super(theOID, aEntity, aIndex, aValue);

        // Build the debug message only if needed
        if (log.isDebugEnabled()) {
            // The guard keeps the string concatenation off the normal path, since mappers are
            // created per index and the message is only built when debug logging is on.
            log.debug("At index " + aIndex
                    + "; created mapper "
                    + VideoDataAudioDataMapper.class.getName()
                    + " with OID=" + theOID);
        }

        // Get ProbingProperty objects
        programConfigProbingProperty = getEntity().getProbingProperty(
                "programConfig");
        // map calls getOffset on each of these objects on every read, passing the current DolbyE
        // offset index. They are kept as objects rather than reduced to a single offset; for one
        // the entity lacks, map reads at its fixed fallback offset instead.
        peakCh1ProbingProperty = getEntity().getProbingProperty("peakCh1");
        peakCh2ProbingProperty = getEntity().getProbingProperty("peakCh2");
        peakCh3ProbingProperty = getEntity().getProbingProperty("peakCh3");
        peakCh4ProbingProperty = getEntity().getProbingProperty("peakCh4");
        peakCh5ProbingProperty = getEntity().getProbingProperty("peakCh5");
        peakCh6ProbingProperty = getEntity().getProbingProperty("peakCh6");
        peakCh7ProbingProperty = getEntity().getProbingProperty("peakCh7");
        peakCh8ProbingProperty = getEntity().getProbingProperty("peakCh8");
        // A null from any of these lookups is tolerated: map then reads at the matching vuChN or
        // peakChN field, which holds the fallback offset assigned further down.
        vuCh1ProbingProperty = getEntity().getProbingProperty("vuCh1");
        vuCh2ProbingProperty = getEntity().getProbingProperty("vuCh2");
        vuCh3ProbingProperty = getEntity().getProbingProperty("vuCh3");
        vuCh4ProbingProperty = getEntity().getProbingProperty("vuCh4");
        vuCh5ProbingProperty = getEntity().getProbingProperty("vuCh5");
        vuCh6ProbingProperty = getEntity().getProbingProperty("vuCh6");
        vuCh7ProbingProperty = getEntity().getProbingProperty("vuCh7");
        vuCh8ProbingProperty = getEntity().getProbingProperty("vuCh8");

        // Get offsets and masks from the probing properties;
        // fall back to default values when a property is missing
        ProbingProperty prop = getEntity().getProbingProperty(
                "leftFormat");

        // Both branches must assign every final field for this kind of property exactly once, so a
        // new property needs a value in the null branch as well as the normal one; the null branch
        // keeps the mapper usable on an entity that lacks the property.
        if (prop != null) {

            leftFormat =  prop.getOffset();
            // map applies these as (word >>> leftFormatShift) & leftFormatMask, so the shift moves
            // the field down to bit 0 before the mask is applied.
            leftFormatMask = prop.getMaskObject().getShiftedMask();
            leftFormatShift = prop.getMaskObject().getFirstBitIndex();

        } else {
            // The fallback offset is relative to the inherited index; shift 8 with mask 31 selects
            // bits 8 to 12 of the word, giving a field value from 0 to 31.
            leftFormat =  0xc2;
            leftFormatMask = 31;
            leftFormatShift = 8;
            log.error(
                    "Property for leftFormat is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("rightFormat");

        if (prop != null) {

            rightFormat =  prop.getOffset();
            rightFormatMask = prop.getMaskObject().getShiftedMask();
            rightFormatShift = prop.getMaskObject().getFirstBitIndex();

        } else {
            // The fallback sits two bytes after leftFormat's fallback, so each format code reads
            // its own 16-bit word with the same bit layout.
            rightFormat =  0xc4;
            rightFormatMask = 31;
            rightFormatShift = 8;
            log.error(
                    "Property for rightFormat is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("phase");

        if (prop != null) {

            phase =  prop.getOffset();

        } else {
            // The phase and rawPhase fallbacks are the same offset, so without properties both
            // decode the same low byte, once scaled and once as the raw value.
            phase =  0xa8;
            log.error(
                    "Property for phase is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("rawPhase");

        if (prop != null) {

            rawPhase =  prop.getOffset();

        } else {
            rawPhase =  0xa8;
            log.error(
                    "Property for rawPhase is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakRight");

        if (prop != null) {

            peakRight =  prop.getOffset();

        } else {
            // The fallback for peakRight is two bytes above peakLeft (0x72), and the same pairing
            // holds for the VU levels at 0x94 and 0x92.
            peakRight =  0x74;
            log.error(
                    "Property for peakRight is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakLeft");

        if (prop != null) {

            peakLeft =  prop.getOffset();

        } else {
            peakLeft =  0x72;
            log.error(
                    "Property for peakLeft is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuRightLevel");

        if (prop != null) {

            vuRightLevel =  prop.getOffset();

        } else {
            vuRightLevel =  0x94;
            log.error(
                    "Property for vuRightLevel is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuLeftLevel");

        if (prop != null) {

            vuLeftLevel =  prop.getOffset();

        } else {
            vuLeftLevel =  0x92;
            log.error(
                    "Property for vuLeftLevel is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("dolbyEValid");

        if (prop != null) {

            dolbyEValid =  prop.getOffset();

        } else {
            // The dolbyEValid and programConfig fallbacks share one word: map takes bit 0 of it
            // for dolbyEValid and bits 8 to 13 for programConfig.
            dolbyEValid =  0x158;
            log.error(
                    "Property for dolbyEValid is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("programConfig");

        if (prop != null) {

            // map reads this field only when programConfigProbingProperty is null, which happens
            // when the same-named lookup above returned null; otherwise the property's indexed
            // getOffset is used on each read.
            programConfig =  prop.getOffset();

        } else {
            programConfig =  0x158;
            log.error(
                    "Property for programConfig is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh1");

        if (prop != null) {

            peakCh1 =  prop.getOffset();

        } else {
            // The peakCh fallbacks rise in steps of two from 0x11e to 0x12c, giving each of the
            // eight channels its own 16-bit word.
            peakCh1 =  0x11e;
            log.error(
                    "Property for peakCh1 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh2");

        if (prop != null) {

            peakCh2 =  prop.getOffset();

        } else {
            peakCh2 =  0x120;
            log.error(
                    "Property for peakCh2 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh3");

        if (prop != null) {

            peakCh3 =  prop.getOffset();

        } else {
            peakCh3 =  0x122;
            log.error(
                    "Property for peakCh3 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh4");

        if (prop != null) {

            peakCh4 =  prop.getOffset();

        } else {
            peakCh4 =  0x124;
            log.error(
                    "Property for peakCh4 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh5");

        if (prop != null) {

            peakCh5 =  prop.getOffset();

        } else {
            peakCh5 =  0x126;
            log.error(
                    "Property for peakCh5 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh6");

        if (prop != null) {

            peakCh6 =  prop.getOffset();

        } else {
            peakCh6 =  0x128;
            log.error(
                    "Property for peakCh6 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh7");

        if (prop != null) {

            peakCh7 =  prop.getOffset();

        } else {
            peakCh7 =  0x12a;
            log.error(
                    "Property for peakCh7 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("peakCh8");

        if (prop != null) {

            peakCh8 =  prop.getOffset();

        } else {
            peakCh8 =  0x12c;
            log.error(
                    "Property for peakCh8 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh1");

        if (prop != null) {

            vuCh1 =  prop.getOffset();

        } else {
            // The vuCh fallbacks repeat the peakCh offsets: map takes the low byte of a word for
            // the peak and the high byte for the VU, so by default one word carries both levels of
            // a channel.
            vuCh1 =  0x11e;
            log.error(
                    "Property for vuCh1 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh2");

        if (prop != null) {

            vuCh2 =  prop.getOffset();

        } else {
            vuCh2 =  0x120;
            log.error(
                    "Property for vuCh2 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh3");

        if (prop != null) {

            vuCh3 =  prop.getOffset();

        } else {
            vuCh3 =  0x122;
            log.error(
                    "Property for vuCh3 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh4");

        if (prop != null) {

            vuCh4 =  prop.getOffset();

        } else {
            vuCh4 =  0x124;
            log.error(
                    "Property for vuCh4 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh5");

        if (prop != null) {

            vuCh5 =  prop.getOffset();

        } else {
            vuCh5 =  0x126;
            log.error(
                    "Property for vuCh5 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh6");

        if (prop != null) {

            vuCh6 =  prop.getOffset();

        } else {
            vuCh6 =  0x128;
            log.error(
                    "Property for vuCh6 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh7");

        if (prop != null) {

            vuCh7 =  prop.getOffset();

        } else {
            vuCh7 =  0x12a;
            log.error(
                    "Property for vuCh7 is null for mapper "
                            + getURI());
        }

        prop = getEntity().getProbingProperty("vuCh8");

        if (prop != null) {

            vuCh8 =  prop.getOffset();

        } else {
            vuCh8 =  0x12c;
            log.error(
                    "Property for vuCh8 is null for mapper "
                            + getURI());
        }

        //Optimized properties
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
        // Every name registered here is later rejected by addEntityPropertyMapper; the list covers
        // exactly the fields that map and reset set directly, so keep the three in step when a
        // field is added or removed.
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
     * This method read map-relevant data (values) from specified NIO
     * ByteBuffer to predefined structural objects.
     *
     * @param aReadBuffer NIO ByteBuffer containing raw structural data
     * @param timestamp   from which raw data is acquired
     * @throws DataException against common data-related issues
     */
    @Override
    protected void map(final ByteBuffer aReadBuffer,
                       final long timestamp)
            throws DataException {
        // Recast to needed type
        AudioData newdata =  (AudioData) data;

        // Fill timestamp for new data
        newdata.setTimestamp(timestamp);

        // Read raw values and fill linked data objects
        newdata.setLeftFormat(
                (short) (((aReadBuffer.getShort(
                        index + leftFormat)
                        >>>
                        leftFormatShift) & leftFormatMask) +16L));

        // getShort returns a sign-extended value, and the mask removes the extended bits after the
        // shift; with the fallback layout a word 0x0A00 gives (0x0A00 >>> 8) & 31 = 10, plus 16 =
        // 26, and 0xFF00 gives 31 + 16 = 47, so results run from 16 to 47. The left format above
        // is decoded the same way.
        newdata.setRightFormat(
                (short) (((aReadBuffer.getShort(
                        index + rightFormat)
                        >>>
                        rightFormatShift) & rightFormatMask) +16L));

        // Only the low byte counts, 0 to 255, scaled so that 0 maps to 1.0, 90 to 0.0, 180 to -1.0
        // and 255 to about -1.83; the int is promoted to float by the -2f factor, so no integer
        // division happens.
        newdata.setPhase(
                ((aReadBuffer.getShort(index + phase) & 0xff)
                        * -2f / 180f + 1)

        );

        // The unscaled byte from 0 to 255 is kept next to the scaled phase; reset also stores the
        // raw initial value here.
        newdata.setRawPhase(
                aReadBuffer.getShort(index + rawPhase) & 0xff);

        // Masking with 0xff both drops the high byte and undoes sign extension, so the table index
        // always lies in 0 to 255; for example a word 0xFF85 reads as -123 and indexes entry 0x85
        // = 133.
        newdata.setPeakRight(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index + peakRight) & 0xff]);

        newdata.setPeakLeft(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index + peakLeft) & 0xff]);

        newdata.setVuRightLevel(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index + vuRightLevel) & 0xff]);

        newdata.setVuLeftLevel(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index + vuLeftLevel) & 0xff]);

        // Only bit 0 is kept, so the stored value is 0 or 1 whatever the rest of the word holds.
        newdata.setDolbyEValid(
                (short)  (aReadBuffer.getShort(
                        index + dolbyEValid) & 1));

        // The offset is chosen on each read from the current DolbyE offset index of the data
        // object; >>> binds tighter than &, so this is (word >>> 8) & 63, bits 8 to 13, giving 0
        // to 63, for example 0x2A01 gives 42 here and 1 for dolbyEValid on the same word.
        newdata.setProgramConfig(
                (short)  (aReadBuffer.getShort(
                        index
                                + (programConfigProbingProperty != null ? programConfigProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : programConfig))
                        >>> 8 & 63));

        // As with programConfig, the offset comes from the probing property for the current DolbyE
        // offset index when there is one, otherwise from the fixed field; the low byte then
        // indexes the level table.
        newdata.setPeakCh1(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (peakCh1ProbingProperty != null ? peakCh1ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : peakCh1))
                        & 0xff]);

        newdata.setPeakCh2(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (peakCh2ProbingProperty != null ? peakCh2ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : peakCh2))
                        & 0xff]);

        newdata.setPeakCh3(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (peakCh3ProbingProperty != null ? peakCh3ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : peakCh3))
                        & 0xff]);

        newdata.setPeakCh4(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (peakCh4ProbingProperty != null ? peakCh4ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : peakCh4))
                        & 0xff]);

        newdata.setPeakCh5(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (peakCh5ProbingProperty != null ? peakCh5ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : peakCh5))
                        & 0xff]);

        newdata.setPeakCh6(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (peakCh6ProbingProperty != null ? peakCh6ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : peakCh6))
                        & 0xff]);

        newdata.setPeakCh7(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (peakCh7ProbingProperty != null ? peakCh7ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : peakCh7))
                        & 0xff]);

        newdata.setPeakCh8(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (peakCh8ProbingProperty != null ? peakCh8ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : peakCh8))
                        & 0xff]);

        // VU channels use the high byte: (word >>> 8) & 0xff keeps bits 8 to 15 and discards sign
        // extension, so a word 0x3A7F gives VU index 0x3A = 58 while the peak on the same word
        // reads 0x7F = 127.
        newdata.setVuCh1(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (vuCh1ProbingProperty != null ? vuCh1ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : vuCh1))
                        >>> 8 & 0xff]);

        newdata.setVuCh2(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (vuCh2ProbingProperty != null ? vuCh2ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : vuCh2))
                        >>> 8 & 0xff]);

        newdata.setVuCh3(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (vuCh3ProbingProperty != null ? vuCh3ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : vuCh3))
                        >>> 8 & 0xff]);

        newdata.setVuCh4(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (vuCh4ProbingProperty != null ? vuCh4ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : vuCh4))
                        >>> 8 & 0xff]);

        newdata.setVuCh5(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (vuCh5ProbingProperty != null ? vuCh5ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : vuCh5))
                        >>> 8 & 0xff]);

        newdata.setVuCh6(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (vuCh6ProbingProperty != null ? vuCh6ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : vuCh6))
                        >>> 8 & 0xff]);

        newdata.setVuCh7(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (vuCh7ProbingProperty != null ? vuCh7ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : vuCh7))
                        >>> 8 & 0xff]);

        newdata.setVuCh8(
                MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                aReadBuffer.getShort(
                        index
                                + (vuCh8ProbingProperty != null ? vuCh8ProbingProperty.getOffset(
                                newdata.getDolbyEOffsetIndex()) : vuCh8))
                        >>> 8 & 0xff]);

        // Recalibrate when needed
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration =
                    getCalibration("zeroVuDBFS");
            // The calibration value is truncated to an int before it is stored as the zero-VU dBFS
            // reference.
            newdata.setZeroVuDBFS(
                    calibration.getValue().intValue());
        }
    }

    /**
     * Reinitializes the encapsulated data with the initial values of the
     * entity's properties.
     *
     * @param timestamp to be set as that of already present encapsulated
     *                  data (value).
     * @throws DataException when data instantiating or retrieval causing
     *                       issues
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        // The superclass reset runs first; each block below then overwrites only fields whose
        // property exists, so a missing property leaves whatever the superclass reset left in the
        // data.
        super.reset(timestamp);
        AudioData newdata =  (AudioData) data;
        // The generic property lookup is cast to ProbingProperty, so a property of another kind
        // under this name would fail here with a ClassCastException.
        ProbingProperty leftFormatProperty = (ProbingProperty)
                getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null) {
            // The initial value is treated as the already extracted field, so there is no shift or
            // mask, only the same +16 map adds; an initial of 10 gives 26.
            newdata.setLeftFormat((short) (leftFormatProperty.getInitial()+16));
        }
        ProbingProperty rightFormatProperty = (ProbingProperty)
                getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null) {
            newdata.setRightFormat((short) (rightFormatProperty.getInitial()+16));
        }
        ProbingProperty phaseProperty = (ProbingProperty)
                getEntity().getProperty("phase");
        if (phaseProperty != null) {
            // The same scaling as map is applied to the initial value, so an initial of 90 stores
            // 0.0 and 0 stores 1.0.
            newdata.setPhase( phaseProperty.getInitial()*-2f / 180f + 1);
        }
        ProbingProperty rawPhaseProperty = (ProbingProperty)
                getEntity().getProperty("rawPhase");
        if (rawPhaseProperty != null) {
            newdata.setRawPhase(rawPhaseProperty.getInitial());
        }
        ProbingProperty peakRightProperty = (ProbingProperty)
                getEntity().getProperty("peakRight");
        if (peakRightProperty != null) {
            // The initial value indexes the lookup table directly, without the & 0xff map uses, so
            // it must lie within the table's bounds or the array access throws.
            newdata.setPeakRight(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakRightProperty.getInitial()]
            );
        }
        ProbingProperty peakLeftProperty = (ProbingProperty)
                getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakLeftProperty.getInitial()]
            );
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty)
                getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null) {
            newdata.setVuRightLevel(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuRightLevelProperty.getInitial()]
            );
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty)
                getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuLeftLevelProperty.getInitial()]
            );
        }
        ProbingProperty dolbyEValidProperty = (ProbingProperty)
                getEntity().getProperty("dolbyEValid");
        if (dolbyEValidProperty != null) {
            // The initial value is stored as is, without the bit-0 extraction map performs.
            newdata.setDolbyEValid(
                    (short) dolbyEValidProperty.getInitial()
            );
        }
        ProbingProperty programConfigProperty = (ProbingProperty)
                getEntity().getProperty("programConfig");
        if (programConfigProperty != null) {
            // Likewise stored without the shift and 6-bit mask that map applies to the raw word.
            newdata.setProgramConfig(
                    (short) programConfigProperty.getInitial()
            );
        }
        ProbingProperty peakCh1Property = (ProbingProperty)
                getEntity().getProperty("peakCh1");
        if (peakCh1Property != null) {
            // Each peak channel's initial value is used as a table index, the same way as the
            // stereo peaks above.
            newdata.setPeakCh1(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakCh1Property.getInitial()]
            );
        }
        ProbingProperty peakCh2Property = (ProbingProperty)
                getEntity().getProperty("peakCh2");
        if (peakCh2Property != null) {
            newdata.setPeakCh2(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakCh2Property.getInitial()]
            );
        }
        ProbingProperty peakCh3Property = (ProbingProperty)
                getEntity().getProperty("peakCh3");
        if (peakCh3Property != null) {
            newdata.setPeakCh3(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakCh3Property.getInitial()]
            );
        }
        ProbingProperty peakCh4Property = (ProbingProperty)
                getEntity().getProperty("peakCh4");
        if (peakCh4Property != null) {
            newdata.setPeakCh4(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakCh4Property.getInitial()]
            );
        }
        ProbingProperty peakCh5Property = (ProbingProperty)
                getEntity().getProperty("peakCh5");
        if (peakCh5Property != null) {
            newdata.setPeakCh5(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakCh5Property.getInitial()]
            );
        }
        ProbingProperty peakCh6Property = (ProbingProperty)
                getEntity().getProperty("peakCh6");
        if (peakCh6Property != null) {
            newdata.setPeakCh6(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakCh6Property.getInitial()]
            );
        }
        ProbingProperty peakCh7Property = (ProbingProperty)
                getEntity().getProperty("peakCh7");
        if (peakCh7Property != null) {
            newdata.setPeakCh7(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakCh7Property.getInitial()]
            );
        }
        ProbingProperty peakCh8Property = (ProbingProperty)
                getEntity().getProperty("peakCh8");
        if (peakCh8Property != null) {
            newdata.setPeakCh8(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    peakCh8Property.getInitial()]
            );
        }
        ProbingProperty vuCh1Property = (ProbingProperty)
                getEntity().getProperty("vuCh1");
        if (vuCh1Property != null) {
            // The VU initial value is used directly as the index, not shifted down from a high
            // byte, because it already stands for the decoded byte.
            newdata.setVuCh1(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuCh1Property.getInitial()]
            );
        }
        ProbingProperty vuCh2Property = (ProbingProperty)
                getEntity().getProperty("vuCh2");
        if (vuCh2Property != null) {
            newdata.setVuCh2(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuCh2Property.getInitial()]
            );
        }
        ProbingProperty vuCh3Property = (ProbingProperty)
                getEntity().getProperty("vuCh3");
        if (vuCh3Property != null) {
            newdata.setVuCh3(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuCh3Property.getInitial()]
            );
        }
        ProbingProperty vuCh4Property = (ProbingProperty)
                getEntity().getProperty("vuCh4");
        if (vuCh4Property != null) {
            newdata.setVuCh4(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuCh4Property.getInitial()]
            );
        }
        ProbingProperty vuCh5Property = (ProbingProperty)
                getEntity().getProperty("vuCh5");
        if (vuCh5Property != null) {
            newdata.setVuCh5(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuCh5Property.getInitial()]
            );
        }
        ProbingProperty vuCh6Property = (ProbingProperty)
                getEntity().getProperty("vuCh6");
        if (vuCh6Property != null) {
            newdata.setVuCh6(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuCh6Property.getInitial()]
            );
        }
        ProbingProperty vuCh7Property = (ProbingProperty)
                getEntity().getProperty("vuCh7");
        if (vuCh7Property != null) {
            newdata.setVuCh7(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuCh7Property.getInitial()]
            );
        }
        ProbingProperty vuCh8Property = (ProbingProperty)
                getEntity().getProperty("vuCh8");
        if (vuCh8Property != null) {
            newdata.setVuCh8(
                    MapperHelperTables.DECIMATE_AUDIO_MAX_186[
                    vuCh8Property.getInitial()]
            );
        }
    }

    /**
     * <p>Specialized re-implementation which skips adding the entity
     * property mapper when the specified property is among the optimized
     * ones.</p>
     *
     * @param aPropertyMapper EntityPropertyMapper to be added
     * @throws DataMapperException against generic issues
     */
    @Override
    public void addEntityPropertyMapper(
            final EntityPropertyMapper aPropertyMapper)
            throws DataMapperException {
        // Mappers for optimized property ids are dropped because map and reset already set those
        // fields; any other property is passed on to the superclass.
        if (!isOptimizedProperty(
                aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
