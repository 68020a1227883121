/*
 * Maps fifo records into a BitrateData entity. mapFifo reads a packet count and a time value from
 * fixed offsets in each record, then asks the data object to recompute its bitrate; map only
 * stamps the entity with the read timestamp. The constructor marks bitratePackets and bitrateTime
 * as optimized, so addEntityPropertyMapper drops per-property mappers for them and this class
 * fills both values directly. reset restores both values from the model's initial values.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Scte35ESDataBitrateDataMapper extends AbstractEntityMapper
{
   /**
    *  variable declarations
    */
   private static Log log = LogFactory.getLog(Scte35ESDataBitrateDataMapper.class);

   public Scte35ESDataBitrateDataMapper(String theOID, 
                        Entity aEntity,
                        int aIndex,
                        EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if(log.isDebugEnabled()) {
         log.debug("At index " + aIndex +
            "; created mapper " + Scte35ESDataBitrateDataMapper.class.getName() +
            " with OID=" + theOID);
      }
      // These two ids are registered as optimized before any property mapper can be attached, so
      // addEntityPropertyMapper will skip mappers for them.
      addOptimizedProperty(aEntity.getProperty("bitratePackets"));
      addOptimizedProperty(aEntity.getProperty("bitrateTime"));
   }

   /**
    *  map data
    *
    */
   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      BitrateData newdata =  (BitrateData)data;
      newdata.setTimestamp(timestamp);
   }

   /**
    * Reads the packet count (24 bits at offset 1) and the time (at offset 5), little endian.
    */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      BitrateData newdata =  (BitrateData)data;
      // order() changes the shared buffer itself, so any later reader of this buffer also sees
      // little-endian order.
      aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);

      // getInt(1) reads bytes 1 to 4 without moving the position, and the mask keeps bytes 1 to 3.
      // For example, bytes 10 27 00 FF give 0xFF002710, which the mask turns into 0x002710 =
      // 10000.
      newdata.setBitratePackets(aReadBuffer.getInt(1) & 0x00ffffff);
      // Reads bytes 5 to 12, so the record must hold at least 13 bytes or the read throws
      // IndexOutOfBoundsException.
      newdata.setBitrateTime(aReadBuffer.getLong(5));
      // Runs after both setters so the bitrate is derived from a count and a time taken from the
      // same record.
      newdata.adjustBitrate();
   }

   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      BitrateData newdata =  (BitrateData)data;
     // getProperty may return null, and the null checks keep the current value in that case.
     ProbingProperty bitratePacketsProperty =  (ProbingProperty) this.getEntity().getProperty("bitratePackets");
     if (bitratePacketsProperty != null) {
         newdata.setBitratePackets(bitratePacketsProperty.getInitial());
      }
     ProbingProperty bitrateTimeProperty =  (ProbingProperty) this.getEntity().getProperty("bitrateTime");
     if (bitrateTimeProperty != null) {
         newdata.setBitrateTime(bitrateTimeProperty.getInitial());
      }
   }

   /**
    * Add datamapper to list of attached data mappers, unless its property is optimized
    * @param aPropertyMapper datamapper to attache
    * @raise DataMapperException, if a data mapper is already attached with the same OID
    */
   @Override
   public void addEntityPropertyMapper (EntityPropertyMapper aPropertyMapper) 
   																					throws DataMapperException {
   	// A mapper for an optimized property is simply not attached, so it raises no
   	// DataMapperException here.
   	if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
   	{
   		super.addEntityPropertyMapper(aPropertyMapper);
   	}
   }

}
