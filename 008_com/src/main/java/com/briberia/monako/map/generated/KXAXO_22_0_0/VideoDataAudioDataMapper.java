/*
 * Decodes one stereo audio block from a read buffer into an AudioData object. It yields two format
 * codes taken from bit fields, a phase value scaled to -1 to 1, and six-bit peak and VU levels for
 * each channel. The constructor resolves each field's byte offset once from the entity's probing
 * properties, and for the formats also a mask and shift, so map only reads the buffer at index
 * plus those offsets. reset restores initial values, and the seven properties are kept out of the
 * generic property mappers because this class fills them itself.
 */
package com.briberia.monako.map.generated.KXAXO_22_0_0;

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

public final class VideoDataAudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {

    private static Log log = LogFactory.getLog(VideoDataAudioDataMapper.class);

    /**
     * Byte offset of the left format field relative to index. leftFormatMask and leftFormatShift
     * pick its bits out of the int read at that offset, and the three right format fields work the
     * same way.
     */
    private final int leftFormat;

    private final long leftFormatMask;

    private final int leftFormatShift;

    private final int rightFormat;

    private final long rightFormatMask;

    private final int rightFormatShift;

    /**
     * Byte offsets relative to index of the single-byte phase, peak and VU fields.
     */
    private final int phase;

    private final int peakRight;

    private final int peakLeft;

    private final int vuRightLevel;

    private final int vuLeftLevel;

    public VideoDataAudioDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataAudioDataMapper.class.getName() + " with OID=" + theOID);
        }
        ProbingProperty prop;
        // Each field is final, so both branches must assign it. When the entity lacks the probing
        // property, a fixed fallback layout is used and an error is logged, and construction
        // continues rather than failing.
        prop = getEntity().getProbingProperty("leftFormat");
        if (prop != null) {
            leftFormat = prop.getOffset();
            // The mask is applied after the shift, so it spans only the field's own width. With
            // the fallback shift 4 and mask 3, an int ending in 0x30 gives 3.
            leftFormatMask = prop.getMaskObject().getShiftedMask();
            leftFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            leftFormat = 80;
            leftFormatMask = 3;
            leftFormatShift = 4;
            log.error("Property for leftFormat is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("rightFormat");
        if (prop != null) {
            rightFormat = prop.getOffset();
            rightFormatMask = prop.getMaskObject().getShiftedMask();
            rightFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            rightFormat = 80;
            rightFormatMask = 3;
            rightFormatShift = 6;
            log.error("Property for rightFormat is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("phase");
        if (prop != null) {
            phase = prop.getOffset();
        } else {
            phase = 36;
            log.error("Property for phase is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("peakRight");
        if (prop != null) {
            peakRight = prop.getOffset();
        } else {
            peakRight = 10;
            log.error("Property for peakRight is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("peakLeft");
        if (prop != null) {
            peakLeft = prop.getOffset();
        } else {
            peakLeft = 11;
            log.error("Property for peakLeft is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("vuRightLevel");
        if (prop != null) {
            vuRightLevel = prop.getOffset();
        } else {
            vuRightLevel = 26;
            log.error("Property for vuRightLevel is null for mapper "
                    + getURI());
        }
        prop = getEntity().getProbingProperty("vuLeftLevel");
        if (prop != null) {
            vuLeftLevel = prop.getOffset();
        } else {
            vuLeftLevel = 27;
            log.error("Property for vuLeftLevel is null for mapper "
                    + getURI());
        }
        // Marking these seven properties optimized makes addEntityPropertyMapper skip their
        // generic mappers, since map and reset fill these fields directly.
        addOptimizedProperty(aEntity.getProperty("leftFormat"));
        addOptimizedProperty(aEntity.getProperty("rightFormat"));
        addOptimizedProperty(aEntity.getProperty("phase"));
        addOptimizedProperty(aEntity.getProperty("peakRight"));
        addOptimizedProperty(aEntity.getProperty("peakLeft"));
        addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
        addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        AudioData newdata = (AudioData) data;
        newdata.setTimestamp(timestamp);
        // getInt reads four bytes at index + offset in the buffer's byte order. The shift is
        // unsigned, so a set top bit is not carried down into the field.
        newdata.setLeftFormat((int) ((aReadBuffer.getInt(index + leftFormat) >>> leftFormatShift) & leftFormatMask));
        newdata.setRightFormat((int) ((aReadBuffer.getInt(index + rightFormat) >>> rightFormatShift) & rightFormatMask));
        // The byte is read as unsigned 0 to 255 and mapped linearly onto -1 to 1. A byte of 0
        // gives -1, 255 gives 1, and 128 gives about 0.004.
        newdata.setPhase(((aReadBuffer.get(index + phase) & 0xFF) * 2.0f) / 255 - 1);
        // Only the low six bits are kept, so each peak and VU level lies in 0 to 63; for example,
        // a byte of 0xC5 stores 5.
        newdata.setPeakRight((byte) (aReadBuffer.get(index + peakRight) & 0x3F));
        newdata.setPeakLeft((byte) (aReadBuffer.get(index + peakLeft) & 0x3F));
        newdata.setVuRightLevel((byte) (aReadBuffer.get(index + vuRightLevel) & 0x3F));
        newdata.setVuLeftLevel((byte) (aReadBuffer.get(index + vuLeftLevel) & 0x3F));
        // The recalibrated flag is set before the zeroVuDBFS calibration is read. As a result,
        // later map calls skip this block until something clears the flag on the AudioData.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("zeroVuDBFS");
            newdata.setZeroVuDBFS(calibration.getValue().intValue());
        }
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first, and the properties are looked up again rather than taken from
        // the offsets cached by the constructor. Phase goes through the same 0..255 to -1..1
        // scaling as map, so an initial value of 255 resets phase to 1.
        super.reset(timestamp);
        AudioData newdata = (AudioData) data;
        ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
        if (leftFormatProperty != null) {
            newdata.setLeftFormat(leftFormatProperty.getInitial());
        }
        ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
        if (rightFormatProperty != null) {
            newdata.setRightFormat(rightFormatProperty.getInitial());
        }
        ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
        if (phaseProperty != null) {
            newdata.setPhase(phaseProperty.getInitial() * 2.0f / 255 - 1);
        }
        ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
        if (peakRightProperty != null) {
            newdata.setPeakRight((byte) peakRightProperty.getInitial());
        }
        ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
        if (peakLeftProperty != null) {
            newdata.setPeakLeft((byte) peakLeftProperty.getInitial());
        }
        ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
        if (vuRightLevelProperty != null) {
            newdata.setVuRightLevel((byte) vuRightLevelProperty.getInitial());
        }
        ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
        if (vuLeftLevelProperty != null) {
            newdata.setVuLeftLevel((byte) vuLeftLevelProperty.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized properties are filled directly by map and reset, so only the remaining
        // property mappers are passed to the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
