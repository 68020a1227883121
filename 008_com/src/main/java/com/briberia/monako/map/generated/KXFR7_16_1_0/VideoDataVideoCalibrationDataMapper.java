/*
 * Maps the VideoCalibrationData entity without reading the byte buffer at all. map stamps the
 * inherited data object with the read time. While that object's recalibrated flag is false, map
 * also copies the detailEnhancer and dynamicRange calibration values into it and sets the flag.
 * reset only calls the superclass. No optimized property is registered here, so
 * addEntityPropertyMapper hands mappers on unless isOptimizedProperty reports them.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements a mapper for the VideoCalibrationData entity.
 */
public final class VideoDataVideoCalibrationDataMapper
      extends AbstractEntityMapper
{
   /**
    * Shared by all instances; the isDebugEnabled check below keeps the message string from being
    * built when debug logging is off.
    */
   private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

   public VideoDataVideoCalibrationDataMapper(String theOID,
                                      Entity aEntity,
                                      int aIndex,
                                      EntityData aValue)
         throws DataException
   {
      super(theOID, aEntity, aIndex, aValue);

      if(log.isDebugEnabled())
      {
         log.debug("At index " + aIndex + "; " + "created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
      }

   }

   protected void map(ByteBuffer aReadBuffer, long timestamp)
         throws DataException
   {
      // The cast assumes the inherited data field holds a VideoCalibrationData; any other type
      // throws ClassCastException here.
      VideoCalibrationData newdata = (VideoCalibrationData)data;
      newdata.setTimestamp(timestamp);

      //Ensure that we only recalibrate each time calibration actually happens
      if (!newdata.isRecalibrated()) {
         //Update the "dirty" flag
         newdata.setRecalibrated(true);

         // The flag is set before any getCalibration call, so if a lookup throws, the flag stays
         // true and later reads skip this block.
         PrimitiveCalibration calibration;

         //detailEnhancer
         calibration = (PrimitiveCalibration)getCalibration("detailEnhancer");
         // intValue() narrows the calibration value; a non-integer Number such as a Double 2.7
         // becomes 2.
         newdata.setDetailEnhancer(calibration.getValue().intValue());

         //dynamicRange
         calibration = (PrimitiveCalibration)getCalibration("dynamicRange");
         newdata.setDynamicRange(calibration.getValue().intValue());
      }

   }

   public void reset(long timestamp)
         throws DataException
   {
      super.reset(timestamp);
      // Nothing beyond super.reset happens here, so detailEnhancer and dynamicRange keep whatever
      // values super.reset leaves.
      VideoCalibrationData newdata = (VideoCalibrationData)data;
   }
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
   throws DataMapperException
   {
      // Mappers for optimized properties are dropped because such properties are decoded directly
      // in map, not by separate property mappers.
      if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
