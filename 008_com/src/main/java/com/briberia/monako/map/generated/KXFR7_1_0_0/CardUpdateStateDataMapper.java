/*
 * Decodes the CardUpdateStateData entity. map reads two whole 16-bit status values at the mapper's
 * index and index+2 and stores them with the timestamp. reset restores each value from its
 * property's initial value when that property exists. Both properties are registered as optimized
 * in the constructor, so addEntityPropertyMapper keeps them from also getting generic property
 * mappers.
 */
package com.briberia.monako.map.generated.KXFR7_1_0_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements a mapper for the CardUpdateStateData entity.
 */
public final class CardUpdateStateDataMapper
      extends AbstractEntityMapper
{
   /**
    * Shared by all instances of this mapper.
    */
   private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

   public CardUpdateStateDataMapper(String theOID,
                                      Entity aEntity,
                                      int aIndex,
                                      EntityData aValue)
         throws DataException
   {
      super(theOID, aEntity, aIndex, aValue);

      if(log.isDebugEnabled())
      {
         log.debug("At index " + aIndex + "; " + "created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
      }

      //
      //Register optimized properties
      //

      addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));

      // Registering both fields here is what makes addEntityPropertyMapper skip their mappers
      // later.
      addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));

   }

   protected void map(ByteBuffer aReadBuffer, long timestamp)
         throws DataException
   {
      CardUpdateStateData newdata = (CardUpdateStateData)data;
      // Both reads use absolute getShort, so the buffer position is untouched. No unsigned
      // widening is done, so a raw 0xFFFF is stored as short -1, and a raw 0x8000 as -32768.
      newdata.setTimestamp(timestamp);

      //read offset 0, 2 bytes
      //bit mask: 65535 with offset 0 should give the value
      //name:     firstUpdateStatus

      {
         //Uint16 Uint16 

         newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index + 0));
      }

      //read offset 2, 2 bytes
      //bit mask: 65535 with offset 0 should give the value
      //name:     secondUpdateStatus

      {
         //Uint16 Uint16 

         newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index + 2));
      }

   }

   public void reset(long timestamp)
         throws DataException
   {
      super.reset(timestamp);
      CardUpdateStateData newdata = (CardUpdateStateData)data;
      // If the entity has no firstUpdateStatus property, the field keeps whatever super.reset set.
      ProbingProperty firstUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("firstUpdateStatus");

      if(firstUpdateStatusProperty != null) {
         // The initial value is narrowed to short, matching the 16-bit width that map stores.
         newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
      }

      ProbingProperty secondUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("secondUpdateStatus");

      // Handled the same way as firstUpdateStatus, so each field is restored on its own.
      if(secondUpdateStatusProperty != null) {
         newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
      }

   }
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
   throws DataMapperException
   {
      // Optimized properties are decoded in map, so only other property mappers are passed to the
      // superclass.
      if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
