/*
 * Decodes the loudness measurement block of a video data entity from a raw read buffer into a
 * LoudnessMeasurementData object. The constructor looks up each probing property once and caches
 * its byte offset, and for bit fields also its mask and shift. When the model lacks a property, it
 * falls back to a fixed value and logs an error. map reads every field at index plus its cached
 * offset, masks or scales it, and copies calibration values the first time it runs. reset restores
 * the model's initial values, and addEntityPropertyMapper refuses separate mappers for the
 * properties decoded here.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.LoudnessMeasurementData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.ParentDetectionFreeMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper class for LoudnessMeasurementData Entity
 * (VideoData.VideoDataLoudnessMeasurementData)
 */
final public class VideoDataLoudnessMeasurementDataMapper
        extends ParentDetectionFreeMapper {
    private static Log log = LogFactory
            .getLog(VideoDataLoudnessMeasurementDataMapper.class);

    /**
     * Byte offset of the probe-valid field, relative to index, plus the mask and right shift that
     * isolate its bits. audioFormat uses the same layout of offset, mask and shift.
     */
    private final int  loudnessProbeValid;
    private final long loudnessProbeValidMask;
    private final int  loudnessProbeValidShift;

    private final int loudnessValidFlag;

    /**
     * Byte offsets, relative to index, of fields whose bit layout is fixed inside map rather than
     * taken from the model.
     */
    private final int  status;
    private final int  momentary;

    private final int  shortTerm;

    private final int  audioFormat;
    private final long audioFormatMask;
    private final int  audioFormatShift;
    
    /**
     * Offsets of the dialnorm byte and of its valid flag; map takes bits 1 to 5 of the first and
     * bit 0 of the second.
     */
    private final int currentDialnorm;
    private final int currentDialnormValid;

    /**
     * Constructs a LoudnessMeasurementData mapper.
     * 
     * @param theOID
     *            the OID of the data entity (mapped value)
     * 
     * @param aEntity
     *            the model entity represented
     * @param aIndex
     *            the offset in the read buffer where the properties of this
     *            entity reside
     * @param aValue
     *            the mapped value
     * @throws DataException if the mapping fails
     */
    public VideoDataLoudnessMeasurementDataMapper(final String theOID,
            final Entity aEntity, final int aIndex, final EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataLoudnessMeasurementDataMapper.class.getName()
                    + " with OID=" + theOID);

        // Every lookup below follows one pattern. A found property supplies its offset, and for
        // bit fields its mask and first bit. A missing one leaves a fixed fallback, so each final
        // field is always assigned, and logs an error naming this mapper's URI.
        ProbingProperty prop = (ProbingProperty) getEntity()
                .getProbingProperty("loudnessProbeValid");
        if (prop != null) {
            loudnessProbeValid = prop.getOffset();
            loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
            loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            loudnessProbeValid = -13241;
            // With the fallback mask 1 and shift 0, map tests bit 0 of the byte at the fallback
            // offset.
            loudnessProbeValidMask = 1;
            loudnessProbeValidShift = 0;
            log.error("Property for loudnessProbeValid is null for mapper "
                    + getURI());
        }

        prop = (ProbingProperty) getEntity()
                .getProbingProperty("loudnessValidFlag");
        if (prop != null) {
            loudnessValidFlag = prop.getOffset();
        } else {
            loudnessValidFlag = 0;
            log.error("Property for loudnessValidFlag is null for mapper "
                    + getURI());
        }

        prop = (ProbingProperty) getEntity().getProbingProperty("status");
        if (prop != null) {
            status = prop.getOffset();
        } else {
            status = 2;
            log.error("Property for status is null for mapper " + getURI());
        }

        prop = (ProbingProperty) getEntity().getProbingProperty("momentary");
        if (prop != null) {
            momentary = prop.getOffset();
        } else {
            momentary = 4;
            log.error("Property for momentary is null for mapper " + getURI());
        }

        prop = (ProbingProperty) getEntity().getProbingProperty("shortTerm");
        if (prop != null) {
            shortTerm = prop.getOffset();
        } else {
            shortTerm = 8;
            log.error("Property for shortTerm is null for mapper " + getURI());
        }

        prop = (ProbingProperty) getEntity().getProbingProperty("audioFormat");
        if (prop != null) {
            audioFormat = prop.getOffset();
            audioFormatMask = prop.getMaskObject().getShiftedMask();
            audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            // A fallback mask of 0 makes the decoded audio format 0 whatever the buffer holds,
            // because the AND clears every bit.
            audioFormat = 0;
            audioFormatMask = 0;
            audioFormatShift = -1;
            log.error("Property for audioFormat is null for mapper " + getURI());
        }
        
        prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnorm");
        if (prop != null) {
            currentDialnorm = prop.getOffset();
        } else {
            currentDialnorm = -13244;
            log.error("Property for currentDialnorm is null for mapper " + getURI());
        }
        
        prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null) {
            currentDialnormValid = prop.getOffset();
        } else {
            currentDialnormValid = -13244;
            log.error("Property for currentDialnormValid is null for mapper " + getURI());
        }

        // These seven properties are decoded directly in map; registering them here lets
        // addEntityPropertyMapper turn away mappers offered for them.
        addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
        addOptimizedProperty(aEntity.getProperty("status"));
        addOptimizedProperty(aEntity.getProperty("momentary"));
        addOptimizedProperty(aEntity.getProperty("shortTerm"));
        addOptimizedProperty(aEntity.getProperty("audioFormat"));
        addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
        addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));

    }

    /**
     * {@inheritDoc}
     */
    protected void map(final ByteBuffer aReadBuffer,
            final long timestamp) throws DataException {
        // data is the inherited mapped value; it must be a LoudnessMeasurementData or this cast
        // throws ClassCastException.
        final LoudnessMeasurementData io_data = (LoudnessMeasurementData) data;

        io_data.setTimestamp(timestamp);

        // The shift brings the field down to bit 0 and the mask keeps its width; only a result of
        // exactly 1 counts as valid. Example: shift 3, mask 1 and byte 0x08 give 1, so true.
        io_data.setLoudnessProbeValid(
                (((aReadBuffer.get(index + loudnessProbeValid)
                        >>> loudnessProbeValidShift)
                        & loudnessProbeValidMask) == 1));
        // Takes bit 7 of the status byte as 0 or 1. The byte is sign-extended before the shift,
        // but the AND with 1 drops the extra bits, so 0x80 yields 1 and 0x7F yields 0.
        io_data.setStatus((byte) ((aReadBuffer.get(index + status) >>> 7)
                & 0x1));

        // *--- unsigned 16-bit value scaled by -1/10
        io_data.setMomentary((aReadBuffer.getShort(index + momentary)
                & 0xFFFF) / (float) -10);
        // *--- unsigned 16-bit value scaled by -1/10
        io_data.setShortTerm((aReadBuffer.getShort(index + shortTerm) & 0xFFFF)
                / (float) -10);
        // The short is read in the buffer's byte order and sign-extended to int before the
        // unsigned shift. The long mask then trims it to the field width before it is narrowed to
        // int. Example: shift 4, mask 0xF and short 0x0050 give 5.
        io_data.setAudioFormat(
                (int) ((aReadBuffer.getShort(index + audioFormat)
                        >>> audioFormatShift) & audioFormatMask));
        // Bits 1 to 5 of the byte give a dialnorm from 0 to 31; for byte 0x3E the shift gives 31
        // and the mask keeps 31.
        io_data.setCurrentDialnorm((short) ((aReadBuffer.get(index + currentDialnorm) >>> 1)
                & 0x1F));
        io_data.setCurrentDialnormValid((byte) (aReadBuffer.get(index + currentDialnormValid) & 0x1));
        // Calibration values are copied only while the data object is not marked recalibrated. The
        // flag is set before the reads, so later map calls skip this block until something clears
        // the flag.
        if (!io_data.isRecalibrated()) {
            io_data.setRecalibrated(true);
            PrimitiveCalibration calProp;
            // Each calibration is fetched by name, cast to PrimitiveCalibration, and its value
            // narrowed with intValue.
            calProp = (PrimitiveCalibration) getCalibration(
                    "ChannelLineupFront");
            io_data.setChannelLineupFront((int) calProp.getValue().intValue());

            calProp = (PrimitiveCalibration) getCalibration("ChannelLineupRear");
            io_data.setChannelLineupRear((int) calProp.getValue().intValue());

            calProp = (PrimitiveCalibration) getCalibration("target");
            io_data.setTarget((int) calProp.getValue().intValue());

            calProp = (PrimitiveCalibration) getCalibration("targetLowThreshold");
            io_data.setTargetLowThreshold((int) calProp.getValue().intValue());

            calProp = (PrimitiveCalibration) getCalibration("targetUpThreshold");
            io_data.setTargetUpThreshold((int) calProp.getValue().intValue());

            calProp = (PrimitiveCalibration) getCalibration("modeCal");
            io_data.setModeCal((int) calProp.getValue().intValue());
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset(long date)
            throws DataException {
        super.reset(date);
        final LoudnessMeasurementData io_data = (LoudnessMeasurementData) data;

        // Unlike the constructor, reset fetches properties with getProperty and casts them. A
        // property absent from the model leaves its data field unchanged.
        final ProbingProperty loudnessProbeValidProperty = (ProbingProperty) getEntity()
                .getProperty("loudnessProbeValid");
        if (loudnessProbeValidProperty != null) {
            io_data.setLoudnessProbeValid(
                    (loudnessProbeValidProperty.getInitial() == 1));
        }

        final ProbingProperty statusProperty = (ProbingProperty) getEntity()
                .getProperty("status");
        if (statusProperty != null) {
            io_data.setStatus((byte) statusProperty.getInitial());
        }

        final ProbingProperty momentaryProperty = (ProbingProperty) getEntity()
                .getProperty("momentary");
        if (momentaryProperty != null) {
            // Initial values get the same division by -10 as in map but no 16-bit masking: an
            // initial 200 becomes -20.0, and an initial -50 becomes 5.0.
            io_data.setMomentary(momentaryProperty.getInitial() / (float) -10);

        }

        final ProbingProperty shortTermProperty = (ProbingProperty) getEntity()
                .getProperty("shortTerm");
        if (shortTermProperty != null) {
            io_data.setShortTerm(shortTermProperty.getInitial() / (float) -10);
        }

        final ProbingProperty audioFormatProperty = (ProbingProperty) getEntity()
                .getProperty("audioFormat");
        if (audioFormatProperty != null) {
            // The audio format, dialnorm, valid flag and status initial values are stored as
            // given, without the shift and mask that map applies.
            io_data.setAudioFormat((int) (audioFormatProperty.getInitial()));
        }

        final ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity()
                .getProperty("currentDialnorm");
        if (currentDialnormProperty != null) {
            io_data.setCurrentDialnorm((short) currentDialnormProperty.getInitial());
        }

        final ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity()
                .getProperty("currentDialnormValid");
        if (currentDialnormValidProperty != null) {
            io_data.setCurrentDialnormValid((byte) currentDialnormValidProperty.getInitial());
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(
            final EntityPropertyMapper aPropertyMapper)
                    throws DataMapperException {
        // Properties registered in the constructor are already filled in by map, so their mappers
        // are dropped here instead of being passed to the base class.
        if (!isOptimizedProperty(
                aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
