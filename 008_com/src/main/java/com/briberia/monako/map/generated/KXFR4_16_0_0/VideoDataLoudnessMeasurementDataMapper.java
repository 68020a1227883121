/*
 * Decodes a loudness measurement sample into LoudnessMeasurementData, using byte offsets and bit
 * masks taken from the entity's probing properties. The constructor resolves each offset once into
 * final fields, logging an error and falling back to a constant when a property is absent. It also
 * marks seven decoded properties as optimized, so addEntityPropertyMapper skips separate mappers
 * for them. map() reads every field relative to index and turns the two loudness readings into
 * negated tenths. On the first call after the recalibrated flag is cleared, it loads six
 * calibration values. reset() restores model initial values using the same conversions.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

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
 * Mapper for LoudnessMeasurementData entities.
 */
public final class VideoDataLoudnessMeasurementDataMapper extends ParentDetectionFreeMapper {

   private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);


   /**
    * Offsets are relative to the mapper's index. Each mask and shift pair describes a bit field
    * inside the value at its offset: map() applies the shift first and then the mask.
    */
   private final int loudnessProbeValid ;
   private final long loudnessProbeValidMask;
   private final int loudnessProbeValidShift;
       
   private final int loudnessValidFlag ;
          
   /**
    * Offsets of the status byte and of the two 16-bit loudness readings.
    */
   private final int status ;
          
   private final int momentary ;
          
   private final int shortTerm ;
          
   private final int audioFormat ;
   private final long audioFormatMask;
   private final int audioFormatShift;

   private final int currentDialnorm ;
       
   private final int currentDialnormValid ;

   /**
    * Every final field is assigned in both branches of its if, as Java requires. A missing
    * property only logs an error, so map() still runs, using the fallback offset.
    */
   public VideoDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
      throws DataException
   {
      super(theOID,aEntity,aIndex,aValue);

      if (log.isDebugEnabled()) {
         log.debug(
            "At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" +theOID);
      }


      // getOffset supplies the byte offset. The mask object supplies the shifted mask and the
      // first bit index, and map() uses that index as its right shift.
      ProbingProperty prop = getEntity().getProbingProperty("loudnessProbeValid");
      if (prop != null) {
         loudnessProbeValid = prop.getOffset();
         loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
         loudnessProbeValidShift = prop.getMaskObject().getFirstBitIndex();
      }
      else {
         loudnessProbeValid = -13241;
         loudnessProbeValidMask = 0b0000000000000001;
         loudnessProbeValidShift = 0;
         log.error("Property for loudnessProbeValid is null for mapper " + getURI());
      }
          
      prop = getEntity().getProbingProperty("loudnessValidFlag");
      if (prop != null) {
         loudnessValidFlag = prop.getOffset();
      }
      else {
         loudnessValidFlag = 0;
         log.error("Property for loudnessValidFlag is null for mapper " + getURI());
      }
          
      prop = getEntity().getProbingProperty("status");
      if (prop != null) {
         status = prop.getOffset();
      }
      else {
         status = 2;
         log.error("Property for status is null for mapper " + getURI());
      }
          
      prop = getEntity().getProbingProperty("momentary");
      if (prop != null) {
         momentary = prop.getOffset();
      }
      else {
         momentary = 4;
         log.error("Property for momentary is null for mapper " + getURI());
      }
          
      prop = getEntity().getProbingProperty("shortTerm");
      if (prop != null) {
         shortTerm = prop.getOffset();
      }
      else {
         shortTerm = 8;
         log.error("Property for shortTerm is null for mapper " + getURI());
      }

      prop = getEntity().getProbingProperty("audioFormat");
      if (prop != null) {
         audioFormat = prop.getOffset();
         audioFormatMask =  prop.getMaskObject().getShiftedMask();
         audioFormatShift = prop.getMaskObject().getFirstBitIndex();
      }
      else {
         audioFormat = 0;
         audioFormatMask = 0;
         audioFormatShift = -1;
         log.error("Property for audioFormat is null for mapper " + getURI());
      }

      prop = getEntity().getProbingProperty("currentDialnorm");
      if (prop != null) {
         currentDialnorm = prop.getOffset();
      }
      else {
         currentDialnorm = -13244;
         log.error("Property for currentDialnorm is null for mapper " + getURI());
      }

      prop = getEntity().getProbingProperty("currentDialnormValid");
      if (prop != null) {
         currentDialnormValid = prop.getOffset();
      }
      else {
         currentDialnormValid = -13244;
         log.error("Property for currentDialnormValid is null for mapper " + getURI());
      }

      // Marks the seven fields that map() decodes, so addEntityPropertyMapper drops their mappers.
      // This must happen before those mappers are offered.
      addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
      addOptimizedProperty(aEntity.getProperty("status"));
      addOptimizedProperty(aEntity.getProperty("momentary"));
      addOptimizedProperty(aEntity.getProperty("shortTerm"));
      addOptimizedProperty(aEntity.getProperty("audioFormat"));
      addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
      addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
   }


   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
   {
      // The cast requires the entity data to be a LoudnessMeasurementData.
      final LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;

      newdata.setTimestamp(timestamp);

      // The field counts as valid only when the shifted and masked bits equal exactly 1. Because
      // the mask is a long, the comparison is made on a long.
      newdata.setLoudnessProbeValid((aReadBuffer.get(index + loudnessProbeValid)>>>loudnessProbeValidShift & loudnessProbeValidMask)==1);
      // Status is bit 7 of its byte. A negative byte sign-extends, but >>>7 followed by &0x1 still
      // keeps just that bit: 0x80 gives 1 and 0x7F gives 0.
      newdata.setStatus((byte)(aReadBuffer.get(index + status)>>>7 &0x1));
      // The short is treated as an unsigned 16-bit raw value and divided by -10, so a raw value of
      // 230 becomes -23.0f. shortTerm on the next line uses the same scaling.
      newdata.setMomentary((int)((long)aReadBuffer.getShort(index + momentary) & 0xFFFF)/-10.f);
      newdata.setShortTerm((int)((long)aReadBuffer.getShort(index + shortTerm) & 0xFFFF)/-10.f);

      // getShort sign-extends into an int, and the mask keeps only the audio format bits after the
      // shift. For example, 0x0034 with shift 4 and mask 0x3 gives 3.
      int value = aReadBuffer.getShort(index + audioFormat);
      newdata.setAudioFormat((int) ((value >>> audioFormatShift) & audioFormatMask));

      // This uses the same layout as the Dolby VANC dialnorm byte: bits 1-5 hold the value, so
      // 0x2B gives 21. currentDialnormValid on the next line takes bit 0 of its own byte.
      newdata.setCurrentDialnorm((short)(aReadBuffer.get(index + currentDialnorm)>>>1 & 0x1f));
      newdata.setCurrentDialnormValid((byte)(aReadBuffer.get(index + currentDialnormValid) &0x1));

      // The recalibrated flag is kept on the data object, so the six calibrations are read once
      // and held until something clears it. Each calibration value is truncated to an int by
      // intValue().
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
    * super.reset runs first, then the initial value of each property that is present is applied.
    * Initial values are in raw units, so momentary and shortTerm are divided by -10 as in map():
    * an initial 230 becomes -23.0f. loudnessProbeValid becomes true only for an initial value of
    * 1.
    */
   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      LoudnessMeasurementData newdata = (LoudnessMeasurementData)data;

      ProbingProperty loudnessProbeValidProperty = (ProbingProperty)getEntity().getProperty("loudnessProbeValid");
      if(loudnessProbeValidProperty != null) {
         newdata.setLoudnessProbeValid((loudnessProbeValidProperty.getInitial())== 1);
      }

      ProbingProperty statusProperty = (ProbingProperty)getEntity().getProperty("status");
      if(statusProperty != null) {
         newdata.setStatus((byte)(statusProperty.getInitial()));
      }

      ProbingProperty momentaryProperty = (ProbingProperty)getEntity().getProperty("momentary");
      if(momentaryProperty != null) {
         newdata.setMomentary(momentaryProperty.getInitial() / -10.f);
      }

      ProbingProperty shortTermProperty = (ProbingProperty)getEntity().getProperty("shortTerm");
      if(shortTermProperty != null) {
         newdata.setShortTerm(shortTermProperty.getInitial() / -10.f);
      }

      ProbingProperty audioFormatProperty = (ProbingProperty)getEntity().getProperty("audioFormat");
      if(audioFormatProperty != null) {
         newdata.setAudioFormat(audioFormatProperty.getInitial());
      }

      ProbingProperty currentDialnormProperty = (ProbingProperty)getEntity().getProperty("currentDialnorm");
      if(currentDialnormProperty != null) {
         newdata.setCurrentDialnorm((short)(currentDialnormProperty.getInitial()));
      }

      ProbingProperty currentDialnormValidProperty = (ProbingProperty)getEntity().getProperty("currentDialnormValid");
      if(currentDialnormValidProperty != null) {
         newdata.setCurrentDialnormValid((byte)(currentDialnormValidProperty.getInitial()));
      }

   }

   // Optimized properties are read directly in map(), so no separate mapper is added for them.
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
      throws DataMapperException
   {
      // Mappers for the seven ids registered in the constructor stop here, because map() already
      // decodes those fields.
      if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
