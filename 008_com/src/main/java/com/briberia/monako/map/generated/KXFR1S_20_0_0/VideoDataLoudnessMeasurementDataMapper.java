/*
 * Decodes one binary loudness record from a shared read buffer into a LoudnessMeasurementData
 * object. The constructor gets each field's byte offset from the entity's probing properties, and
 * for two fields it also gets a bit mask and shift. When a property is absent it logs an error and
 * keeps a fixed fallback instead. map reads each field at index plus its offset, then masks or
 * scales it. It also copies calibration values once for each data object that is not yet marked
 * recalibrated. reset restores fields from initial values, and addEntityPropertyMapper drops child
 * mappers for the fields decoded here.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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

    /**
     * Apache LOG abstraction.
     */
    private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);
    
	/**
	 * Byte offset of the probe-validity field, relative to the record index; the mask and shift
	 * below pick its bit out of that byte.
	 */
	private final int loudnessProbeValid;
	private final long loudnessProbeValidMask;
	private final int loudnessProbeValidShift;
	private final int loudnessValidFlag;
	private final int status;
	private final int momentary;
	private final int shortTerm;
	/**
	 * Offset of a 16-bit word holding the audio format; the following mask and shift isolate its
	 * bit range within that word.
	 */
	private final int audioFormat;
	private final long audioFormatMask;
	private final int audioFormatShift;
	private final int currentDialnorm;
	private final int currentDialnormValid;
	
    public VideoDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Each lookup follows the same pattern: a present property supplies the offset, while an
        // absent one leaves a fixed fallback and an error log, so a missing property does not stop
        // construction.
        ProbingProperty prop = getEntity().getProbingProperty("loudnessProbeValid");
        if (prop != null) {
        	loudnessProbeValid = prop.getOffset();
        	loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
        	loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
        } else { 
        	loudnessProbeValid = -13241; 
        	loudnessProbeValidMask = 1L; 
        	loudnessProbeValidShift = 0;
            log.error("Property for loudnessProbeValid is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("loudnessValidFlag");
        if (prop != null) {
        	loudnessValidFlag = prop.getOffset();
        } else { 
        	loudnessValidFlag = 0; 
            log.error("Property for loudnessValidFlag is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("status");
        if (prop != null) {
        	status = prop.getOffset();
        } else { 
        	status = 2; 
            log.error("Property for status is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("momentary");
        if (prop != null) {
        	momentary = prop.getOffset();
        } else { 
        	momentary = 4; 
            log.error("Property for momentary is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("shortTerm");
        if (prop != null) {
        	shortTerm = prop.getOffset();
        } else { 
        	shortTerm = 8; 
            log.error("Property for shortTerm is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("audioFormat");
        if (prop != null) {
        	audioFormat = prop.getOffset();
        	audioFormatMask = prop.getMaskObject().getShiftedMask();
        	audioFormatShift = prop.getMaskObject().getFirstBitIndex();
        } else { 
        	audioFormat = 0; 
        	audioFormatMask = 0L; 
        	// With the fallback mask of 0 the decoded audio format is always 0. Java takes a shift
        	// of -1 on an int as 31, which the zero mask makes irrelevant.
        	audioFormatShift = -1;
            log.error("Property for audioFormat is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("currentDialnorm");
        if (prop != null) {
        	currentDialnorm = prop.getOffset();
        } else { 
        	currentDialnorm = -13244; 
            log.error("Property for currentDialnorm is null for mapper " + getURI());
        }
        prop = getEntity().getProbingProperty("currentDialnormValid");
        if (prop != null) {
        	currentDialnormValid = prop.getOffset();
        } else { 
        	currentDialnormValid = -13244; 
            log.error("Property for currentDialnormValid is null for mapper " + getURI());
        }
        // Registering these ids as optimized makes addEntityPropertyMapper ignore separate mappers
        // for them, since map decodes these fields directly.
        addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
        addOptimizedProperty(aEntity.getProperty("status"));
        addOptimizedProperty(aEntity.getProperty("momentary"));
        addOptimizedProperty(aEntity.getProperty("shortTerm"));
        addOptimizedProperty(aEntity.getProperty("audioFormat"));
        addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
        addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
    }

    /**
     * All reads use absolute ByteBuffer positions, so the buffer position is not moved and index
     * is taken as the record's first byte.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
        newdata.setTimestamp(timestamp);
        // The byte is sign-extended to int before the shift, and the field counts as valid only
        // when the masked value is exactly 1; with shift 0 and mask 1, a byte of 0x05 gives 5 & 1
        // = 1, so the result is true.
        newdata.setLoudnessProbeValid(((aReadBuffer.get(index + loudnessProbeValid) >>> loudnessProbeValidShift) & loudnessProbeValidMask) == 1);
        // Status is bit 7: for 0x80 the sign-extended int 0xFFFFFF80 shifted right by 7 gives
        // 0x01FFFFFF, and & 1 leaves 1.
        newdata.setStatus((byte)((aReadBuffer.get(index + status) >>> 7) & 1));
        // The word is made unsigned (0 to 65535) by & 0xFFFF and then divided by -10, so a raw 230
        // becomes -23.0; byte order follows the buffer's setting.
        newdata.setMomentary((aReadBuffer.getShort(index + momentary) & 0xFFFF) / -10f);
        newdata.setShortTerm((aReadBuffer.getShort(index + shortTerm) & 0xFFFF) / -10f);
        // The short is sign-extended before the shift and the long mask keeps only the field; raw
        // 0x0120 with shift 4 and mask 0xF gives 0x12 & 0xF = 2.
        newdata.setAudioFormat((int)((aReadBuffer.getShort(index + audioFormat) >>> audioFormatShift) & audioFormatMask));
        // Dialnorm occupies bits 1 to 5, giving 0 to 31; a byte of 0x2A (42) shifts to 21 and
        // stays 21 after & 31.
        newdata.setCurrentDialnorm((short)((aReadBuffer.get(index + currentDialnorm) >>> 1) & 31));
        // Only bit 0 is kept, so the result is 0 or 1.
        newdata.setCurrentDialnormValid((byte)(aReadBuffer.get(index + currentDialnormValid) & 1));

        // The flag is set before the lookups, so if any lookup throws, the remaining values are
        // not retried on later calls.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("ChannelLineupFront");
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
	 * After the superclass reset, each field whose property exists gets that property's initial
	 * value, and momentary and shortTerm are divided by -10 as in map. Fields with no property,
	 * and all calibration fields, keep their current values; loudnessProbeValid becomes true only
	 * for an initial value of exactly 1.
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
		ProbingProperty loudnessProbeValidProperty = (ProbingProperty) getEntity().getProperty("loudnessProbeValid");
		if (loudnessProbeValidProperty != null) {
			newdata.setLoudnessProbeValid(loudnessProbeValidProperty.getInitial() == 1);
		}
		ProbingProperty statusProperty = (ProbingProperty) getEntity().getProperty("status");
		if (statusProperty != null) {
			newdata.setStatus((byte)statusProperty.getInitial());
		}
		ProbingProperty momentaryProperty = (ProbingProperty) getEntity().getProperty("momentary");
		if (momentaryProperty != null) {
			newdata.setMomentary((float)momentaryProperty.getInitial() / -10f);
		}
		ProbingProperty shortTermProperty = (ProbingProperty) getEntity().getProperty("shortTerm");
		if (shortTermProperty != null) {
			newdata.setShortTerm((float)shortTermProperty.getInitial() / -10f);
		}
		ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
		if (audioFormatProperty != null) {
			newdata.setAudioFormat(audioFormatProperty.getInitial());
		}
		ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity().getProperty("currentDialnorm");
		if (currentDialnormProperty != null) {
			newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial());
		}
		ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity().getProperty("currentDialnormValid");
		if (currentDialnormValidProperty != null) {
			newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial());
		}
	}
	
    /**
     * Mappers whose property id was registered in the constructor are dropped without error; all
     * others go to the superclass.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }


}
