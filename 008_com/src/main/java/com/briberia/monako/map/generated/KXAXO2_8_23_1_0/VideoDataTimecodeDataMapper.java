/*
 * Decodes a timecode record from a byte buffer into a TimecodeData. Eight single bytes at offsets
 * 18 to 25 from the mapper's index become LTC0 to LTC7, and a six-bit video format code is
 * resolved through the entity's state table. The constructor registers the nine properties as
 * optimized, and map writes them straight from the buffer before calling parseDateAndTimecode.
 * reset restores each property from its probing property's initial value, and
 * addEntityPropertyMapper keeps separate mappers for those ids away from the superclass.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper {

   private static Log log =
      LogFactory.getLog(VideoDataTimecodeDataMapper.class);

   /**
    * Registers the nine properties that map fills itself, so addEntityPropertyMapper will turn
    * away per-property mappers for their ids.
    */
   public VideoDataTimecodeDataMapper(String theOID, Entity aEntity, int aIndex,
      EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper "
            + VideoDataTimecodeDataMapper.class.getName()
            + " with OID="
            + theOID);
      }
      addOptimizedProperty(aEntity.getProperty("LTC5"));
      addOptimizedProperty(aEntity.getProperty("LTC4"));
      addOptimizedProperty(aEntity.getProperty("LTC0"));
      addOptimizedProperty(aEntity.getProperty("videoFormat"));
      addOptimizedProperty(aEntity.getProperty("LTC7"));
      addOptimizedProperty(aEntity.getProperty("LTC2"));
      addOptimizedProperty(aEntity.getProperty("LTC6"));
      addOptimizedProperty(aEntity.getProperty("LTC1"));
      addOptimizedProperty(aEntity.getProperty("LTC3"));
   }

   /**
    * Every read is an absolute get at index plus a fixed offset, so the buffer position is neither
    * used nor moved; the record must reach index+25 or IndexOutOfBoundsException is thrown.
    */
   protected void map(ByteBuffer aReadBuffer, long timestamp)
      throws DataException {
      TimecodeData newdata = (TimecodeData)data;
      newdata.setTimestamp(timestamp);
      // LTC0 to LTC7 lie in consecutive bytes from index+18 to index+25 and are copied unchanged,
      // though not in offset order.
      newdata.setLTC5((byte) (aReadBuffer.get((index + 0x17)))); // 0x17: 23
      newdata.setLTC4((byte) (aReadBuffer.get((index + 0x16)))); // 0x16: 22
      newdata.setLTC0((byte) (aReadBuffer.get((index + 0x12)))); // 0x12: 18
      // Only the low six bits of the short at index+16 are kept, giving a state index from 0 to
      // 63; a short of 0x00C5 gives state 5, whose name selects the VideoFormats value stored.
      newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short) (aReadBuffer.getShort((index + 0x10)) & 0x3f)).getName()).getValue()); // 0x10: 16
      newdata.setLTC7((byte) (aReadBuffer.get((index + 0x19)))); // 0x19: 25
      newdata.setLTC2((byte) (aReadBuffer.get((index + 0x14)))); // 0x14: 20
      newdata.setLTC6((byte) (aReadBuffer.get((index + 0x18)))); // 0x18: 24
      newdata.setLTC1((byte) (aReadBuffer.get((index + 0x13)))); // 0x13: 19
      newdata.setLTC3((byte) (aReadBuffer.get((index + 0x15)))); // 0x15: 21
      // Runs last, once every field of this read has been stored.
      parseDateAndTimecode();
   }

   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      ProbingProperty p;
      TimecodeData newdata = (TimecodeData)data;
      p = (ProbingProperty)getEntity().getProperty("LTC5");
      if (p != null) {
         newdata.setLTC5((byte) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("LTC4");
      if (p != null) {
         newdata.setLTC4((byte) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("LTC0");
      if (p != null) {
         newdata.setLTC0((byte) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("videoFormat");
      if (p != null) {
         // The initial value is treated as a state index and resolved through the same lookup that
         // map uses.
         newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short) p.getInitial()).getName()).getValue());
      }
      p = (ProbingProperty)getEntity().getProperty("LTC7");
      if (p != null) {
         newdata.setLTC7((byte) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("LTC2");
      if (p != null) {
         newdata.setLTC2((byte) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("LTC6");
      if (p != null) {
         newdata.setLTC6((byte) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("LTC1");
      if (p != null) {
         newdata.setLTC1((byte) p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("LTC3");
      if (p != null) {
         newdata.setLTC3((byte) p.getInitial());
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
