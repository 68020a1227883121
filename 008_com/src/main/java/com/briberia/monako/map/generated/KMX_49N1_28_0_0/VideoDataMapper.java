/*
 * Maps the video entity itself. Apart from the inherited constructor and reset behaviour, map only
 * stamps the read timestamp onto the VideoData object. No fields are decoded here and no optimized
 * properties are registered, so every property mapper offered to addEntityPropertyMapper passes
 * the inherited optimized-property check before being added.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataMapper extends AbstractEntityMapper {
   //Class variables
   private static Log log = LogFactory.getLog(VideoDataMapper.class);

   /**
    * Explicit Constructor.
    * @param theOID
    */
   public VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
      }

      
   }

   @Override
   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      VideoData newdata = (VideoData) data;
      // Only the timestamp is written. Child entities and properties are mapped by their own
      // mappers.
      newdata.setTimestamp(timestamp);
      
   }
   
   
   
   
   
   /* (non-Javadoc)
    * Performing one time reset of data.
    */
   @Override
   public void reset(long timestamp) throws DataException {
      // Reset adds nothing beyond the superclass reset.
      super.reset(timestamp);
      VideoData newdata = (VideoData) data;
      
   }
   
   
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      // This class registers no optimized properties itself, so the outcome depends only on what
      // the superclass holds.
      if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
