/*
 * Mapper for an entity with no decoded fields. map only stamps the data with the read time and
 * reads nothing from the buffer, and reset only calls the superclass. No optimized property is
 * registered here, so addEntityPropertyMapper passes a mapper on unless isOptimizedProperty
 * reports it.
 */
package com.briberia.monako.map.generated.KXFR7_1_0_0;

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
 * This class implements a mapper for the EmptyProbingData entity.
 */
public final class EmptyProbingDataMapper
      extends AbstractEntityMapper
{
   /**
    * Shared by all instances of this mapper.
    */
   private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

   public EmptyProbingDataMapper(String theOID,
                                      Entity aEntity,
                                      int aIndex,
                                      EntityData aValue)
         throws DataException
   {
      super(theOID, aEntity, aIndex, aValue);

      if(log.isDebugEnabled())
      {
         log.debug("At index " + aIndex + "; " + "created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
      }

   }

   protected void map(ByteBuffer aReadBuffer, long timestamp)
         throws DataException
   {
      EmptyProbingData newdata = (EmptyProbingData)data;
      // The timestamp is the only change a read makes to this entity.
      newdata.setTimestamp(timestamp);

   }

   public void reset(long timestamp)
         throws DataException
   {
      super.reset(timestamp);
      // No fields are restored here; reset does only what super.reset does.
      EmptyProbingData newdata = (EmptyProbingData)data;
   }
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
   throws DataMapperException
   {
      // With nothing registered in this class, the outcome depends only on what
      // isOptimizedProperty reports.
      if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
