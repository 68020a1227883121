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
 * Maps raw data to a AudioData data object.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
	private static Log log = LogFactory.getLog(AudioDataMapper.class);

	/**
	 * Called by the Monako Framework during the parsing of the Model Specific Information (or SAM model file) to
	 * initiate those generator classes that represent Mappers.
	 */
	public AudioDataMapper(
					String theOID, 
					Entity aEntity, 
					int aIndex, 
					EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		
		// Log this at the FINE level
		if (log.isDebugEnabled())
			log.debug("At index " + aIndex + ";" + " created mapper " + 
					AudioDataMapper.class.getName() + " with OID=" + theOID);
		
		// These ten are mapped directly in map(). Registering them keeps addEntityPropertyMapper
		// from adding generic mappers for the same properties.
		addOptimizedProperty(aEntity.getProperty("leftFormat"));
		addOptimizedProperty(aEntity.getProperty("rightFormat"));
		addOptimizedProperty(aEntity.getProperty("peakRight"));
		addOptimizedProperty(aEntity.getProperty("peakLeft"));
		addOptimizedProperty(aEntity.getProperty("vuRightLevel"));
		addOptimizedProperty(aEntity.getProperty("vuLeftLevel"));
		addOptimizedProperty(aEntity.getProperty("phase"));
		addOptimizedProperty(aEntity.getProperty("zeroRefRight"));
		addOptimizedProperty(aEntity.getProperty("zeroRefLeft"));
		addOptimizedProperty(aEntity.getProperty("digital"));
	}
	
	/**
	 * This method is called during the Monako Framework's routing cycle to perform the actual mapping for this
	 * generated mapper.  The result of the mapping is stored in the data cache.
	 * 
	 * Note: this is based on entity ID [
			"leftFormat",
			"rightFormat",
			"peakRight",
			"peakLeft",
			"vuRightLevel",
			"vuLeftLevel",
			"phase",
			"zeroRefRight",
			"zeroRefLeft",
			"digital",
			"zeroVuDBU",
			"zeroVuDBFS"
		 ] 
	 */
	protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
		// Get a reference to the data object that will carry our property data
		AudioData newdata = (AudioData)data;
		
		// Set the new timestamp
		newdata.setTimestamp(timestamp);
		
		// Perform mapping for this entity
		newdata.setLeftFormat(0 & (
				aReadBuffer.getInt(
						index + 0
					)
				));
		newdata.setRightFormat(0 & (
				aReadBuffer.getInt(
						index + 0
					)
				));
		// Right peak, left peak, right VU and left VU are the unsigned bytes at index+0..+3. Each
		// is capped at 126 and then halved, rounding up. For example, 7 gives 3 + 1 = 4, and 200
		// is capped to 126 and gives 63. Results stay within 0..63, so the &255 and the byte cast
		// change nothing.
		newdata.setPeakRight((byte) (
				(
				Math.min(126, 
				0xff & aReadBuffer.get(
						index + 0
					)
				)
				>>> 1) 
				+ (
				Math.min(126, 
				0xff & aReadBuffer.get(
						index + 0
					)
				)
				& 1)
				
				&255)
			);
		newdata.setPeakLeft((byte) (
				(
				Math.min(126, 
				0xff & aReadBuffer.get(
						index + 1
					)
				)
				>>> 1) 
				+ (
				Math.min(126, 
				0xff & aReadBuffer.get(
						index + 1
					)
				)
				& 1)
				
				&255)
			);
		newdata.setVuRightLevel((byte) (
				(
				Math.min(126, 
				0xff & aReadBuffer.get(
						index + 2
					)
				)
				>>> 1) 
				+ (
				Math.min(126, 
				0xff & aReadBuffer.get(
						index + 2
					)
				)
				& 1)
				
				&255)
			);
		newdata.setVuLeftLevel((byte) (
				(
				Math.min(126, 
				0xff & aReadBuffer.get(
						index + 3
					)
				)
				>>> 1) 
				+ (
				Math.min(126, 
				0xff & aReadBuffer.get(
						index + 3
					)
				)
				& 1)
				
				&255)
			);
		// Phase maps raw 0..180 linearly onto 1.0..-1.0: 0 gives 1.0, 90 gives 0.0 and 180 gives
		// -1.0. Values above 180 are not clamped, so 255 gives about -1.83.
		newdata.setPhase((
				(
				aReadBuffer.get(
						index + 6
					) 
				& 255) 
				* -2.0F 
				/ 
				180.0F 
				+ 
				1.0F)
			);
		// The zero reference is 24 minus the unsigned byte, so 4 gives 20 and 30 gives -6.
		newdata.setZeroRefRight((byte) (
				24 - (
				0xff & aReadBuffer.get(
						index + 4
					))
				));
		// Only bits 6..0 of byte index+5 belong to the left zero reference; bit 7 is the digital
		// flag read below.
		newdata.setZeroRefLeft((byte) (
				24 - (
				0x7f & aReadBuffer.get(
						index + 5
					))
				));
		// The & 1 after the shift discards the sign-extended bits, leaving 0 or 1.
		newdata.setDigital((byte) (
				((
				aReadBuffer.get(
						index + 5
					) >>> 7) & 1)
					
				)
			);
		
		// The flag is set before the reads, so zero-VU calibrations are fetched once until the
		// flag is cleared, and a failed lookup is not retried.
		if (!newdata.isRecalibrated()) {
			newdata.setRecalibrated(true);
			
			// Get references to the calibration objects from the SAM
			PrimitiveCalibration calibration;
			
			// Calibration on zero-vu-dbUvalue 
			calibration = getCalibration("zeroVuDBU");
			newdata.setZeroVuDBU(calibration.getValue().intValue());
			
			// Calibration on zero-vu-dbFSvalue 
			calibration = getCalibration("zeroVuDBFS");
			newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
		

		
	}
	
	/**
	 * Sets properties to a pre-defined value.
	 * Uses the following entity ID [
			"leftFormat",
			"rightFormat",
			"peakRight",
			"peakLeft",
			"vuRightLevel",
			"vuLeftLevel",
			"phase",
			"zeroRefRight",
			"zeroRefLeft",
			"digital"
		]
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		
		// Call base class
		super.reset(timestamp);
		
		// Access the data object
		AudioData newdata = (AudioData)data;
		
		// Store the 'initial' entity values in the data object
		ProbingProperty leftFormatProperty = (ProbingProperty) getEntity().getProperty("leftFormat");
		// Each property is reset only if the entity defines it; a missing one keeps its last
		// value.
		if (leftFormatProperty != null) {
			newdata.setLeftFormat(( 
				leftFormatProperty.getInitial()
				));
		}
		ProbingProperty rightFormatProperty = (ProbingProperty) getEntity().getProperty("rightFormat");
		if (rightFormatProperty != null) {
			newdata.setRightFormat(( 
				rightFormatProperty.getInitial()
				));
		}
		ProbingProperty peakRightProperty = (ProbingProperty) getEntity().getProperty("peakRight");
		if (peakRightProperty != null) {
			// Applies the same cap-at-126 and round-up halving as map(), here to the model's
			// initial value.
			newdata.setPeakRight((byte) (
				(
				Math.min(126, 
				peakRightProperty.getInitial()
				) 
				>>> 1) 
				+ (
				Math.min(126, 
				peakRightProperty.getInitial()
				) 
				& 1)
				));
		}
		ProbingProperty peakLeftProperty = (ProbingProperty) getEntity().getProperty("peakLeft");
		if (peakLeftProperty != null) {
			newdata.setPeakLeft((byte) (
				(
				Math.min(126, 
				peakLeftProperty.getInitial()
				) 
				>>> 1) 
				+ (
				Math.min(126, 
				peakLeftProperty.getInitial()
				) 
				& 1)
				));
		}
		ProbingProperty vuRightLevelProperty = (ProbingProperty) getEntity().getProperty("vuRightLevel");
		if (vuRightLevelProperty != null) {
			newdata.setVuRightLevel((byte) (
				(
				Math.min(126, 
				vuRightLevelProperty.getInitial()
				) 
				>>> 1) 
				+ (
				Math.min(126, 
				vuRightLevelProperty.getInitial()
				) 
				& 1)
				));
		}
		ProbingProperty vuLeftLevelProperty = (ProbingProperty) getEntity().getProperty("vuLeftLevel");
		if (vuLeftLevelProperty != null) {
			newdata.setVuLeftLevel((byte) (
				(
				Math.min(126, 
				vuLeftLevelProperty.getInitial()
				) 
				>>> 1) 
				+ (
				Math.min(126, 
				vuLeftLevelProperty.getInitial()
				) 
				& 1)
				));
		}
		ProbingProperty phaseProperty = (ProbingProperty) getEntity().getProperty("phase");
		if (phaseProperty != null) {
			// Uses the same linear phase formula as map(), applied to the initial value.
			newdata.setPhase((
				phaseProperty.getInitial()
				* -2.0F 
				/ 
				180.0F 
				+ 
				1.0F
			));
		}
		ProbingProperty zeroRefRightProperty = (ProbingProperty) getEntity().getProperty("zeroRefRight");
		if (zeroRefRightProperty != null) {
			newdata.setZeroRefRight((byte) (
				24 - 
				zeroRefRightProperty.getInitial()
				));
		}
		ProbingProperty zeroRefLeftProperty = (ProbingProperty) getEntity().getProperty("zeroRefLeft");
		if (zeroRefLeftProperty != null) {
			// Unlike map(), no 0x7f mask is applied to the initial value here.
			newdata.setZeroRefLeft((byte) (
				24 - 
				zeroRefLeftProperty.getInitial()
				));
		}
		ProbingProperty digitalProperty = (ProbingProperty) getEntity().getProperty("digital");
		if (digitalProperty != null) {
			newdata.setDigital((byte) (
				digitalProperty.getInitial()
				));
		}
	
	}
	

	/**
	 * Table of performance-optimized properties for this class is:
	 * <ul>
	 * <li>leftFormat</li>
	 * <li>rightFormat</li>
	 * <li>peakRight</li>
	 * <li>peakLeft</li>
	 * <li>vuRightLevel</li>
	 * <li>vuLeftLevel</li>
	 * <li>phase</li>
	 * <li>zeroRefRight</li>
	 * <li>zeroRefLeft</li>
	 * <li>digital</li>
	 * </ul>
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
		
		// Optimized properties are mapped directly in map(), so only the others get generic
		// mappers.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
