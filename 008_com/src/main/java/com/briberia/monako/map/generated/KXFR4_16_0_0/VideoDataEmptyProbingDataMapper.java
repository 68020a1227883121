/*
 * Maps an entity that carries no decoded fields: map() only stamps the EmptyProbingData with the
 * sample time and never reads the buffer. reset() does nothing beyond the superclass reset.
 * addEntityPropertyMapper keeps the same optimized-property filter as the other mappers. This
 * class registers no optimized ids itself, so a mapper is dropped only if the superclass has
 * registered its id.
 */
package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper for EmptyProbingData entities.
 */
public final class VideoDataEmptyProbingDataMapper extends AbstractEntityMapper {

   private static Log log = LogFactory.getLog(VideoDataEmptyProbingDataMapper.class);

 private byte[] SourceIdText = new byte[15];

   public VideoDataEmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
      throws DataException
   {
      super(theOID,aEntity,aIndex,aValue);

      if (log.isDebugEnabled()) {
         log.debug(
            "At index " + aIndex + "; created mapper " + VideoDataEmptyProbingDataMapper.class.getName() + " with OID=" +theOID);
      }

   }


   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
   {
      // The cast requires the entity data given to the constructor to be an EmptyProbingData,
      // otherwise it throws ClassCastException.
      final EmptyProbingData newdata = (EmptyProbingData)data;

      newdata.setTimestamp(timestamp);


   }

   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      EmptyProbingData newdata = (EmptyProbingData)data;

   }

   // Optimized properties are read directly in map(), so no separate mapper is added for them.
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
      throws DataMapperException
   {
      if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
