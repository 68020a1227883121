/*
 * Decodes a loudness measurement record from a shared read buffer into a LoudnessMeasurementData
 * object. The constructor looks up each field's byte offset once from the entity's probing
 * properties, plus a mask and shift for two of the fields, and stores them in final fields. On
 * every call, map reads the buffer at index plus each offset and scales the values; on the first
 * call only, it also copies calibration values into the data. reset restores each field from its
 * property's initial value. Properties registered as optimized are decoded here, so
 * addEntityPropertyMapper drops child mappers for them.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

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
* Mapper for Video Entity Type LoudnessMeasurementData
 */

public final class VideoDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {
	private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);

	// Offsets and bit masks
				private final int loudnessProbeValid;
			/**
			 * The mask is applied after the shift. Because it is a long, the masked result is a
			 * long when map compares it with 1.
			 */
			private final long loudnessProbeValidMask;
			private final int loudnessProbeValidShift;
				private final int loudnessValidFlag;
			
		
				/**
				 * Byte offset whose bit 7 map reads as the status flag.
				 */
				private final int status;
			
		
				/**
				 * Offset of a 16-bit value that map reads unsigned and divides by -10.
				 */
				private final int momentary;
			
		
				private final int shortTerm;
			
		
				private final int audioFormat;
			private final long audioFormatMask;
			private final int audioFormatShift;
				private final int currentDialnorm;
			
		
				private final int currentDialnormValid;
		
	/**************************************************
	 * Constructor method. 
   *
   * @param 	theOID   Object identifier
   * @param 	aEntity   Entity
   * @param 	aIndex    Array index
   * @param 	aValue    Entity data for parent component
 	 **************************************************/
	public VideoDataLoudnessMeasurementDataMapper(String theOID,
										Entity aEntity,
										int aIndex,
										EntityData aValue)
	throws DataException {
		super(theOID,
					aEntity,
					aIndex,
					aValue);
		
		if(log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataLoudnessMeasurementDataMapper.class.getName()+" with OID="+theOID);
		}

		// Offsets and bit masks
		ProbingProperty prop = (ProbingProperty)getEntity().getProbingProperty("loudnessProbeValid");
		// Each field is final, so both branches must assign it. When the entity has no such
		// property, the fixed values below are used and an error is logged, and mapping still goes
		// ahead with them.
		if(prop!=null){
			loudnessProbeValid=prop.getOffset();
			loudnessProbeValidMask=prop.getMaskObject().getShiftedMask();
			loudnessProbeValidShift=prop.getMaskObject().getFirstBitIndex();
		}else{
			//hardcoded
			loudnessProbeValid=-13241;
			loudnessProbeValidMask=1;
			loudnessProbeValidShift=0;
			log.error("Property for loudnessProbeValid is null for mapper "+getURI());
		
		}
		prop = (ProbingProperty)getEntity().getProbingProperty("loudnessValidFlag");
		if(prop!=null){
			loudnessValidFlag=prop.getOffset();
		}else{
			//hardcoded
			loudnessValidFlag=0;
			
			log.error("Property for loudnessValidFlag is null for mapper "+getURI());
		
		}
		prop = (ProbingProperty)getEntity().getProbingProperty("status");
		if(prop!=null){
			status=prop.getOffset();
		}else{
			//hardcoded
			status=2;
			
			log.error("Property for status is null for mapper "+getURI());
		
		}
		prop = (ProbingProperty)getEntity().getProbingProperty("momentary");
		if(prop!=null){
			momentary=prop.getOffset();
		}else{
			//hardcoded
			momentary=4;
			
			log.error("Property for momentary is null for mapper "+getURI());
		
		}
		prop = (ProbingProperty)getEntity().getProbingProperty("shortTerm");
		if(prop!=null){
			shortTerm=prop.getOffset();
		}else{
			//hardcoded
			shortTerm=8;
			
			log.error("Property for shortTerm is null for mapper "+getURI());
		
		}
		prop = (ProbingProperty)getEntity().getProbingProperty("audioFormat");
		if(prop!=null){
			audioFormat=prop.getOffset();
			audioFormatMask=prop.getMaskObject().getShiftedMask();
			audioFormatShift=prop.getMaskObject().getFirstBitIndex();
		}else{
			//hardcoded
			audioFormat=0;
			audioFormatMask=0;
			audioFormatShift=0xffffffff;
			log.error("Property for audioFormat is null for mapper "+getURI());
		
		}
		prop = (ProbingProperty)getEntity().getProbingProperty("currentDialnorm");
		if(prop!=null){
			currentDialnorm=prop.getOffset();
		}else{
			//hardcoded
			currentDialnorm=-13244;
			
			log.error("Property for currentDialnorm is null for mapper "+getURI());
		
		}
		prop = (ProbingProperty)getEntity().getProbingProperty("currentDialnormValid");
		if(prop!=null){
			currentDialnormValid=prop.getOffset();
		}else{
			//hardcoded
			currentDialnormValid=-13244;
			
			log.error("Property for currentDialnormValid is null for mapper "+getURI());
		
		}

		// Registering these properties makes addEntityPropertyMapper skip child property mappers
		// for them, because map fills them directly. loudnessValidFlag is not registered, so a
		// child mapper for it is still added.
		addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
		addOptimizedProperty(aEntity.getProperty("status"));
		addOptimizedProperty(aEntity.getProperty("momentary"));
		addOptimizedProperty(aEntity.getProperty("shortTerm"));
		addOptimizedProperty(aEntity.getProperty("audioFormat"));
		addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
		addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
  }

	/**************************************************
	 * Map method. Maps the component variables: loudnessProbeValid, status, momentary, shortTerm, audioFormat, currentDialnorm, currentDialnormValid, channelLineupFront, channelLineupRear, target, targetLowThreshold, targetUpThreshold, modeCal.
   *
   * @param 	aReadBuffer   Data input stream
   * @param 	timestamp     Timestamp at which to map data
 	 **************************************************/
	protected void map(ByteBuffer aReadBuffer, long timestamp)
	throws DataException {
		LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
		
		// Set timestamp for data component
		// Note: This has been passed as input to the method
		newdata.setTimestamp(timestamp);
		
		// For each model component of the Data model object,
		// set component field based on data read from monitored component
		newdata.setLoudnessProbeValid(((aReadBuffer.get(index+loudnessProbeValid)>>>loudnessProbeValidShift)&loudnessProbeValidMask)==1);
		
		// The byte is sign-extended to an int before the shift, and >>>7 then &1 isolates bit 7.
		// For example, 0x80 (-128) becomes 0xFFFFFF80, shifts to 0x1FFFFFF and masks to 1; any
		// byte below 0x80 gives 0.
		newdata.setStatus((byte)((aReadBuffer.get(index+status)>>>7)&1));
		
		// Masking with 0xffff reads the short as unsigned, so results run from 0 down to -6553.5.
		// For example, raw 230 gives -23.0 and raw 0xFFFF (65535) gives -6553.5 rather than a
		// positive number.
		newdata.setMomentary((float)(aReadBuffer.getShort(index+momentary)& 0xffff)/-10f);
	
		// Uses the same unsigned scaling as momentary, read at its own offset.
		newdata.setShortTerm((float)(aReadBuffer.getShort(index+shortTerm)& 0xffff)/-10f);
	
		// The short is sign-extended to an int before the unsigned shift, then the mask keeps only
		// the configured bits. For example, with shift 4 and mask 0xF, raw 0x0123 shifts to 0x12
		// and masks to 2.
		newdata.setAudioFormat((int)((aReadBuffer.getShort(index+audioFormat)>>> audioFormatShift)&audioFormatMask));
	
		// Takes bits 1 to 5 of the byte. For example, 0x35 (0011 0101) shifts to 0x1A and masks to
		// 26. Only the offset comes from the entity; the bit layout here is fixed.
		newdata.setCurrentDialnorm((short)((aReadBuffer.get(index+currentDialnorm)>>>1)&0x1f));
	
		// Takes bit 0 of its byte, so the stored value is only ever 0 or 1.
		newdata.setCurrentDialnormValid((byte)(aReadBuffer.get(index+currentDialnormValid)&0x1));
	
	  
		// Copy calibration variables from parent mapper on first time data is collected
		if(!newdata.isRecalibrated()) {
			// The flag is set before the calibration lookups, so later calls skip this block. If a
			// lookup below throws, the flag is already true and the remaining values are not read
			// again on later calls.
			newdata.setRecalibrated(true);
			// intValue drops any fraction from the calibration value before it is stored.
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
	
	/**************************************************
	 * Reset method. Reset fields within data model object
   *
   * @param 	timestamp   Timestamp at which to map data
	 **************************************************/ 
	@Override
	public void reset(long timestamp) throws DataException {
		// Reset methods for all component mappers
		super.reset(timestamp);
		
		LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;
		
		// Each field is reset only when its property exists. A missing property leaves the current
		// value untouched.
		ProbingProperty loudnessProbeValidProperty =(ProbingProperty)getEntity().getProperty("loudnessProbeValid");
		if(loudnessProbeValidProperty != null)
		{
			// Only an initial value of exactly 1 gives true, matching the comparison in map.
			newdata.setLoudnessProbeValid(loudnessProbeValidProperty.getInitial() == 1);
		}
		
		ProbingProperty statusProperty =(ProbingProperty)getEntity().getProperty("status");
		if(statusProperty != null)
		{
			newdata.setStatus((byte)statusProperty.getInitial());
		}
		
		ProbingProperty momentaryProperty =(ProbingProperty)getEntity().getProperty("momentary");
		if(momentaryProperty != null)
		{
			// Initial values go through the same division by -10 as live readings. For example, an
			// initial value of 230 resets momentary to -23.0.
			newdata.setMomentary(momentaryProperty.getInitial()/-10.0f);
		}
		
		ProbingProperty shortTermProperty =(ProbingProperty)getEntity().getProperty("shortTerm");
		if(shortTermProperty != null)
		{
			newdata.setShortTerm(shortTermProperty.getInitial()/-10.0f);
		}
		
		ProbingProperty audioFormatProperty =(ProbingProperty)getEntity().getProperty("audioFormat");
		if(audioFormatProperty != null)
		{
			newdata.setAudioFormat(audioFormatProperty.getInitial());
		}
		
		ProbingProperty currentDialnormProperty =(ProbingProperty)getEntity().getProperty("currentDialnorm");
		if(currentDialnormProperty != null)
		{
			// Stored through a narrowing cast, without the 0x1f mask that map applies.
			newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial());
		}
		
		ProbingProperty currentDialnormValidProperty =(ProbingProperty)getEntity().getProperty("currentDialnormValid");
		if(currentDialnormValidProperty != null)
		{
			newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial());
		}
		
	}
	
	/************************************************
	 * Adds the property mapper unless its property is handled directly by this parent mapper
	 * @param aPropertyMapper	the property mapper to add
	 ************************************************/	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Child mappers for properties decoded in map are dropped without any error. All other
		// child mappers go to the superclass.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
