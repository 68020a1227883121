/*
 * Decodes a WST packet from a byte buffer into a WSTData. It reads the packet and page numbers, a
 * count of valid packets and a 129-byte data block at fixed offsets from the mapper's index. A
 * calibration hold value is then stored, and parse is called last. reset restores the scalar
 * fields from their initial values and empties the data block.
 */
package com.briberia.monako.map.generated.KXAXO2_8_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataWSTDataMapper extends AbstractWSTMapper {

   private static Log log =
      LogFactory.getLog(VideoDataWSTDataMapper.class);

   /**
    * Refilled on every read; its length of 129 fixes how many bytes map copies.
    */
   private byte[] wstData = new byte[129];

   public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex,
      EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper "
            + VideoDataWSTDataMapper.class.getName()
            + " with OID="
            + theOID);
      }
      addOptimizedProperty(aEntity.getProperty("packetNumber"));
      addOptimizedProperty(aEntity.getProperty("wstData"));
      addOptimizedProperty(aEntity.getProperty("pageNumber"));
      addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
   }

   protected void map(ByteBuffer aReadBuffer, long timestamp)
      throws DataException {
      WSTData newdata = (WSTData)data;
      newdata.setTimestamp(timestamp);
      // packetNumber and nbValidPacket share the byte at index+3 as bits 3 to 7 and bits 0 to 2; a
      // byte of 0x2B gives packetNumber 5 and nbValidPacket 3.
      newdata.setPacketNumber((byte) ((aReadBuffer.get((index + 0x3)) >>> 3) & 0x1f)); // 0x3: 3
      // The block is read with a relative bulk get, so the position is set first; 129 bytes must
      // remain from index+4, or BufferUnderflowException is thrown.
      aReadBuffer.position(index + 0x4); // 0x4: 4
      aReadBuffer.get(wstData);
      // Puts the position back to 0 rather than leaving it just past the copied block.
      aReadBuffer.position(0);
      newdata.setWstData(wstData);
      // Low three bits of the byte at index+2, range 0 to 7.
      newdata.setPageNumber((aReadBuffer.get((index + 0x2)) & 0x7)); // 0x2: 2
      newdata.setNbValidPacket((byte) (aReadBuffer.get((index + 0x3)) & 0x7)); // 0x3: 3
      PrimitiveCalibration calibration;
      calibration = getCalibration("wstHold");
      newdata.setWstHold((int) (calibration.getValue().intValue()));
      parse(newdata);
   }

   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      ProbingProperty p;
      WSTData newdata = (WSTData)data;
      p = (ProbingProperty)getEntity().getProperty("packetNumber");
      if (p != null) {
         newdata.setPacketNumber((byte) p.getInitial());
      }
      // wstData is always set to an empty array, whatever properties the entity has.
      newdata.setWstData(new byte[0]);
      p = (ProbingProperty)getEntity().getProperty("pageNumber");
      if (p != null) {
         newdata.setPageNumber(p.getInitial());
      }
      p = (ProbingProperty)getEntity().getProperty("nbValidPacket");
      if (p != null) {
         newdata.setNbValidPacket((byte) p.getInitial());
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
