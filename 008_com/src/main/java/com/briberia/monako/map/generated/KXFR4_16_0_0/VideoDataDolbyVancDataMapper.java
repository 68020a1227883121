/*
 * Decodes the Dolby VANC fields of one buffer sample into the DolbyVancData held by this mapper.
 * The constructor marks the five decoded properties as optimized. addEntityPropertyMapper then
 * skips separate mappers for them, and map() reads them itself at fixed byte offsets from index.
 * map() stores the timestamp and raw fields, loads the expected dialnorm and the two loudness
 * thresholds from calibration once, then hands the data to the inherited parse step. reset() puts
 * each field back to the initial value its model property defines.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for DolbyVancData entities.
 */
public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {

   private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

   public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
      throws DataException
   {
      super(theOID,aEntity,aIndex,aValue);

      if (log.isDebugEnabled()) {
         log.debug(
            "At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" +theOID);
      }

      // These ids must be registered before addEntityPropertyMapper is offered a mapper for them;
      // a mapper offered earlier would still be passed to the superclass.
      addOptimizedProperty(aEntity.getProperty("dialnorm"));
      addOptimizedProperty(aEntity.getProperty("dialnormValid"));
      addOptimizedProperty(aEntity.getProperty("programConfig"));
      addOptimizedProperty(aEntity.getProperty("programConfigValid"));
      addOptimizedProperty(aEntity.getProperty("loudness"));
   }


   /**
    * Reads the bytes at index+0 and index+1 and the short at index+4. These offsets are fixed here
    * and are not taken from the entity's probing properties, so a change in layout needs an edit
    * in this method.
    */
   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
   {
      final DolbyVancData newdata = (DolbyVancData)data;

      newdata.setTimestamp(timestamp);

      // The byte at index+0 holds dialnorm in bits 1-5 and its valid flag in bit 0. For example,
      // 0x2B gives (0x2B>>>1)&0x1f = 21 and a valid flag of 1. The mask also strips the
      // sign-extension bits when the byte is negative.
      newdata.setDialnorm((aReadBuffer.get(index+0)>>>1) & 0x1f);
      newdata.setDialnormValid((aReadBuffer.get(index+0)) & 0b00000001);
      // The byte at index+1 holds the program config in bits 1-6 and its valid flag in bit 0. For
      // example, 0x0D gives 6 with a valid flag of 1.
      newdata.setProgramConfig((aReadBuffer.get(index+1)>>>1) & 0x3f);
      newdata.setProgramConfigValid((aReadBuffer.get(index+1)) & 0b00000001);
      newdata.setLoudness((int)((long) aReadBuffer.getShort(index+4) & 0xFF));

      // The recalibrated flag lives on the data object, so these three calibrations are read on
      // the first call and then only after something clears that flag.
      if (!newdata.isRecalibrated()) {
         newdata.setRecalibrated(true);

         PrimitiveCalibration calibration = getCalibration("ExpectedDialnorm");
         newdata.setExpectedDialnorm(calibration.getValue().intValue());

         calibration = getCalibration("LdLowThreshold");
         newdata.setLdLowThreshold(calibration.getValue().intValue());

         calibration = getCalibration("LdUpThreshold");
         newdata.setLdUpThreshold(calibration.getValue().intValue());

      }
      // Parsing runs after the raw fields and calibration values are stored, so it sees the values
      // of this sample.
      parse(newdata);

   }

   /**
    * super.reset runs first, then each decoded field is overwritten with its model initial value.
    * A property the entity lacks leaves its field unchanged. A property that exists but is not a
    * ProbingProperty throws ClassCastException.
    */
   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      DolbyVancData newdata = (DolbyVancData)data;

      ProbingProperty dialnormProperty = (ProbingProperty)getEntity().getProperty("dialnorm");
      if(dialnormProperty != null) {
         newdata.setDialnorm(dialnormProperty.getInitial());
      }

      ProbingProperty dialnormValidProperty = (ProbingProperty)getEntity().getProperty("dialnormValid");
      if(dialnormValidProperty != null) {
         newdata.setDialnormValid(dialnormValidProperty.getInitial());
      }

      ProbingProperty programConfigProperty = (ProbingProperty)getEntity().getProperty("programConfig");
      if(programConfigProperty != null) {
         newdata.setProgramConfig(programConfigProperty.getInitial());
      }

      ProbingProperty programConfigValidProperty = (ProbingProperty)getEntity().getProperty("programConfigValid");
      if(programConfigValidProperty != null) {
         newdata.setProgramConfigValid(programConfigValidProperty.getInitial());
      }

      ProbingProperty loudnessProperty = (ProbingProperty)getEntity().getProperty("loudness");
      if(loudnessProperty != null) {
         newdata.setLoudness(loudnessProperty.getInitial());
      }

   }

   // Optimized properties are read directly in map(), so no separate mapper is added for them.
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
      throws DataMapperException
   {
      // Only mappers whose property id was never registered through addOptimizedProperty reach the
      // superclass.
      if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
