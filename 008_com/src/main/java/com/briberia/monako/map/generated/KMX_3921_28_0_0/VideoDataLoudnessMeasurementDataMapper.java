/*
 * Decodes one loudness measurement record from a read buffer into the LoudnessMeasurementData
 * object held in data. The constructor first resolves where each field sits. It takes a byte
 * offset from the entity's probing properties, plus a mask and shift for the two bit fields. If a
 * property is missing, it falls back to fixed values and logs an error. It also registers the
 * decoded properties as optimized. map then reads seven fields at index plus their offsets and
 * copies six calibration values once per data object. reset restores model initial values, and
 * addEntityPropertyMapper refuses separate mappers for the optimized properties.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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

public final class VideoDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {
    private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);

    // indices
    private final int loudnessProbeValid;
    /**
     * Mask and shift are used as (value >>> shift) & mask in map, so the mask applies to bits
     * already moved down to bit 0.
     */
    private final long loudnessProbeValidMask;
    private final int loudnessProbeValidShift;
    
    
    /**
     * Each int field from here on is a byte offset that map adds to the inherited index before
     * reading the buffer.
     */
    private final int loudnessValidFlag;
    private final int status;
    private final int momentary;
    private final int shortTerm;
    private final int audioFormat;
    /**
     * Same mask-and-shift scheme as loudnessProbeValid, applied to the 16-bit audio format word.
     */
    private final long audioFormatMask;
    private final int audioFormatShift;
    private final int currentDialnorm;
    private final int currentDialnormValid;

    /**
     * super must run first, because getEntity and getURI below read state it sets up. A missing
     * property does not stop construction: the field gets a fixed fallback so every final field is
     * assigned, and an error naming the mapper URI is logged.
     */
    public VideoDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
        }
        // The lookup result is cast to ProbingProperty because only that type carries the offset
        // and mask object read here.
        ProbingProperty prop = (ProbingProperty) getEntity().getProbingProperty("loudnessProbeValid");
        if (prop != null) {
            loudnessProbeValid = prop.getOffset();
            loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
            loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
        } else {
            // The fallback reads bit 0 (mask 1, shift 0) of the short at index + 16.
            loudnessProbeValid = 16;
            loudnessProbeValidMask = 1;
            loudnessProbeValidShift = 0;
            log.error("Property for loudnessProbeValid is null for mapper " + getURI());
        }
        
        prop = (ProbingProperty) getEntity().getProbingProperty("loudnessValidFlag");
        if (prop != null) {
            loudnessValidFlag = prop.getOffset();
        } else {
            loudnessValidFlag = 0;
            log.error("Property for loudnessValidFlag is null for mapper " + getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("status");
        if (prop != null) {
            status = prop.getOffset();
        } else {
            status = 0;
            log.error("Property for status is null for mapper " + getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("momentary");
        if (prop != null) {
            momentary = prop.getOffset();
        } else {
            momentary = 0;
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
            // A mask of 0 makes map decode audioFormat as 0 whatever word is read.
            audioFormat = 0;
            audioFormatMask = 0;
            audioFormatShift = -1;
            log.error("Property for audioFormat is null for mapper " + getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnorm");
        if (prop != null) {
            currentDialnorm = prop.getOffset();
        } else {
            currentDialnorm = -332;
            log.error("Property for currentDialnorm is null for mapper " + getURI());
        }
        prop = (ProbingProperty) getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null) {
            currentDialnormValid = prop.getOffset();
        } else {
            currentDialnormValid = -332;
            log.error("Property for currentDialnormValid is null for mapper " + getURI());
        }
 
            // Once registered here, addEntityPropertyMapper below ignores any mapper for these
            // property ids, so the values map writes are not also written by separate property
            // mappers.
            addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
            addOptimizedProperty(aEntity.getProperty("status"));
            addOptimizedProperty(aEntity.getProperty("momentary"));
            addOptimizedProperty(aEntity.getProperty("shortTerm"));
            addOptimizedProperty(aEntity.getProperty("audioFormat"));
            addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
            addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
            
    }
    
    /**
     * All reads use absolute ByteBuffer gets, so the buffer's position is left unchanged for other
     * mappers reading the same buffer.
     */
    protected void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {
        LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
        newdata.setTimestamp(timestamp);
        
        // The flag is true only when the masked bits equal exactly 1. For example, with shift 0
        // and mask 1, a word of 0x0003 gives 1, so true, and 0x0002 gives 0, so false.
        newdata.setLoudnessProbeValid( ((aReadBuffer.getShort(index + loudnessProbeValid) >>> loudnessProbeValidShift) & loudnessProbeValidMask) == 1);
        

        newdata.setStatus((byte)(aReadBuffer.get(index + status) & 0));
        

        // & 0xFFFF treats the short as unsigned (0 to 65535) before scaling by -10. For example,
        // raw 0x00E6 = 230 gives -23.0f and raw 0xFFFF gives -6553.5f.
        newdata.setMomentary(((aReadBuffer.getShort(index + momentary) & 0xFFFF) / -10.0f));

        // Same unsigned read and -10 scaling as momentary; the fallback offset for this field is
        // 8.
        newdata.setShortTerm(((aReadBuffer.getShort(index + shortTerm) & 0xFFFF) / -10.0f));
        

        // For example, with a shift of 4 and a mask of 0x7, the word 0x0035 becomes 0x0003 after
        // the shift, so audioFormat is 3.
        newdata.setAudioFormat((int)((aReadBuffer.getShort(index + audioFormat) >>> audioFormatShift) & audioFormatMask));
        

        // Takes bits 1 to 5 of the byte. For example, 0x2A (binary 00101010) shifted right once is
        // 21, and 21 & 0x1F is still 21. The mask also drops the sign bits a negative byte brings
        // in.
        newdata.setCurrentDialnorm((short)((aReadBuffer.get(index + currentDialnorm) >>> 1) & 0x1F));
        
        
        // Only bit 0 of the byte is kept, so the stored value is 0 or 1.
        newdata.setCurrentDialnormValid((byte)(aReadBuffer.get(index + currentDialnormValid) & 1));
        
       // Calibration values are copied only while the data object is not yet marked recalibrated.
       // The flag is set before the six reads, so if a read throws, the next map call does not try
       // them again.
       if (!newdata.isRecalibrated()) {
           newdata.setRecalibrated(true);
        PrimitiveCalibration calibration;
        calibration = getCalibration("ChannelLineupFront");
        newdata.setChannelLineupFront(calibration.getValue().intValue());
        calibration = getCalibration("ChannelLineupRear");
        newdata.setChannelLineupRear(calibration.getValue().intValue());
        calibration = getCalibration("target");
        newdata.setTarget(calibration.getValue().intValue());
        calibration = getCalibration("targetLowThreshold");
        newdata.setTargetLowThreshold(calibration.getValue().intValue());
        calibration = getCalibration("targetUpThreshold");
        newdata.setTargetUpThreshold(calibration.getValue().intValue());
        calibration = getCalibration("modeCal");
        newdata.setModeCal(calibration.getValue().intValue());
}
    }

    /**
     * super.reset runs first. Each field is then overwritten with its model initial value; a
     * property that is missing keeps whatever super.reset left.
     */
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
        ProbingProperty loudnessProbeValidProperty = (ProbingProperty)getEntity().getProperty("loudnessProbeValid");
        if(loudnessProbeValidProperty != null) {
            // Mirrors map: the flag becomes true only when the initial value is exactly 1.
            newdata.setLoudnessProbeValid(loudnessProbeValidProperty.getInitial() == 1);
        }
        ProbingProperty statusProperty = (ProbingProperty)getEntity().getProperty("status");
        if(statusProperty != null) {
            newdata.setStatus((byte)statusProperty.getInitial());
        }
        ProbingProperty momentaryProperty = (ProbingProperty)getEntity().getProperty("momentary");
        if(momentaryProperty != null) {
            // The initial value is scaled by -10 like the buffer value in map, so an initial of
            // 230 becomes -23.0f.
            newdata.setMomentary(momentaryProperty.getInitial() / -10.0f);
        }
        ProbingProperty shortTermProperty = (ProbingProperty)getEntity().getProperty("shortTerm");
        if(shortTermProperty != null) {
            newdata.setShortTerm(shortTermProperty.getInitial() / -10.0f);
        }
        ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
        if(audioFormatProperty != null) {
            newdata.setAudioFormat(audioFormatProperty.getInitial());
        }
        ProbingProperty currentDialnormProperty = (ProbingProperty)getEntity().getProperty("currentDialnorm");
        if(currentDialnormProperty != null) {
            newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial());
        }
        ProbingProperty currentDialnormValidProperty = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
        if(currentDialnormValidProperty != null) {
            newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial());
        }
    }    
    

    /**
     * Mappers for properties marked optimized in the constructor are dropped silently, because map
     * already writes those values; all other mappers are passed to super.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
