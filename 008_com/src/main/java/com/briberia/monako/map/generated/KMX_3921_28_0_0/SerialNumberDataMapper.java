/*
 * Decodes a serial number made of four 16-bit parts straight from a shared read buffer into a
 * SerialNumberData entity, and restores each part to its model's initial value on reset. The
 * constructor registers the four part properties as optimized, so addEntityPropertyMapper drops
 * any per-property mapper for them and map() writes all four itself. map() reads at fixed offsets
 * from this mapper's index, while reset() first lets the base class reset and then applies each
 * part's initial value.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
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
 * Generated code mapping a byte buffer to data
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

   /**
    * One logger is shared by every instance; here it is used only for the debug trace written on
    * construction.
    */
   private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

   public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);

      // The guard skips building the message string when debug logging is off.
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
      }

      // add to optimized properties
      addOptimizedProperty(aEntity.getProperty("part1"));
      // These registrations must happen in the constructor, before any property mappers are
      // offered to addEntityPropertyMapper, or those mappers would not be filtered out.
      addOptimizedProperty(aEntity.getProperty("part2"));
      addOptimizedProperty(aEntity.getProperty("part3"));
      addOptimizedProperty(aEntity.getProperty("part4"));
   }

   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      // The inherited data field must hold a SerialNumberData, or this cast throws
      // ClassCastException.
      SerialNumberData newdata = (SerialNumberData) data;
      newdata.setTimestamp(timestamp);
      // Absolute getShort calls leave the buffer position untouched and follow the buffer's byte
      // order; offsets 0, 2, 4 and 6 cover eight bytes, so index 10 reads bytes 10 to 17, and a
      // buffer shorter than index + 8 throws IndexOutOfBoundsException.
      newdata.setPart1((short)aReadBuffer.getShort(index + 0));
      newdata.setPart2((short)aReadBuffer.getShort(index + 2));
      newdata.setPart3((short)aReadBuffer.getShort(index + 4));
      newdata.setPart4((short)aReadBuffer.getShort(index + 6));
   }

   @Override
   public void reset(long timestamp) throws DataException {
      // The base reset runs first so that the parts set below are not overwritten by it.
      super.reset(timestamp);
      SerialNumberData newdata  = (SerialNumberData)data;

      // A null property means the model lacks that part, which then keeps its current value; a
      // property that is not a ProbingProperty makes the cast throw, and the initial value is cast
      // to short, so if getInitial returns a wider type its out-of-range values wrap.
      ProbingProperty part1Property =  (ProbingProperty)getEntity().getProperty("part1");
      if (part1Property != null) {
         newdata.setPart1((short)part1Property.getInitial());
      }
      ProbingProperty part2Property =  (ProbingProperty)getEntity().getProperty("part2");
      if (part2Property != null) {
         newdata.setPart2((short)part2Property.getInitial());
      }
      ProbingProperty part3Property =  (ProbingProperty)getEntity().getProperty("part3");
      if (part3Property != null) {
         newdata.setPart3((short)part3Property.getInitial());
      }
      ProbingProperty part4Property =  (ProbingProperty)getEntity().getProperty("part4");
      if (part4Property != null) {
         newdata.setPart4((short)part4Property.getInitial());
      }
   }

   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      // optimized properties are read directly in map(), so they get no property mapper
      if (!isOptimizedProperty( aPropertyMapper.getModelProperty().getId())) {
         // Only non-optimized properties reach the base class, so part1 to part4 are never written
         // twice per read.
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
