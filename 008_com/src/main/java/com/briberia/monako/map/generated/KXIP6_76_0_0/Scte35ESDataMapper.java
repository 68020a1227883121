/*
 * Maps the top-level Scte35ESData entity. It reads nothing from the buffer and only stamps the
 * entity with the timestamp passed to map. Construction, reset and mapper attachment are handled
 * by AbstractEntityMapper. The only extra rule is that addEntityPropertyMapper forwards a property
 * mapper only when its property id is not optimized. This class registers no optimized properties
 * of its own.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Scte35ESDataMapper extends AbstractEntityMapper
{
   /**
    *  variable declarations
    */
   private static Log log = LogFactory.getLog(Scte35ESDataMapper.class);

   public Scte35ESDataMapper(String theOID, 
                        Entity aEntity,
                        int aIndex,
                        EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if(log.isDebugEnabled()) {
         log.debug("At index " + aIndex +
            "; created mapper " + Scte35ESDataMapper.class.getName() +
            " with OID=" + theOID);
      }
   }

   /**
    *  map data
    */
   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      Scte35ESData newdata =  (Scte35ESData)data;
      // aReadBuffer is not read, so the buffer position is left unchanged.
      newdata.setTimestamp(timestamp);
   }
   @Override
   public void reset(long timestamp) throws DataException {
      // All reset work is done by AbstractEntityMapper, and no property is restored to an initial
      // value here.
      super.reset(timestamp);
      Scte35ESData newdata =  (Scte35ESData)data;
   }

   /**
    * Add datamapper to list of attached data mappers, unless its property is optimized
    * @param aPropertyMapper datamapper to attache
    * @raise DataMapperException, if a data mapper is already attached with the same OID
    */
   @Override
   public void addEntityPropertyMapper (EntityPropertyMapper aPropertyMapper) 
   																					throws DataMapperException {
   	// Mappers for optimized property ids are dropped rather than attached, so no duplicate-OID
   	// check is made for them.
   	if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
   	{
   		super.addEntityPropertyMapper(aPropertyMapper);
   	}
   }

}
