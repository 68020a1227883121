/*
 * Decodes one block of audio measurements from a raw ByteBuffer into the AudioData object held in
 * the inherited data field. The constructor fixes a byte offset for each of 28 named properties,
 * taking it from the entity's probing properties or from a built-in fallback, and registers every
 * one of them as an optimized property. Because of that registration, addEntityPropertyMapper does
 * not add generic mappers for them, so map is the one place they are decoded. map reads each value
 * at the base index plus its offset, then extracts bits or scales it and stores it. reset writes
 * the properties' initial values into the same object, scaling phase and the channel levels the
 * way map does.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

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
 * A final mapper whose offsets are resolved once and stored in final fields, so each map call does
 * only the buffer reads and bit arithmetic. The fields come in groups: the two format fields each
 * carry an offset, a mask and a shift. The eighteen Dolby-related values each pair a
 * ProbingProperty with a fixed fallback offset. The rest hold a plain offset only.
 */
public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper
{
    private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);
    /**
     * Byte offset from the base index of the 32-bit word that holds the left format bits. It is
     * not the format value itself.
     */
    private final int leftFormat;
    /**
     * Mask applied after shifting, so it is aligned to bit 0. The fallback 3L keeps two bits.
     */
    private final long leftFormatMask;
    /**
     * Index of the lowest bit of the left format field inside the 32-bit word. map shifts right by
     * this amount before masking.
     */
    private final int leftFormatShift;
    private final int rightFormat;
    private final long rightFormatMask;
    private final int rightFormatShift;
    /**
     * Byte offset of the unsigned phase byte that map scales to the range -1..1.
     */
    private final int phase;
    /**
     * Byte offset of the 16-bit word from which map keeps only the low 8 bits as the raw phase.
     */
    private final int rawPhase;
    private final int peakRight;
    private final int peakLeft;
    private final int vuRightLevel;
    private final int vuLeftLevel;
    private final int dolbySelect;
    private final int dolbySelect2;
    /**
     * Kept so map can ask for an offset that depends on the data's Dolby E offset index on every
     * call. When it is null, map falls back to the fixed dialnorm1 offset below.
     */
    private final ProbingProperty dialnorm1ProbingProperty;
    /**
     * Fixed offset used by map only when dialnorm1ProbingProperty is null. The same rule pairs
     * each later ProbingProperty field with the int field that follows it.
     */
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
     * Resolves every offset before any data is mapped, so a missing property costs one error log
     * here rather than a failure on each read. Each missing property still gets a usable fallback
     * offset, and construction carries on. The 28 properties are registered as optimized at the
     * end. That step has to finish before any addEntityPropertyMapper call, or generic mappers for
     * these properties would be passed to the parent.
     */
    public VideoDataAudioDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard skips building the concatenated message when debug logging is off.
        if (VideoDataAudioDataMapper.log.isDebugEnabled()) {
            VideoDataAudioDataMapper.log.debug("At index " + aIndex + "; created mapper " + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);
        }
        // These eighteen lookups keep the ProbingProperty objects themselves, not only a number.
        // map later calls getOffset with the current Dolby E offset index, so it needs the object
        // at hand.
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
        // One prop variable is reused for each lookup in turn. Only leftFormat and rightFormat
        // also read a mask and a first-bit index from the property's mask object.
        ProbingProperty prop = this.getEntity().getProbingProperty("leftFormat");
        if (prop != null) {
            this.leftFormat = prop.getOffset();
            this.leftFormatMask = prop.getMaskObject().getShiftedMask();
            this.leftFormatShift = prop.getMaskObject().getFirstBitIndex();
        }
        else {
            // With the fallbacks, left format comes from bits 20-21 of the int at index-24. A
            // negative offset reads bytes before the base index.
            this.leftFormat = -24;
            this.leftFormatMask = 3L;
            this.leftFormatShift = 20;
            VideoDataAudioDataMapper.log.error("Property for leftFormat is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("rightFormat");
        if (prop != null) {
            this.rightFormat = prop.getOffset();
            this.rightFormatMask = prop.getMaskObject().getShiftedMask();
            this.rightFormatShift = prop.getMaskObject().getFirstBitIndex();
        }
        else {
            this.rightFormat = -24;
            this.rightFormatMask = 3L;
            // Same word at -24 as the left format fallback, but shifted 22 places, so right format
            // takes bits 22-23. For example, the int 0x00D00000 gives left (0xD00000>>>20)&3 = 1
            // and right (0xD00000>>>22)&3 = 3.
            this.rightFormatShift = 22;
            VideoDataAudioDataMapper.log.error("Property for rightFormat is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("phase");
        if (prop != null) {
            this.phase = prop.getOffset();
        }
        else {
            // With the fallback of 0, phase is read from the byte at the base index itself.
            this.phase = 0;
            VideoDataAudioDataMapper.log.error("Property for phase is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("rawPhase");
        if (prop != null) {
            this.rawPhase = prop.getOffset();
        }
        else {
            // The rawPhase fallback reads a short starting one byte before the base index.
            this.rawPhase = -1;
            VideoDataAudioDataMapper.log.error("Property for rawPhase is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakRight");
        if (prop != null) {
            this.peakRight = prop.getOffset();
        }
        else {
            this.peakRight = 13;
            VideoDataAudioDataMapper.log.error("Property for peakRight is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakLeft");
        if (prop != null) {
            this.peakLeft = prop.getOffset();
        }
        else {
            this.peakLeft = 14;
            VideoDataAudioDataMapper.log.error("Property for peakLeft is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuRightLevel");
        if (prop != null) {
            this.vuRightLevel = prop.getOffset();
        }
        else {
            this.vuRightLevel = 29;
            VideoDataAudioDataMapper.log.error("Property for vuRightLevel is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuLeftLevel");
        if (prop != null) {
            this.vuLeftLevel = prop.getOffset();
        }
        else {
            this.vuLeftLevel = 30;
            VideoDataAudioDataMapper.log.error("Property for vuLeftLevel is null for mapper " + this.getURI());
        }
        // The dolbySelect and dolbySelect2 fallbacks both point at offset 84. map takes the low
        // nibble for one and the high nibble for the other, so with the fallbacks both come from
        // one byte.
        prop = this.getEntity().getProbingProperty("dolbySelect");
        if (prop != null) {
            this.dolbySelect = prop.getOffset();
        }
        else {
            this.dolbySelect = 84;
            VideoDataAudioDataMapper.log.error("Property for dolbySelect is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("dolbySelect2");
        if (prop != null) {
            this.dolbySelect2 = prop.getOffset();
        }
        else {
            this.dolbySelect2 = 84;
            VideoDataAudioDataMapper.log.error("Property for dolbySelect2 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("dialnorm1");
        if (prop != null) {
            this.dialnorm1 = prop.getOffset();
        }
        else {
            // The dialnorm1 and programConfig fallbacks share offset 46. map takes bits 1-5 of
            // that short for dialnorm1 and bits 9-14 for programConfig, so the two fields do not
            // overlap.
            this.dialnorm1 = 46;
            VideoDataAudioDataMapper.log.error("Property for dialnorm1 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("programConfig");
        if (prop != null) {
            this.programConfig = prop.getOffset();
        }
        else {
            this.programConfig = 46;
            VideoDataAudioDataMapper.log.error("Property for programConfig is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh1");
        if (prop != null) {
            this.peakCh1 = prop.getOffset();
        }
        else {
            // The fallbacks pair the channels on shared offsets: 1 and 2 at 48, 3 and 4 at 50, 5
            // and 6 at 52, and 7 and 8 at 54. VU uses 56 to 62 in the same way. map reads the low
            // byte of each short for the odd channel and the high byte for the even one.
            this.peakCh1 = 48;
            VideoDataAudioDataMapper.log.error("Property for peakCh1 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh2");
        if (prop != null) {
            this.peakCh2 = prop.getOffset();
        }
        else {
            this.peakCh2 = 48;
            VideoDataAudioDataMapper.log.error("Property for peakCh2 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh3");
        if (prop != null) {
            this.peakCh3 = prop.getOffset();
        }
        else {
            this.peakCh3 = 50;
            VideoDataAudioDataMapper.log.error("Property for peakCh3 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh4");
        if (prop != null) {
            this.peakCh4 = prop.getOffset();
        }
        else {
            this.peakCh4 = 50;
            VideoDataAudioDataMapper.log.error("Property for peakCh4 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh5");
        if (prop != null) {
            this.peakCh5 = prop.getOffset();
        }
        else {
            this.peakCh5 = 52;
            VideoDataAudioDataMapper.log.error("Property for peakCh5 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh6");
        if (prop != null) {
            this.peakCh6 = prop.getOffset();
        }
        else {
            this.peakCh6 = 52;
            VideoDataAudioDataMapper.log.error("Property for peakCh6 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh7");
        if (prop != null) {
            this.peakCh7 = prop.getOffset();
        }
        else {
            this.peakCh7 = 54;
            VideoDataAudioDataMapper.log.error("Property for peakCh7 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("peakCh8");
        if (prop != null) {
            this.peakCh8 = prop.getOffset();
        }
        else {
            this.peakCh8 = 54;
            VideoDataAudioDataMapper.log.error("Property for peakCh8 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh1");
        if (prop != null) {
            this.vuCh1 = prop.getOffset();
        }
        else {
            this.vuCh1 = 56;
            VideoDataAudioDataMapper.log.error("Property for vuCh1 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh2");
        if (prop != null) {
            this.vuCh2 = prop.getOffset();
        }
        else {
            this.vuCh2 = 56;
            VideoDataAudioDataMapper.log.error("Property for vuCh2 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh3");
        if (prop != null) {
            this.vuCh3 = prop.getOffset();
        }
        else {
            this.vuCh3 = 58;
            VideoDataAudioDataMapper.log.error("Property for vuCh3 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh4");
        if (prop != null) {
            this.vuCh4 = prop.getOffset();
        }
        else {
            this.vuCh4 = 58;
            VideoDataAudioDataMapper.log.error("Property for vuCh4 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh5");
        if (prop != null) {
            this.vuCh5 = prop.getOffset();
        }
        else {
            this.vuCh5 = 60;
            VideoDataAudioDataMapper.log.error("Property for vuCh5 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh6");
        if (prop != null) {
            this.vuCh6 = prop.getOffset();
        }
        else {
            this.vuCh6 = 60;
            VideoDataAudioDataMapper.log.error("Property for vuCh6 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh7");
        if (prop != null) {
            this.vuCh7 = prop.getOffset();
        }
        else {
            this.vuCh7 = 62;
            VideoDataAudioDataMapper.log.error("Property for vuCh7 is null for mapper " + this.getURI());
        }
        prop = this.getEntity().getProbingProperty("vuCh8");
        if (prop != null) {
            this.vuCh8 = prop.getOffset();
        }
        else {
            this.vuCh8 = 62;
            VideoDataAudioDataMapper.log.error("Property for vuCh8 is null for mapper " + this.getURI());
        }
        // The order of these calls does not matter. What matters is that all 28 ids are registered
        // before addEntityPropertyMapper runs, because that method checks isOptimizedProperty by
        // the model property id.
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
     * Every read is an absolute get at the base index plus an offset. The buffer's position is
     * never moved, so the values can be read in any order, and the byte order is whatever the
     * buffer has been set to. The Dolby-dependent offsets are chosen from
     * newdata.getDolbyEOffsetIndex() as it stands when map runs; map itself never changes that
     * index.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // map fills and overwrites the shared data object in place rather than building a new one,
        // so whatever holds this object sees the new values as soon as map returns.
        final AudioData newdata = (AudioData)this.data;
        newdata.setTimestamp(timestamp);
        // The unsigned shift comes before the mask, so sign bits from getInt never reach the
        // result. The & with a long mask widens the value to long, and it is then narrowed back to
        // int. With the fallbacks, 0x00300000 gives (0x300000>>>20)&3 = 3.
        newdata.setLeftFormat((int)(aReadBuffer.getInt(this.index + this.leftFormat) >>> this.leftFormatShift & this.leftFormatMask));
        newdata.setRightFormat((int)(aReadBuffer.getInt(this.index + this.rightFormat) >>> this.rightFormatShift & this.rightFormatMask));
        // The & 0xFF turns the signed byte into 0..255, which is then mapped linearly onto -1..1.
        // For example, 0 gives -1.0f, 255 gives 1.0f, and 128 gives about 0.0039f.
        newdata.setPhase((aReadBuffer.get(this.index + this.phase) & 0xFF) * 2.0f / 255.0f - 1.0f);
        // The 16-bit read keeps only its low 8 bits, so the raw phase is always in 0..255.
        newdata.setRawPhase(aReadBuffer.getShort(this.index + this.rawPhase) & 0xFF);
        // Only the low six bits are kept, so the stored peak and VU side levels range over 0..63.
        // For example, the byte 0xC5 becomes 0x05.
        newdata.setPeakRight((byte)(aReadBuffer.get(this.index + this.peakRight) & 0x3F));
        newdata.setPeakLeft((byte)(aReadBuffer.get(this.index + this.peakLeft) & 0x3F));
        newdata.setVuRightLevel((byte)(aReadBuffer.get(this.index + this.vuRightLevel) & 0x3F));
        newdata.setVuLeftLevel((byte)(aReadBuffer.get(this.index + this.vuLeftLevel) & 0x3F));
        // The low nibble gives 0..15.
        newdata.setDolbySelect((byte)(aReadBuffer.get(this.index + this.dolbySelect) & 0xF));
        // The byte is sign-extended to int before the shift, but & 0xF drops the extended bits, so
        // the result is bits 4-7 of the byte. For example, 0xA5 read as -91 becomes 0xFFFFFFA5,
        // then 0x0FFFFFFA after >>>4, and 0xA after the mask.
        newdata.setDolbySelect2((byte)(aReadBuffer.get(this.index + this.dolbySelect2) >>> 4 & 0xF));
        // The offset is looked up per call through the probing property, using the Dolby E offset
        // index currently stored on newdata. The short is then shifted right by 1 and masked to
        // five bits, giving 0..31. For example, 0x003E gives (0x3E>>>1)&0x1F = 31.
        newdata.setDialnorm1((short)(aReadBuffer.getShort(this.index + (this.dialnorm1ProbingProperty != null ? this.dialnorm1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.dialnorm1)) >>> 1 & 0x1F));
        // Takes bits 9-14 of the short, giving 0..63. Any sign extension from a negative short is
        // dropped by the & 0x3F. For example, 0x7E00 gives (0x7E00>>>9)&0x3F = 63.
        newdata.setProgramConfig((short)(aReadBuffer.getShort(this.index + (this.programConfigProbingProperty != null ? this.programConfigProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.programConfig)) >>> 9 & 0x3F));
        // channel levels are clamped to 126, then halved rounding up
        newdata.setPeakCh1((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh1ProbingProperty != null ? this.peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh1)) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh1ProbingProperty != null ? this.peakCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh1)) & 0xFF) & 0x1)));
        // Even channels read the high byte, while odd channels read the low byte of a short at
        // their own offset. Each offset expression is evaluated twice, once for the halved part
        // and once for the rounding bit, and both reads see the same bytes because absolute gets
        // do not move the buffer. For example, a high byte of 0x63 (99) gives 49 + 1 = 50, and a
        // high byte of 0xC8 (200) is clamped to 126 and gives 63.
        newdata.setPeakCh2((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh2ProbingProperty != null ? this.peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh2)) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh2ProbingProperty != null ? this.peakCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh2)) >>> 8 & 0xFF) & 0x1)));
        newdata.setPeakCh3((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh3ProbingProperty != null ? this.peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh3)) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh3ProbingProperty != null ? this.peakCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh3)) & 0xFF) & 0x1)));
        newdata.setPeakCh4((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh4ProbingProperty != null ? this.peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh4)) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh4ProbingProperty != null ? this.peakCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh4)) >>> 8 & 0xFF) & 0x1)));
        newdata.setPeakCh5((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh5ProbingProperty != null ? this.peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh5)) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh5ProbingProperty != null ? this.peakCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh5)) & 0xFF) & 0x1)));
        newdata.setPeakCh6((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh6ProbingProperty != null ? this.peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh6)) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh6ProbingProperty != null ? this.peakCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh6)) >>> 8 & 0xFF) & 0x1)));
        newdata.setPeakCh7((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh7ProbingProperty != null ? this.peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh7)) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh7ProbingProperty != null ? this.peakCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh7)) & 0xFF) & 0x1)));
        newdata.setPeakCh8((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh8ProbingProperty != null ? this.peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh8)) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.peakCh8ProbingProperty != null ? this.peakCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.peakCh8)) >>> 8 & 0xFF) & 0x1)));
        // VU channels use the same clamp, the same halving and the same byte split as the peak
        // channels. The stored value is always 0..63, because 126 halves to exactly 63 with no
        // rounding bit.
        newdata.setVuCh1((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh1ProbingProperty != null ? this.vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh1)) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh1ProbingProperty != null ? this.vuCh1ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh1)) & 0xFF) & 0x1)));
        newdata.setVuCh2((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh2ProbingProperty != null ? this.vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh2)) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh2ProbingProperty != null ? this.vuCh2ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh2)) >>> 8 & 0xFF) & 0x1)));
        newdata.setVuCh3((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh3ProbingProperty != null ? this.vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh3)) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh3ProbingProperty != null ? this.vuCh3ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh3)) & 0xFF) & 0x1)));
        newdata.setVuCh4((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh4ProbingProperty != null ? this.vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh4)) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh4ProbingProperty != null ? this.vuCh4ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh4)) >>> 8 & 0xFF) & 0x1)));
        newdata.setVuCh5((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh5ProbingProperty != null ? this.vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh5)) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh5ProbingProperty != null ? this.vuCh5ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh5)) & 0xFF) & 0x1)));
        newdata.setVuCh6((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh6ProbingProperty != null ? this.vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh6)) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh6ProbingProperty != null ? this.vuCh6ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh6)) >>> 8 & 0xFF) & 0x1)));
        newdata.setVuCh7((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh7ProbingProperty != null ? this.vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh7)) & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh7ProbingProperty != null ? this.vuCh7ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh7)) & 0xFF) & 0x1)));
        newdata.setVuCh8((byte)((Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh8ProbingProperty != null ? this.vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh8)) >>> 8 & 0xFF) >>> 1) + (Math.min(126, aReadBuffer.getShort(this.index + (this.vuCh8ProbingProperty != null ? this.vuCh8ProbingProperty.getOffset(newdata.getDolbyEOffsetIndex()) : this.vuCh8)) >>> 8 & 0xFF) & 0x1)));
        // The calibration is copied only the first time map sees this data object. After that, the
        // flag stops further lookups until something else clears it.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            // The zeroVuDBFS calibration value is truncated to int by intValue before it is
            // stored.
            final PrimitiveCalibration calibration = this.getCalibration("zeroVuDBFS");
            newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }
    }
    
    /**
     * Resets the data object and then writes each property's configured initial value, skipping
     * any property the entity does not define. Only phase and the sixteen channel levels go
     * through map's conversions. The format, side-level, Dolby select, dialnorm and programConfig
     * initial values are cast to the field type without map's masking or shifting, so they are
     * stored as given.
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        // The parent's reset runs first, so the initial values written below are not overwritten
        // by it.
        super.reset(timestamp);
        final AudioData newdata = (AudioData)this.data;
        final ProbingProperty leftFormatProperty = (ProbingProperty)this.getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null) {
            newdata.setLeftFormat(leftFormatProperty.getInitial());
        }
        final ProbingProperty rightFormatProperty = (ProbingProperty)this.getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null) {
            newdata.setRightFormat(rightFormatProperty.getInitial());
        }
        final ProbingProperty phaseProperty = (ProbingProperty)this.getEntity().getProperty("phase");
        if (phaseProperty != null) {
            // Uses the same scaling as map, so an initial value of 0 gives -1.0f and 255 gives
            // 1.0f.
            newdata.setPhase(phaseProperty.getInitial() * 2.0f / 255.0f - 1.0f);
        }
        final ProbingProperty rawPhaseProperty = (ProbingProperty)this.getEntity().getProperty("rawPhase");
        if (rawPhaseProperty != null) {
            newdata.setRawPhase(rawPhaseProperty.getInitial());
        }
        final ProbingProperty peakRightProperty = (ProbingProperty)this.getEntity().getProperty("peakRight");
        if (peakRightProperty != null) {
            newdata.setPeakRight((byte)peakRightProperty.getInitial());
        }
        final ProbingProperty peakLeftProperty = (ProbingProperty)this.getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft((byte)peakLeftProperty.getInitial());
        }
        final ProbingProperty vuRightLevelProperty = (ProbingProperty)this.getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null) {
            newdata.setVuRightLevel((byte)vuRightLevelProperty.getInitial());
        }
        final ProbingProperty vuLeftLevelProperty = (ProbingProperty)this.getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel((byte)vuLeftLevelProperty.getInitial());
        }
        final ProbingProperty dolbySelectProperty = (ProbingProperty)this.getEntity().getProperty("dolbySelect");
        if (dolbySelectProperty != null) {
            newdata.setDolbySelect((byte)dolbySelectProperty.getInitial());
        }
        final ProbingProperty dolbySelect2Property = (ProbingProperty)this.getEntity().getProperty("dolbySelect2");
        if (dolbySelect2Property != null) {
            newdata.setDolbySelect2((byte)dolbySelect2Property.getInitial());
        }
        final ProbingProperty dialnorm1Property = (ProbingProperty)this.getEntity().getProperty("dialnorm1");
        if (dialnorm1Property != null) {
            // dialnorm1 is cast to short with none of the shifting or Dolby offset lookup that map
            // applies.
            newdata.setDialnorm1((short)dialnorm1Property.getInitial());
        }
        final ProbingProperty programConfigProperty = (ProbingProperty)this.getEntity().getProperty("programConfig");
        if (programConfigProperty != null) {
            newdata.setProgramConfig((short)programConfigProperty.getInitial());
        }
        final ProbingProperty peakCh1Property = (ProbingProperty)this.getEntity().getProperty("peakCh1");
        if (peakCh1Property != null) {
            // Uses the same clamp and round-up halving as map, with no byte selection, because the
            // initial value is already a single number. For example, an initial value of 7 gives 3
            // + 1 = 4, and 300 is clamped to 126 and gives 63.
            newdata.setPeakCh1((byte)((Math.min(126, peakCh1Property.getInitial()) >>> 1) + (Math.min(126, peakCh1Property.getInitial()) & 0x1)));
        }
        final ProbingProperty peakCh2Property = (ProbingProperty)this.getEntity().getProperty("peakCh2");
        if (peakCh2Property != null) {
            newdata.setPeakCh2((byte)((Math.min(126, peakCh2Property.getInitial()) >>> 1) + (Math.min(126, peakCh2Property.getInitial()) & 0x1)));
        }
        final ProbingProperty peakCh3Property = (ProbingProperty)this.getEntity().getProperty("peakCh3");
        if (peakCh3Property != null) {
            newdata.setPeakCh3((byte)((Math.min(126, peakCh3Property.getInitial()) >>> 1) + (Math.min(126, peakCh3Property.getInitial()) & 0x1)));
        }
        final ProbingProperty peakCh4Property = (ProbingProperty)this.getEntity().getProperty("peakCh4");
        if (peakCh4Property != null) {
            newdata.setPeakCh4((byte)((Math.min(126, peakCh4Property.getInitial()) >>> 1) + (Math.min(126, peakCh4Property.getInitial()) & 0x1)));
        }
        final ProbingProperty peakCh5Property = (ProbingProperty)this.getEntity().getProperty("peakCh5");
        if (peakCh5Property != null) {
            newdata.setPeakCh5((byte)((Math.min(126, peakCh5Property.getInitial()) >>> 1) + (Math.min(126, peakCh5Property.getInitial()) & 0x1)));
        }
        final ProbingProperty peakCh6Property = (ProbingProperty)this.getEntity().getProperty("peakCh6");
        if (peakCh6Property != null) {
            newdata.setPeakCh6((byte)((Math.min(126, peakCh6Property.getInitial()) >>> 1) + (Math.min(126, peakCh6Property.getInitial()) & 0x1)));
        }
        final ProbingProperty peakCh7Property = (ProbingProperty)this.getEntity().getProperty("peakCh7");
        if (peakCh7Property != null) {
            newdata.setPeakCh7((byte)((Math.min(126, peakCh7Property.getInitial()) >>> 1) + (Math.min(126, peakCh7Property.getInitial()) & 0x1)));
        }
        final ProbingProperty peakCh8Property = (ProbingProperty)this.getEntity().getProperty("peakCh8");
        if (peakCh8Property != null) {
            newdata.setPeakCh8((byte)((Math.min(126, peakCh8Property.getInitial()) >>> 1) + (Math.min(126, peakCh8Property.getInitial()) & 0x1)));
        }
        final ProbingProperty vuCh1Property = (ProbingProperty)this.getEntity().getProperty("vuCh1");
        if (vuCh1Property != null) {
            newdata.setVuCh1((byte)((Math.min(126, vuCh1Property.getInitial()) >>> 1) + (Math.min(126, vuCh1Property.getInitial()) & 0x1)));
        }
        final ProbingProperty vuCh2Property = (ProbingProperty)this.getEntity().getProperty("vuCh2");
        if (vuCh2Property != null) {
            newdata.setVuCh2((byte)((Math.min(126, vuCh2Property.getInitial()) >>> 1) + (Math.min(126, vuCh2Property.getInitial()) & 0x1)));
        }
        final ProbingProperty vuCh3Property = (ProbingProperty)this.getEntity().getProperty("vuCh3");
        if (vuCh3Property != null) {
            newdata.setVuCh3((byte)((Math.min(126, vuCh3Property.getInitial()) >>> 1) + (Math.min(126, vuCh3Property.getInitial()) & 0x1)));
        }
        final ProbingProperty vuCh4Property = (ProbingProperty)this.getEntity().getProperty("vuCh4");
        if (vuCh4Property != null) {
            newdata.setVuCh4((byte)((Math.min(126, vuCh4Property.getInitial()) >>> 1) + (Math.min(126, vuCh4Property.getInitial()) & 0x1)));
        }
        final ProbingProperty vuCh5Property = (ProbingProperty)this.getEntity().getProperty("vuCh5");
        if (vuCh5Property != null) {
            newdata.setVuCh5((byte)((Math.min(126, vuCh5Property.getInitial()) >>> 1) + (Math.min(126, vuCh5Property.getInitial()) & 0x1)));
        }
        final ProbingProperty vuCh6Property = (ProbingProperty)this.getEntity().getProperty("vuCh6");
        if (vuCh6Property != null) {
            newdata.setVuCh6((byte)((Math.min(126, vuCh6Property.getInitial()) >>> 1) + (Math.min(126, vuCh6Property.getInitial()) & 0x1)));
        }
        final ProbingProperty vuCh7Property = (ProbingProperty)this.getEntity().getProperty("vuCh7");
        if (vuCh7Property != null) {
            newdata.setVuCh7((byte)((Math.min(126, vuCh7Property.getInitial()) >>> 1) + (Math.min(126, vuCh7Property.getInitial()) & 0x1)));
        }
        final ProbingProperty vuCh8Property = (ProbingProperty)this.getEntity().getProperty("vuCh8");
        if (vuCh8Property != null) {
            newdata.setVuCh8((byte)((Math.min(126, vuCh8Property.getInitial()) >>> 1) + (Math.min(126, vuCh8Property.getInitial()) & 0x1)));
        }
    }
    
    /**
     * Filters property mappers instead of refusing them. Any mapper whose model property id was
     * registered in the constructor is dropped without error, because map already decodes that
     * value. Every other mapper goes to the parent unchanged.
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // The check is by the model property's id, so a mapper for one of the 28 registered
        // properties is skipped even if the property came from somewhere else with the same id.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
