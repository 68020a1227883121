/*
 * Decodes one loudness-measurement record from the read buffer into the shared
 * LoudnessMeasurementData object, and restores that object's initial values on reset. The
 * constructor looks up each field's byte offset in the entity's probing properties, plus a bit
 * mask and shift for two fields; when a property is missing it uses a fixed fallback and logs an
 * error. map then reads every field at index plus its offset, masks or scales it, and on the first
 * pass copies six calibration values into the object. Ids handed to addOptimizedProperty are later
 * refused by addEntityPropertyMapper, because map fills those values directly.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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

public final  class  VideoDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {
	
	//logger
	private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);
	
	/**
	 * Offset, relative to index, of the 16-bit word holding the probe-valid bit; map shifts that
	 * word right by the shift and then ANDs it with the mask.
	 */
	private final int loudnessProbeValid;
	private final long loudnessProbeValidMask;
	private final int loudnessProbeValidShift;
	private final int loudnessValidFlag;
	private final int status;
	private final int momentary;
	private final int shortTerm;
	/**
	 * Offset of the 16-bit word holding the audio format bit field, extracted in map with the mask
	 * and shift below in the same way as the probe-valid bit.
	 */
	private final int audioFormat;
	private final long audioFormatMask;
	private final int audioFormatShift;
	private final int currentDialnorm;
	private final int currentDialnormValid;

	//constructor
	public  VideoDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
		
		// Every final field must be assigned on both branches of each lookup below, so each else
		// branch gives a fallback. For example, with no loudnessProbeValid property the word is
		// read at index + 16 and only bit 0 is kept.
		ProbingProperty prop = null;

		prop = getEntity().getProbingProperty("loudnessProbeValid");
		if (prop != null) {
			loudnessProbeValid = prop.getOffset();
			// map shifts right by this first bit index before applying the mask, so the value ends
			// up starting at bit 0.
			loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
			loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			loudnessProbeValid = 16;
			loudnessProbeValidMask = 0x1;
			loudnessProbeValidShift = 0;
			log.error("Property for loudnessProbeValid is null for mapper " + this.getURI());
		}		prop = getEntity().getProbingProperty("loudnessValidFlag");
		if (prop != null) {
			loudnessValidFlag = prop.getOffset();
		} else {
			loudnessValidFlag = 0;
			log.error("Property for loudnessValidFlag is null for mapper " + this.getURI());
		}		prop = getEntity().getProbingProperty("status");
		if (prop != null) {
			status = prop.getOffset();
		} else {
			status = 0;
			log.error("Property for status is null for mapper " + this.getURI());
		}		prop = getEntity().getProbingProperty("momentary");
		if (prop != null) {
			momentary = prop.getOffset();
		} else {
			momentary = 0;
			log.error("Property for momentary is null for mapper " + this.getURI());
		}		prop = getEntity().getProbingProperty("shortTerm");
		if (prop != null) {
			shortTerm = prop.getOffset();
		} else {
			shortTerm = 8;
			log.error("Property for shortTerm is null for mapper " + this.getURI());
		}		prop = getEntity().getProbingProperty("audioFormat");
		if (prop != null) {
			audioFormat = prop.getOffset();
			audioFormatMask = prop.getMaskObject().getShiftedMask();
			audioFormatShift = prop.getMaskObject().getFirstBitIndex();
		} else {
			audioFormat = 0;
			audioFormatMask = 0x0;
			audioFormatShift = -1;
			log.error("Property for audioFormat is null for mapper " + this.getURI());
		}		prop = getEntity().getProbingProperty("currentDialnorm");
		if (prop != null) {
			currentDialnorm = prop.getOffset();
		} else {
			currentDialnorm = -332;
			log.error("Property for currentDialnorm is null for mapper " + this.getURI());
		}		prop = getEntity().getProbingProperty("currentDialnormValid");
		if (prop != null) {
			currentDialnormValid = prop.getOffset();
		} else {
			currentDialnormValid = -332;
			log.error("Property for currentDialnormValid is null for mapper " + this.getURI());
		}		
		//add optimized properties
		addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
		addOptimizedProperty(aEntity.getProperty("status"));
		addOptimizedProperty(aEntity.getProperty("momentary"));
		addOptimizedProperty(aEntity.getProperty("shortTerm"));
		addOptimizedProperty(aEntity.getProperty("audioFormat"));
		addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
		addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
	}

	
	//methods
	protected void  map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// data is the EntityData given to the constructor; the cast throws ClassCastException
		// unless it is a LoudnessMeasurementData.
		LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
		
		newdata.setTimestamp(timestamp);

		// The short is sign-extended to int before the unsigned shift, but the mask keeps only the
		// chosen bits. With shift 0 and mask 1, the word 0x0001 gives true and 0x0002 gives false.
		newdata.setLoudnessProbeValid(((aReadBuffer.getShort(index + loudnessProbeValid) >>> loudnessProbeValidShift) & loudnessProbeValidMask) == 0x1);		
		newdata.setStatus((byte)(aReadBuffer.get(index + status) & 0x0));		
		// The word is read as unsigned (0 to 65535) and divided by -10. For example, raw 230
		// becomes -23.0f and 0xFFFF becomes -6553.5f.
		newdata.setMomentary((float)(aReadBuffer.getShort(index + momentary) & 0xffff) / -10.0f);		
		newdata.setShortTerm((float)(aReadBuffer.getShort(index + shortTerm) & 0xffff) / -10.0f);		
		newdata.setAudioFormat((int)((aReadBuffer.getShort(index + audioFormat) >>> audioFormatShift) & audioFormatMask));		
		// Takes bits 1 to 5 of the byte, giving a range of 0 to 31. For example, 0x2A shifted
		// right once is 0x15, and masked with 0x1f it stays 21.
		newdata.setCurrentDialnorm((short)((aReadBuffer.get(index + currentDialnorm) >>> 0x1) & 0x1f));		
		// Keeps only bit 0 of the byte, so the stored value is 0 or 1.
		newdata.setCurrentDialnormValid((byte)(aReadBuffer.get(index + currentDialnormValid) & 0x1));				
		

		// Recalibrate if data object was not yet recalibrated
		if (!newdata.isRecalibrated()){								
			// The flag is set before the values are read, so later map calls skip this block while
			// isRecalibrated stays true.
			newdata.setRecalibrated(true);			
// Each calibration value is cut down to int by intValue before it is stored.
PrimitiveCalibration calibration = null;			calibration = getCalibration("ChannelLineupFront");			newdata.setChannelLineupFront(calibration.getValue().intValue());					
			calibration = getCalibration("ChannelLineupRear");			newdata.setChannelLineupRear(calibration.getValue().intValue());					
			calibration = getCalibration("target");			newdata.setTarget(calibration.getValue().intValue());					
			calibration = getCalibration("targetLowThreshold");			newdata.setTargetLowThreshold(calibration.getValue().intValue());					
			calibration = getCalibration("targetUpThreshold");			newdata.setTargetUpThreshold(calibration.getValue().intValue());					
			calibration = getCalibration("modeCal");			newdata.setModeCal(calibration.getValue().intValue());					
			
		}
	}
	
	
	
	/**
	 * super.reset runs first. Then each property that exists supplies its initial value, and
	 * properties that are absent keep whatever super.reset left. momentary and shortTerm are
	 * divided by -10 as in map, so an initial value of 230 gives -23.0f.
	 */
	public void  reset(long timestamp) throws DataException {
		super.reset(timestamp);
		LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
				
		ProbingProperty loudnessProbeValidProperty = ((ProbingProperty)getEntity().getProperty("loudnessProbeValid"));
		if (loudnessProbeValidProperty != null) {
			// Only an initial value of exactly 1 counts as valid; any other number gives false.
			newdata.setLoudnessProbeValid(loudnessProbeValidProperty.getInitial() == 1);
		}
		ProbingProperty statusProperty = ((ProbingProperty)getEntity().getProperty("status"));
		if (statusProperty != null) {
			newdata.setStatus((byte)statusProperty.getInitial());
		}
		ProbingProperty momentaryProperty = ((ProbingProperty)getEntity().getProperty("momentary"));
		if (momentaryProperty != null) {
			newdata.setMomentary(momentaryProperty.getInitial() / -10.0f);
		}
		ProbingProperty shortTermProperty = ((ProbingProperty)getEntity().getProperty("shortTerm"));
		if (shortTermProperty != null) {
			newdata.setShortTerm(shortTermProperty.getInitial() / -10.0f);
		}
		ProbingProperty audioFormatProperty = ((ProbingProperty)getEntity().getProperty("audioFormat"));
		if (audioFormatProperty != null) {
			newdata.setAudioFormat((int)audioFormatProperty.getInitial());
		}
		ProbingProperty currentDialnormProperty = ((ProbingProperty)getEntity().getProperty("currentDialnorm"));
		if (currentDialnormProperty != null) {
			newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial());
		}
		ProbingProperty currentDialnormValidProperty = ((ProbingProperty)getEntity().getProperty("currentDialnormValid"));
		if (currentDialnormValidProperty != null) {
			newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial());
		}
		
		
		
		
	}
	
	
	/**
	 * Mappers whose model id was registered as optimized are dropped silently; all others go to
	 * the superclass.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

		if(! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
