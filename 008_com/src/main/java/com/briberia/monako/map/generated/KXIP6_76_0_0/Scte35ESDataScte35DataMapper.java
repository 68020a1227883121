/*
 * Maps SCTE-35 fifo records into a Scte35Data entity, leaving record parsing and clearing to
 * AbstractScte35FifoMapper. map stamps the entity with the read timestamp and then passes the
 * buffer to clearOldData. mapFifo hands each record to parse. Status and text mappers in this
 * package read their fields from a Scte35Data parent, such as the DTMF break states, the splice
 * direction and the event id.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractScte35FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Scte35ESDataScte35DataMapper extends AbstractScte35FifoMapper
{
   /**
    *  variable declarations
    */
   private static Log log = LogFactory.getLog(Scte35ESDataScte35DataMapper.class);

   public Scte35ESDataScte35DataMapper(String theOID, 
                        Entity aEntity,
                        int aIndex,
                        EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if(log.isDebugEnabled()) {
         log.debug("At index " + aIndex +
            "; created mapper " + Scte35ESDataScte35DataMapper.class.getName() +
            " with OID=" + theOID);
      }
   }

   /**
    *  map data
    */
   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      Scte35Data newdata =  (Scte35Data)data;
      // The timestamp is set before clearOldData runs on the buffer.
      newdata.setTimestamp(timestamp);
      // Clearing is done by AbstractScte35FifoMapper, and this class reads no fields of its own
      // here.
      clearOldData(aReadBuffer);
   }

   /**
    * Parses a fifo entry.
    */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      Scte35Data newdata =  (Scte35Data)data;

      // The whole record goes to parse. Unlike the bitrate mapper, no fixed offsets or byte order
      // are set here.
      parse(aReadBuffer);
   }

   @Override
   public void reset(long timestamp) throws DataException {
      // Reset is left entirely to the superclass, and no model initial values are applied here.
      super.reset(timestamp);
      Scte35Data newdata =  (Scte35Data)data;
   }

   /**
    * Add datamapper to list of attached data mappers, unless its property is optimized
    * @param aPropertyMapper datamapper to attache
    * @raise DataMapperException, if a data mapper is already attached with the same OID
    */
   @Override
   public void addEntityPropertyMapper (EntityPropertyMapper aPropertyMapper) 
   																					throws DataMapperException {
   	// Only mappers whose property id is not optimized reach the superclass. Others are ignored
   	// without error.
   	if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
   	{
   		super.addEntityPropertyMapper(aPropertyMapper);
   	}
   }

}
