package com.briberia.monako.map.generated.KXFR1_20_0_0;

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
 * Mapper to load and update data from byte buffers.
 */
public final class AudioDataMapper extends ParentDetectionFreeMapper implements AudioMapper {
    
	private static Log log = LogFactory.getLog(AudioDataMapper.class);
	
	/**
	 * Creates a new {@link AudioDataMapper} instance for the
	 * given OID; the base offset is given by aIndex.
	 * 
	 * @param theOID       the OID of the mapped entity
	 * 
	 * @param aEntity      the self addressable entity to be mapped
	 *                     at this source entity's context
	 * 
	 * @param aIndex       the global context byte offset
	 * 
	 * @param aValue       the data object to be updated and filled
	 */
	public AudioDataMapper(String theOID, final Entity aEntity, final int aIndex,
			                final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled() == true) {
			log.debug("At index " + aIndex + "; created mapper " 
					+ AudioDataMapper.class.getName() + " with OID=" + theOID);
		}
		

      /*
       * Start for all optimized lazy probes to add mappings
       */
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

      
      /*
       * End for all optimized lazy probes to add mappings
       */
	}

	
	/**
	 * Map all attributes of this entity data mapper to 
	 * the read buffer data. The timestamp for all 
	 * derived values is the given timestamp.
	 * 
	 * @param aReadBuffer the read buffer to map from
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
      final AudioData newdata = (AudioData)data;

      /*
       * Start for all properties and lazy probes to add mappings
       */
      newdata.setTimestamp(timestamp);

      // Byte layout from index: 0 peak right, 1 peak left, 2 VU right, 3 VU left, 4 zero ref
      // right, 5 zero ref left in bits 0-6 with the digital flag in bit 7, 6 phase.
      newdata.setLeftFormat(((aReadBuffer.getInt(index +0) & 0)));
      newdata.setRightFormat(((aReadBuffer.getInt(index +0) & 0)));
      // The & 255 reads the byte unsigned, so values above 127 do not go negative. Levels are
      // clamped to 126 and then halved, rounding up, giving 0..63. For example 125 -> 62 + 1 = 63,
      // and 200 -> 126 -> 63.
      newdata.setPeakRight((byte)(((Math.min(126, (aReadBuffer.get(index +0) & 255))) >>> 1) + ((Math.min(126, (aReadBuffer.get(index +0) & 255))) & 1)));
      newdata.setPeakLeft((byte)(((Math.min(126, (aReadBuffer.get(index +1) & 255))) >>> 1) + ((Math.min(126, (aReadBuffer.get(index +1) & 255))) & 1)));
      newdata.setVuRightLevel((byte)(((Math.min(126, (aReadBuffer.get(index +2) & 255))) >>> 1) + ((Math.min(126, (aReadBuffer.get(index +2) & 255))) & 1)));
      newdata.setVuLeftLevel((byte)(((Math.min(126, (aReadBuffer.get(index +3) & 255))) >>> 1) + ((Math.min(126, (aReadBuffer.get(index +3) & 255))) & 1)));
      // Maps byte 0 to +1.0, 90 to 0.0 and 180 to -1.0. Bytes above 180 fall below -1.0; 255 gives
      // about -1.83.
      newdata.setPhase(((aReadBuffer.get(index +6) & 255) * -2.0f/180.0f + 1.0f));
      // Stored as 0x18 minus the raw byte, so raw 20 gives 4. The left byte is masked to 7 bits
      // because bit 7 carries the digital flag.
      newdata.setZeroRefRight((byte)(0x18 - ((aReadBuffer.get(index +4) & 255))));
      newdata.setZeroRefLeft((byte)(0x18 - ((aReadBuffer.get(index +5) & 127))));
      // The signed byte is sign-extended, but shifting by 7 and masking with 1 leaves only bit 7.
      newdata.setDigital((byte)((((aReadBuffer.get(index +5) >>> 7)) & 1)));

		// Calibrations are read only while the recalibrated flag is clear. Later calibration
		// changes are not seen until that flag is cleared again. Values are truncated to int, and
		// the overload and silence checks add them to "dB" thresholds.
		if (newdata.isRecalibrated() == false) {
         newdata.setRecalibrated(true);
         PrimitiveCalibration calibration = getCalibration("zeroVuDBU");
         newdata.setZeroVuDBU(calibration.getValue().intValue());
         calibration = getCalibration("zeroVuDBFS");
         newdata.setZeroVuDBFS(calibration.getValue().intValue());
		}
      
      /*
       * End for all properties and lazy probes to add mappings
       */
      
	}


	@Override
	public void reset(long timestamp) throws DataException  {
		// Each property absent from the entity model keeps its current value. Level, phase and
		// zero ref initial values go through the formulas used in map(); for example, a peak
		// initial of 126 becomes 63. The digital initial is stored as is.
		super.reset(timestamp);
		
      final AudioData newdata = (AudioData)data;

      /*
       * Start for all primitive properties to reset
       */
      ProbingProperty leftFormatProperty = (ProbingProperty)getEntity().getProperty("leftFormat");
      if (leftFormatProperty != null) {
      newdata.setLeftFormat((int)leftFormatProperty.getInitial());}
      ProbingProperty rightFormatProperty = (ProbingProperty)getEntity().getProperty("rightFormat");
      if (rightFormatProperty != null) {
      newdata.setRightFormat((int)rightFormatProperty.getInitial());}
      ProbingProperty peakRightProperty = (ProbingProperty)getEntity().getProperty("peakRight");
      if (peakRightProperty != null) {
      newdata.setPeakRight((byte)(((Math.min(126, (int)peakRightProperty.getInitial())) >>> 1) + ((Math.min(126, (int)peakRightProperty.getInitial())) & 1)));}
      ProbingProperty peakLeftProperty = (ProbingProperty)getEntity().getProperty("peakLeft");
      if (peakLeftProperty != null) {
      newdata.setPeakLeft((byte)(((Math.min(126, (int)peakLeftProperty.getInitial())) >>> 1) + ((Math.min(126, (int)peakLeftProperty.getInitial())) & 1)));}
      ProbingProperty vuRightLevelProperty = (ProbingProperty)getEntity().getProperty("vuRightLevel");
      if (vuRightLevelProperty != null) {
      newdata.setVuRightLevel((byte)(((Math.min(126, (int)vuRightLevelProperty.getInitial())) >>> 1) + ((Math.min(126, (int)vuRightLevelProperty.getInitial())) & 1)));}
      ProbingProperty vuLeftLevelProperty = (ProbingProperty)getEntity().getProperty("vuLeftLevel");
      if (vuLeftLevelProperty != null) {
      newdata.setVuLeftLevel((byte)(((Math.min(126, (int)vuLeftLevelProperty.getInitial())) >>> 1) + ((Math.min(126, (int)vuLeftLevelProperty.getInitial())) & 1)));}
      ProbingProperty phaseProperty = (ProbingProperty)getEntity().getProperty("phase");
      if (phaseProperty != null) {
      newdata.setPhase((float)((float)phaseProperty.getInitial() * -2.0f/180.0f + 1.0f));}
      ProbingProperty zeroRefRightProperty = (ProbingProperty)getEntity().getProperty("zeroRefRight");
      if (zeroRefRightProperty != null) {
      newdata.setZeroRefRight((byte)(0x18 - (int)zeroRefRightProperty.getInitial()));}
      ProbingProperty zeroRefLeftProperty = (ProbingProperty)getEntity().getProperty("zeroRefLeft");
      if (zeroRefLeftProperty != null) {
      newdata.setZeroRefLeft((byte)(0x18 - (int)zeroRefLeftProperty.getInitial()));}
      ProbingProperty digitalProperty = (ProbingProperty)getEntity().getProperty("digital");
      if (digitalProperty != null) {
      newdata.setDigital((byte)digitalProperty.getInitial());}

      
      /*
       * End for all primitive properties to reset
       */

	}
    
	
	/**
	 * Optimized properties are written directly by map(), so generic mappers for them are not
	 * added.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
