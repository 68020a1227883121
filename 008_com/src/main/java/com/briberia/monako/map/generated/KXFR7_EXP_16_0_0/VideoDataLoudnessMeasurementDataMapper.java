/*
 * Decodes one loudness measurement record from a shared read buffer into a LoudnessMeasurementData
 * object. The constructor resolves each field's byte offset once from the entity's probing
 * properties, plus a mask and shift for two bit fields, so map only adds those offsets to the
 * inherited index and extracts bits. The first map call for a data object also copies six
 * calibration values into it. reset restores property initial values, and addEntityPropertyMapper
 * turns away separate mappers for the fields decoded here.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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

public final class VideoDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper
{
    private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);
    /**
     * Offsets are relative to the record start held in the inherited index and are added to it on
     * every read; each mask and shift pair selects a bit field from the value at that offset.
     */
    private final int loudnessProbeValid;
    private final long loudnessProbeValidMask;
    private final int loudnessProbeValidShift;
    private final int loudnessValidFlag;
    private final int status;
    private final int momentary;
    private final int shortTerm;
    private final int audioFormat;
    private final long audioFormatMask;
    private final int audioFormatShift;
    private final int currentDialnorm;
    private final int currentDialnormValid;

    /**
     * All lookups happen here, so map does none per record; a missing property does not stop
     * construction.
     */
    public VideoDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
 throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        // The guard skips building the concatenated message when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
        }
        // for property loudnessProbeValid
        ProbingProperty prop = (ProbingProperty) getEntity().getProbingProperty("loudnessProbeValid");
        // Only this field and audioFormat take their mask and shift from the model; the other
        // fields use bit positions fixed in map, so only their offsets come from the properties.
        if (prop != null) {
            loudnessProbeValid = prop.getOffset();
            loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
            loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            // When the property is missing, the fields get fixed fallback values and an error
            // naming the mapper URI is logged.
            loudnessProbeValid = -13241;
            loudnessProbeValidMask = 1L;
            loudnessProbeValidShift = 0;
            log.error("Property for loudnessProbeValid is null for mapper " + getURI());
        }
        // for property loudnessValidFlag
        prop = (ProbingProperty) getEntity().getProbingProperty("loudnessValidFlag");
        if (prop != null) {
            loudnessValidFlag = prop.getOffset();
        } else {
            loudnessValidFlag = 0;
            log.error("Property for loudnessValidFlag is null for mapper " + getURI());
        }
        // for property status
        prop = (ProbingProperty) getEntity().getProbingProperty("status");
        if (prop != null) {
            status = prop.getOffset();
        } else {
            status = 2;
            log.error("Property for status is null for mapper " + getURI());
        }
        // for property momentary
        prop = (ProbingProperty) getEntity().getProbingProperty("momentary");
        if (prop != null) {
            momentary = prop.getOffset();
        } else {
            momentary = 4;
            log.error("Property for momentary is null for mapper " + getURI());
        }
        // for property shortTerm
        prop = (ProbingProperty) getEntity().getProbingProperty("shortTerm");
        if (prop != null) {
            shortTerm = prop.getOffset();
        } else {
            shortTerm = 8;
            log.error("Property for shortTerm is null for mapper " + getURI());
        }
        // for property audioFormat
        prop = (ProbingProperty) getEntity().getProbingProperty("audioFormat");
        if (prop != null) {
            audioFormat = prop.getOffset();
            audioFormatMask = prop.getMaskObject().getShiftedMask();
            audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            audioFormat = 0;
            audioFormatMask = 0;
            audioFormatShift = -1;
            log.error("Property for audioFormat is null for mapper " + getURI());
        }
        // for property currentDialnorm
        prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnorm");
        if (prop != null) {
            currentDialnorm = prop.getOffset();
        } else {
            currentDialnorm = -13244;
            log.error("Property for currentDialnorm is null for mapper " + getURI());
        }
        // for property currentDialnormValid
        prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null) {
            currentDialnormValid = prop.getOffset();
        } else {
            currentDialnormValid = -13244;
            log.error("Property for currentDialnormValid is null for mapper " + getURI());
        }
        // add optimized properties
        addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
        addOptimizedProperty(aEntity.getProperty("status"));
        addOptimizedProperty(aEntity.getProperty("momentary"));
        addOptimizedProperty(aEntity.getProperty("shortTerm"));
        addOptimizedProperty(aEntity.getProperty("audioFormat"));
        addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
        addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
    }

    /**
     * Uses absolute ByteBuffer reads, so the buffer position never moves; getShort follows the
     * buffer's current byte order.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The cast throws ClassCastException if the inherited data object is not a
        // LoudnessMeasurementData, before anything is written. loudnessProbeValid is true only
        // when the shifted and masked value equals 1; with shift 2 and mask 1, byte 0x04 gives
        // true.
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;;
        // Bytes are sign-extended to int before each unsigned shift, so every result is masked.
        // For status, byte 0x80 gives -128 >>> 7 = 0x1FFFFFF, and & 1 gives 1. For
        // currentDialnorm, 0x2A gives 21, always within 0 to 31. momentary and shortTerm read the
        // word as unsigned and divide by -10, so 0x0190 gives -40.0 and 0xFFFF gives -6553.5.
        newdata.setTimestamp(timestamp);
        // map primitive  boolean loudnessProbeValid
        newdata.setLoudnessProbeValid((((aReadBuffer.get(index + loudnessProbeValid)) >>> loudnessProbeValidShift) & loudnessProbeValidMask) == 1 ? true : false);
        // map primitive  byte status
        newdata.setStatus((byte) ((((int)aReadBuffer.get(index + status)) >>> 7) & 1));
        // map primitive  float momentary
        newdata.setMomentary(((aReadBuffer.getShort(index + momentary) & 0xFFFF) / -10.0f));
        // map primitive  float shortTerm
        newdata.setShortTerm(((aReadBuffer.getShort(index + shortTerm) & 0xFFFF) / -10.0f));
        // map primitive  int audioFormat
        newdata.setAudioFormat((int) (((aReadBuffer.getShort(index + audioFormat)) >>> audioFormatShift) & audioFormatMask));
        // map primitive  short currentDialnorm
        newdata.setCurrentDialnorm((short) ((((int)aReadBuffer.get(index + currentDialnorm)) >>> 1) & 0x1f));
        // map primitive  byte currentDialnormValid
        newdata.setCurrentDialnormValid((byte) ((int)aReadBuffer.get(index + currentDialnormValid) & 1));
        // set the calibration parameters once
        if (!newdata.isRecalibrated()) {
            // The flag is set first and checked on every call, so the calibration values are
            // copied into this data object only while it was clear.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = (PrimitiveCalibration) getCalibration("ChannelLineupFront");
            // Each value is read as a Number and narrowed by intValue, so a fractional 2.7 becomes
            // 2.
            newdata.setChannelLineupFront(((Number) calibration.getValue()).intValue());
            calibration = (PrimitiveCalibration) getCalibration("ChannelLineupRear");
            newdata.setChannelLineupRear(((Number) calibration.getValue()).intValue());
            calibration = (PrimitiveCalibration) getCalibration("target");
            newdata.setTarget(((Number) calibration.getValue()).intValue());
            calibration = (PrimitiveCalibration) getCalibration("targetLowThreshold");
            newdata.setTargetLowThreshold(((Number) calibration.getValue()).intValue());
            calibration = (PrimitiveCalibration) getCalibration("targetUpThreshold");
            newdata.setTargetUpThreshold(((Number) calibration.getValue()).intValue());
            calibration = (PrimitiveCalibration) getCalibration("modeCal");
            newdata.setModeCal(((Number) calibration.getValue()).intValue());
        }
    }
    
    /**
     * After the base reset, each field takes its property's initial value; a field whose property
     * is absent keeps its current value.
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;;
        ProbingProperty loudnessProbeValidProperty = 
                  (ProbingProperty) getEntity().getProperty("loudnessProbeValid");
        if (loudnessProbeValidProperty != null) {
            newdata.setLoudnessProbeValid(
                      loudnessProbeValidProperty.getInitial() == 1 ? true : false);
        }
        ProbingProperty statusProperty = 
                  (ProbingProperty) getEntity().getProperty("status");
        if (statusProperty != null) {
            // Initials for status, audioFormat and both dialnorm fields are narrowed by a plain
            // cast, without the bit extraction map applies.
            newdata.setStatus(
                      (byte) statusProperty.getInitial());
        }
        ProbingProperty momentaryProperty = 
                  (ProbingProperty) getEntity().getProperty("momentary");
        if (momentaryProperty != null) {
            // The same division by -10 as in map applies, so an initial of 400 becomes -40.0.
            newdata.setMomentary(
                      (float) (momentaryProperty.getInitial() / -10.0f));
        }
        ProbingProperty shortTermProperty = 
                  (ProbingProperty) getEntity().getProperty("shortTerm");
        if (shortTermProperty != null) {
            newdata.setShortTerm(
                      (float) (shortTermProperty.getInitial() / -10.0f));
        }
        ProbingProperty audioFormatProperty = 
                  (ProbingProperty) getEntity().getProperty("audioFormat");
        if (audioFormatProperty != null) {
            newdata.setAudioFormat(
                      (int) audioFormatProperty.getInitial());
        }
        ProbingProperty currentDialnormProperty = 
                  (ProbingProperty) getEntity().getProperty("currentDialnorm");
        if (currentDialnormProperty != null) {
            newdata.setCurrentDialnorm(
                      (short) currentDialnormProperty.getInitial());
        }
        ProbingProperty currentDialnormValidProperty = 
                  (ProbingProperty) getEntity().getProperty("currentDialnormValid");
        if (currentDialnormValidProperty != null) {
            newdata.setCurrentDialnormValid(
                      (byte) currentDialnormValidProperty.getInitial());
        }
    }
    
    /**
     * Ids the constructor registered as optimized are dropped silently; any other mapper goes to
     * the base class.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
