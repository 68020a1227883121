/*
 * Decodes one loudness-measurement record from a shared byte buffer into a LoudnessMeasurementData
 * object. The constructor looks up each field's byte offset from the entity's probing properties,
 * plus a mask and shift for bit fields. When a property is missing, it falls back to built-in
 * defaults and logs an error. map reads each field at index plus its offset, scales or masks it,
 * and on the first pass copies six calibration values into the same object. reset restores model
 * initial values, and addEntityPropertyMapper keeps out separate mappers for the fields already
 * decoded here.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
	 * Shared by all instances; used for the debug trace on creation and for the error logged for
	 * each missing property.
	 */
	private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);
	
	//Variables for bitfield masks and offsets
	private final int loudnessProbeValid;
	/**
	 * Mask and shift for the valid flag: map shifts the 16-bit word right by the shift and ANDs it
	 * with the mask, so the defaults 0x1 and 0 select bit 0.
	 */
	private final long loudnessProbeValidMask;
	private final int loudnessProbeValidShift;
	
	
	private final int loudnessValidFlag;
	
	
	private final int status;
	
	
	/**
	 * Offsets like this one are added to the inherited index at read time, so a record at index
	 * 100 with offset 0x8 is read starting at byte 108.
	 */
	private final int momentary;
	
	
	private final int shortTerm;
	
	
	private final int audioFormat;
	/**
	 * Shifted mask and first bit index of the audio-format bit field inside its 16-bit word.
	 */
	private final long audioFormatMask;
	private final int audioFormatShift;
	
	private final int currentDialnorm;
	
	private final int currentDialnormValid;
	
	
	/**
	 * The constructor initializes the parameters to the below super class
	 * 
	 */
	public VideoDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataLoudnessMeasurementDataMapper.class.getName()+" with OID="+theOID);
		}
		ProbingProperty prop = null;
		
		//Initialize params for bitfield masks and offsets
		prop = (ProbingProperty)getEntity().getProbingProperty("loudnessProbeValid");
		// When the model has no probing property for the field, the built-in default offset, mask
		// and shift are used and only an error is logged, so construction still succeeds.
		if (prop != null) {
			loudnessProbeValid = prop.getOffset();
			loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
			loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			loudnessProbeValid = 0x10;
			loudnessProbeValidMask = 0x1;
			loudnessProbeValidShift = 0x0;
			log.error("Property for loudnessProbeValid is null for mapper "+getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("loudnessValidFlag");
		if (prop != null) {
			loudnessValidFlag = prop.getOffset();
		} else {
			loudnessValidFlag = 0x0;
			log.error("Property for loudnessValidFlag is null for mapper "+getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("status");
		if (prop != null) {
			status = prop.getOffset();
		} else {
			status = 0x0;
			log.error("Property for status is null for mapper "+getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("momentary");
		if (prop != null) {
			momentary = prop.getOffset();
		} else {
			momentary = 0x0;
			log.error("Property for momentary is null for mapper "+getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("shortTerm");
		if (prop != null) {
			shortTerm = prop.getOffset();
		} else {
			shortTerm = 0x8;
			log.error("Property for shortTerm is null for mapper "+getURI());
		}

		//Initialize params for bitfield masks and offsets
		prop = (ProbingProperty)getEntity().getProbingProperty("audioFormat");
		// Same lookup as above; without a property the mask is 0, so map yields 0 for audioFormat
		// whatever the buffer holds.
		if (prop != null) {
			audioFormat = prop.getOffset();
			audioFormatMask = prop.getMaskObject().getShiftedMask();
			audioFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			audioFormat = 0x0;
			audioFormatMask = 0x0;
			audioFormatShift = -1;
			log.error("Property for audioFormat is null for mapper "+getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("currentDialnorm");
		if (prop != null) {
			currentDialnorm = prop.getOffset();
		} else {
			currentDialnorm = 0xfffffeb4;
			log.error("Property for currentDialnorm is null for mapper "+getURI());
		}

		prop = (ProbingProperty)getEntity().getProbingProperty("currentDialnormValid");
		if (prop != null) {
			currentDialnormValid = prop.getOffset();
		} else {
			currentDialnormValid = 0xfffffeb4;
			log.error("Property for currentDialnormValid is null for mapper "+getURI());
		}

		//Call to add properties to optimized set, if any.
		addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
		// This call and its neighbours register the seven decoded fields as optimized, which makes
		// addEntityPropertyMapper turn away separate mappers for them.
		addOptimizedProperty(aEntity.getProperty("status"));
		addOptimizedProperty(aEntity.getProperty("momentary"));
		addOptimizedProperty(aEntity.getProperty("shortTerm"));
		addOptimizedProperty(aEntity.getProperty("audioFormat"));
		addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
		addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
	}
	
  /**
   * Reads every field from the buffer on each call. The valid flag is true only when the masked
   * bits equal exactly 1. Momentary and short-term take the 16-bit word as unsigned (0 to 65535)
   * and divide by -10, so a raw 230 becomes -23.0. Dialnorm is bits 1 to 5 of one byte, range 0 to
   * 31, so a byte of 0x2A gives 21; its valid flag is bit 0 of another byte.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
		//Set the timestamp
		newdata.setTimestamp(timestamp);

		//Map primitive:loudnessProbeValid
		newdata.setLoudnessProbeValid(((((int)aReadBuffer.getShort(index + loudnessProbeValid)) >>> loudnessProbeValidShift) & loudnessProbeValidMask) == 1);
	
		//Map primitive:status
		newdata.setStatus((byte)((int)((int)aReadBuffer.get(index + status)) & 0x0));
	
		//Map primitive:momentary
		newdata.setMomentary((float)((float)(int)(((int)aReadBuffer.getShort(index + momentary)) & 0xFFFF) / -10.0f));
	
		//Map primitive:shortTerm
		newdata.setShortTerm((float)((float)(int)(((int)aReadBuffer.getShort(index + shortTerm)) & 0xFFFF) / -10.0f));
	
		//Map primitive:audioFormat
		newdata.setAudioFormat((int)((((int)aReadBuffer.getShort(index + audioFormat)) >>> audioFormatShift) & audioFormatMask));
		
	
		//Map primitive:currentDialnorm
		newdata.setCurrentDialnorm((short)((((int)aReadBuffer.get(index + currentDialnorm)) >>> 1) & 0x1F));
		
	
		//Map primitive:currentDialnormValid
		newdata.setCurrentDialnormValid((byte)((byte)((int)aReadBuffer.get(index + currentDialnormValid) & 0x1)));

		// Calibration values are copied once per data object: the recalibrated flag is set first,
		// so later calls skip this block until the flag is cleared.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			// Each calibration value is truncated to an int by intValue before it is stored.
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
   * Restores the superclass state, then sets each field to its model initial value, scaled the
   * same way map scales it; fields whose property is absent keep their current value.
   */
  public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
		ProbingProperty loudnessProbeValidProperty = (ProbingProperty)getEntity().getProperty("loudnessProbeValid");
		if (loudnessProbeValidProperty != null) {
			newdata.setLoudnessProbeValid((boolean)(loudnessProbeValidProperty.getInitial()==1));
		}
		ProbingProperty statusProperty = (ProbingProperty)getEntity().getProperty("status");
		if (statusProperty != null) {
			newdata.setStatus((byte)statusProperty.getInitial());
		}
		ProbingProperty momentaryProperty = (ProbingProperty)getEntity().getProperty("momentary");
		if (momentaryProperty != null) {
			// The initial value is treated as a raw reading, so an initial of 230 yields -23.0
			// just as a decoded word would.
			newdata.setMomentary((float)(momentaryProperty.getInitial()/-10.0f));
		}
		ProbingProperty shortTermProperty = (ProbingProperty)getEntity().getProperty("shortTerm");
		if (shortTermProperty != null) {
			newdata.setShortTerm((float)(shortTermProperty.getInitial()/-10.0f));
		}
		ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
		if (audioFormatProperty != null) {
			newdata.setAudioFormat(audioFormatProperty.getInitial());
		}
		ProbingProperty currentDialnormProperty = (ProbingProperty)getEntity().getProperty("currentDialnorm");
		if (currentDialnormProperty != null) {
			newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial());
		}
		ProbingProperty currentDialnormValidProperty = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
		if (currentDialnormValidProperty != null) {
			newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial());
		}
	}
		
	/**
	 * Filters by model property id against the optimized set filled in the constructor, so those
	 * fields are decoded only by map.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		//Don't add if already present as optimized property
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
