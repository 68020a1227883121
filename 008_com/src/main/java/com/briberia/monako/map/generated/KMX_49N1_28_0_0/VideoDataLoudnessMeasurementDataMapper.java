/*
 * Decodes one loudness measurement record from a read buffer into a LoudnessMeasurementData
 * object. The constructor looks up each field's byte offset once from the entity's probing
 * properties, plus a bit mask and shift for two fields. When a property is absent it falls back to
 * a built-in offset and logs an error. map reads each field at the mapper's base index plus its
 * offset, stamps the timestamp, and copies six calibration values into the data once. reset
 * restores fields from the properties' initial values, and addEntityPropertyMapper keeps separate
 * property mappers away from the fields this mapper decodes itself.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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
   //Class variables
   private static Log log = LogFactory.getLog(VideoDataLoudnessMeasurementDataMapper.class);
   /**
    * Offsets are relative to the inherited base index. Every field is final, so both branches of
    * each lookup below must assign it.
    */
   private final int loudnessProbeValid;
   /**
    * Applied after the raw value is shifted right by the matching shift, so it selects bits
    * counted from bit 0 of the shifted value.
    */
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
    * Explicit Constructor.
    * @param theOID
    */
   public VideoDataLoudnessMeasurementDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper " + VideoDataLoudnessMeasurementDataMapper.class.getName() + " with OID=" + theOID);
      }

      
      // Lookups here use getProbingProperty, while reset reads initial values through getProperty.
      ProbingProperty prop = (ProbingProperty)getEntity().getProbingProperty("loudnessProbeValid");
      if (prop!=null) {
         loudnessProbeValid     = prop.getOffset();
         loudnessProbeValidMask = prop.getMaskObject().getShiftedMask();
         loudnessProbeValidShift= prop.getMaskObject().getFirstBitIndex();
      } else {
         // Fallback layout: a short at index + 0x10, with only its bit 0 deciding validity.
         loudnessProbeValid     = 0x10;
         loudnessProbeValidMask = 0x01;
         loudnessProbeValidShift= 0x00;
         log.error("Property for loudnessProbeValid is null for mapper " + getURI());
      }
      
      prop = (ProbingProperty)getEntity().getProbingProperty("loudnessValidFlag");
      if (prop!=null) {
         loudnessValidFlag = prop.getOffset();
      } else {
         loudnessValidFlag = 0x00;
         log.error("Property for loudnessValidFlag is null for mapper " + getURI());
      }
      
      prop = (ProbingProperty)getEntity().getProbingProperty("status");
      if (prop!=null) {
         status = prop.getOffset();
      } else {
         status = 0x00;
         log.error("Property for status is null for mapper " + getURI());
      }
      
      prop = (ProbingProperty)getEntity().getProbingProperty("momentary");
      if (prop!=null) {
         momentary = prop.getOffset();
      } else {
         momentary = 0x00;
         log.error("Property for momentary is null for mapper " + getURI());
      }
      
      prop = (ProbingProperty)getEntity().getProbingProperty("shortTerm");
      if (prop!=null) {
         shortTerm = prop.getOffset();
      } else {
         // Fallback offset for shortTerm is 8 bytes past the base index.
         shortTerm = 0x08;
         log.error("Property for shortTerm is null for mapper " + getURI());
      }
      
      prop = (ProbingProperty)getEntity().getProbingProperty("audioFormat");
      if (prop!=null) {
         audioFormat     = prop.getOffset();
         audioFormatMask = prop.getMaskObject().getShiftedMask();
         audioFormatShift= prop.getMaskObject().getFirstBitIndex();
      } else {
         // With a mask of 0 the decoded audio format is 0 whatever the shift is.
         audioFormat     = 0x00;
         audioFormatMask = 0x00;
         audioFormatShift= -1;
         log.error("Property for audioFormat is null for mapper " + getURI());
      }
      
      prop = (ProbingProperty)getEntity().getProbingProperty("currentDialnorm");
      if (prop!=null) {
         currentDialnorm = prop.getOffset();
      } else {
         currentDialnorm = 0xFFFFFEB4;
         log.error("Property for currentDialnorm is null for mapper " + getURI());
      }
      
      prop = (ProbingProperty)getEntity().getProbingProperty("currentDialnormValid");
      if (prop!=null) {
         currentDialnormValid = prop.getOffset();
      } else {
         currentDialnormValid = 0xFFFFFEB4;
         log.error("Property for currentDialnormValid is null for mapper " + getURI());
      }

      //Properties mapped directly by this mapper; their own property mappers are not added.
      addOptimizedProperty(aEntity.getProperty("loudnessProbeValid"));
      addOptimizedProperty(aEntity.getProperty("status"));
      addOptimizedProperty(aEntity.getProperty("momentary"));
      addOptimizedProperty(aEntity.getProperty("shortTerm"));
      addOptimizedProperty(aEntity.getProperty("audioFormat"));
      addOptimizedProperty(aEntity.getProperty("currentDialnorm"));
      addOptimizedProperty(aEntity.getProperty("currentDialnormValid"));
   }

   @Override
   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
      newdata.setTimestamp(timestamp);
      // getShort sign-extends to int before the unsigned shift, and the mask then isolates the
      // flag. With the fallback layout, a short of 0x0011 gives 0x0011 & 0x01 = 1, so the value is
      // true.
      newdata.setLoudnessProbeValid( ((((aReadBuffer.getShort(index + loudnessProbeValid)) >>> loudnessProbeValidShift ) & loudnessProbeValidMask)==0x01) );
      newdata.setStatus( (byte) ((aReadBuffer.get(index + status)) & 0x00));
      // Masking with 0xFFFF turns the sign-extended short into 0..65535, and dividing by -10 gives
      // 0 down to -6553.5. For example, raw 0x00E6 = 230 becomes -23.0.
      newdata.setMomentary( ((aReadBuffer.getShort(index + momentary)) & 0xFFFF) / -10.0f);
      // Uses the same scaling as momentary. Raw 0x0190 = 400 becomes -40.0.
      newdata.setShortTerm( ((aReadBuffer.getShort(index + shortTerm)) & 0xFFFF) / -10.0f);
      // Shifts first, then masks, then narrows the long result to int.
      newdata.setAudioFormat( (int) (((aReadBuffer.getShort(index + audioFormat)) >>> audioFormatShift )& audioFormatMask)  );

      // Keeps bits 1 to 5 of the byte, giving 0..31. For example, 0x3E >>> 1 = 0x1F, and & 0x1f
      // gives 31.
      newdata.setCurrentDialnorm( (short)(((aReadBuffer.get(index + currentDialnorm)) >>> 1) & 0x1f));
      
      // Only bit 0 of the byte is kept, so the stored value is 0 or 1.
      newdata.setCurrentDialnormValid( ( (byte)((aReadBuffer.get(index + currentDialnormValid)) & 0x01)));
      
      //Do any recalibration that is required.
      if ( !newdata.isRecalibrated() ) {
         // The flag is set before any lookup, so later map calls skip this block while it stays
         // set. Calibration values are therefore copied once, not on every read.
         newdata.setRecalibrated(true);
         PrimitiveCalibration calibration;
         calibration = getCalibration("ChannelLineupFront");
         // intValue drops any fractional part of the calibration value.
         newdata.setChannelLineupFront( calibration.getValue().intValue());
         calibration = getCalibration("ChannelLineupRear"); 
         newdata.setChannelLineupRear( calibration.getValue().intValue());
         calibration = getCalibration("target");
         newdata.setTarget( calibration.getValue().intValue());
         calibration = getCalibration("targetLowThreshold");
         newdata.setTargetLowThreshold( calibration.getValue().intValue());
         calibration = getCalibration("targetUpThreshold");
         newdata.setTargetUpThreshold( calibration.getValue().intValue());
         calibration = getCalibration("modeCal");
         newdata.setModeCal( calibration.getValue().intValue());
      }
      
   }
   
   
   
   
   
   /* (non-Javadoc)
    * Performing one time reset of data.
    */
   @Override
   public void reset(long timestamp) throws DataException {
      // The superclass reset runs first. The fields below then override whatever it left in the
      // shared data object.
      super.reset(timestamp);
      LoudnessMeasurementData newdata = (LoudnessMeasurementData) data;
      
      // Each property is optional. When it is null the field keeps its value from the superclass
      // reset.
      ProbingProperty loudnessProbeValidProperty = (ProbingProperty) getEntity().getProperty("loudnessProbeValid");
      if (loudnessProbeValidProperty!=null) {
         // An initial value of exactly 1 maps to true, and any other value maps to false.
         newdata.setLoudnessProbeValid( (loudnessProbeValidProperty.getInitial()==0x01));
      }
      
      ProbingProperty statusProperty = (ProbingProperty) getEntity().getProperty("status");
      if (statusProperty!=null) {
         newdata.setStatus( (byte)statusProperty.getInitial());
      }
      
      ProbingProperty momentaryProperty = (ProbingProperty) getEntity().getProperty("momentary");
      if (momentaryProperty!=null) {
         // The initial value is scaled like a buffer read, but without the 0xFFFF mask. An initial
         // value of 230 becomes -23.0.
         newdata.setMomentary( momentaryProperty.getInitial() / -10.0f);
      }
      
      ProbingProperty shortTermProperty = (ProbingProperty) getEntity().getProperty("shortTerm");
      if (shortTermProperty!=null) {
         newdata.setShortTerm( shortTermProperty.getInitial() / -10.0f);
      }
      
      ProbingProperty audioFormatProperty = (ProbingProperty) getEntity().getProperty("audioFormat");
      if (audioFormatProperty!=null) {
         newdata.setAudioFormat((int)audioFormatProperty.getInitial());
      }
      
      ProbingProperty currentDialnormProperty = (ProbingProperty) getEntity().getProperty("currentDialnorm");
      if (currentDialnormProperty!=null) {
         // The narrowing cast keeps the low 16 bits of the initial value.
         newdata.setCurrentDialnorm((short)currentDialnormProperty.getInitial());
      }
      
      ProbingProperty currentDialnormValidProperty = (ProbingProperty) getEntity().getProperty("currentDialnormValid");
      if (currentDialnormValidProperty!=null) {
         newdata.setCurrentDialnormValid((byte)currentDialnormValidProperty.getInitial());
      }
      
   }
   
   
   /**
    * Adds the property mapper only if its property is not one of the optimized properties.
    * @param aPropertyMapper
    */
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      // The check compares the model property id against the ids registered as optimized in the
      // constructor.
      if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
