/*
 * Decodes a single video format value from the short at the mapper's index. map keeps the low six
 * bits, uses them as a state index on the format property and stores the matching VideoFormats
 * value. reset applies the property's initial value through the same lookup.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {

   private static Log log =
      LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

   public VideoDataVideoFormatDataMapper(String theOID, Entity aEntity,
      int aIndex, EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper "
            + VideoDataVideoFormatDataMapper.class.getName()
            + " with OID="
            + theOID);
      }
      // Marking format as optimized keeps a separate mapper for it from being added, as map writes
      // it directly.
      addOptimizedProperty(aEntity.getProperty("format"));
   }

   protected void map(ByteBuffer aReadBuffer, long timestamp)
      throws DataException {
      VideoFormatData newdata = (VideoFormatData)data;
      newdata.setTimestamp(timestamp);
      // A short of 0x0107 masked with 0x3f gives state 7; that state's name, not its number,
      // selects the VideoFormats constant.
      newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) (aReadBuffer.getShort((index + 0x0)) & 0x3f)).getName()).getValue()); // 0x0: 0
   }

   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      ProbingProperty p;
      VideoFormatData newdata = (VideoFormatData)data;
      p = (ProbingProperty)getEntity().getProperty("format");
      // If the entity has no format property, the field keeps the value left by super.reset.
      if (p != null) {
         newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short) p.getInitial()).getName()).getValue());
      }
   }

   @Override
   public void addEntityPropertyMapper(
      EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      String id = aPropertyMapper.getModelProperty().getId();
      if (!isOptimizedProperty(id)) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
