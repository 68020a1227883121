/*
 * Maps a VideoCalibrationData entity that takes nothing from the buffer. map only stamps the read
 * time, and reset defers to the superclass. Per-property mappers are passed on to the superclass
 * unless their id is optimized.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper {

   private static Log log =
      LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

   /**
    * Unlike the other mappers here, this constructor registers no optimized properties.
    */
   public VideoDataVideoCalibrationDataMapper(String theOID, Entity aEntity,
      int aIndex, EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper "
            + VideoDataVideoCalibrationDataMapper.class.getName()
            + " with OID="
            + theOID);
      }
   }

   /**
    * Whatever the buffer holds at this index is ignored; only the timestamp changes.
    */
   protected void map(ByteBuffer aReadBuffer, long timestamp)
      throws DataException {
      VideoCalibrationData newdata = (VideoCalibrationData)data;
      newdata.setTimestamp(timestamp);
   }

   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      // The cast throws ClassCastException if data holds another type.
      VideoCalibrationData newdata = (VideoCalibrationData)data;
   }

   @Override
   public void addEntityPropertyMapper(
      EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      // A property mapper is forwarded only when isOptimizedProperty is false for its id.
      String id = aPropertyMapper.getModelProperty().getId();
      if (!isOptimizedProperty(id)) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
