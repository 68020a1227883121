/*
 * Decodes a WSTData entity. packetNumber, nbValidPacket and pageNumber come from bit fields in
 * bytes 2 and 3 after the mapper's index, and the bytes from index+4 on fill a 129-byte array that
 * goes to the data object. The wstHold and textPresenceTimeout calibration values are copied only
 * while the recalibrated flag is false. parse from AbstractWSTMapper then processes the filled
 * object. reset restores the three bit fields from their properties' initial values and clears the
 * byte data. The four registered properties are decoded here, so addEntityPropertyMapper skips
 * them.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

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

/**
 * This class implements a mapper for the WSTData entity.
 */
public final class VideoDataWSTDataMapper
      extends AbstractWSTMapper
{
   private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
   /**
    * The same array is filled on every map call and passed to setWstData; its length of 129 sets
    * how many bytes each read takes.
    */
   private byte[] wstData = new byte[129];

   public VideoDataWSTDataMapper(String theOID,
                                      Entity aEntity,
                                      int aIndex,
                                      EntityData aValue)
         throws DataException
   {
      super(theOID, aEntity, aIndex, aValue);

      if(log.isDebugEnabled())
      {
         log.debug("At index " + aIndex + "; " + "created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID);
      }

      //
      //Register optimized properties
      //

      addOptimizedProperty(aEntity.getProperty("packetNumber"));

      addOptimizedProperty(aEntity.getProperty("nbValidPacket"));

      addOptimizedProperty(aEntity.getProperty("pageNumber"));

      // wstData is registered as optimized even though map fills it with a bulk read rather than a
      // property lookup.
      addOptimizedProperty(aEntity.getProperty("wstData"));

   }

   protected void map(ByteBuffer aReadBuffer, long timestamp)
         throws DataException
   {
      WSTData newdata = (WSTData)data;
      // Byte index+3 holds packetNumber in its top five bits and nbValidPacket in its low three.
      // For example, 0xA6 gives packetNumber 20 and nbValidPacket 6. The >>> acts on the
      // sign-extended int, but the later & 31 or & 7 still limits each result to 0..31 or 0..7.
      newdata.setTimestamp(timestamp);

      //read offset 3, 1 bytes
      //bit mask: 248 with offset 3 should give the value
      //name:     packetNumber

      {
         //Uint8 Uint5 

         newdata.setPacketNumber((byte)((aReadBuffer.get(index + 3) >>> 3) & 31));
      }

      //read offset 3, 1 bytes
      //bit mask: 7 with offset 0 should give the value
      //name:     nbValidPacket

      {
         //Uint8 Uint3 

         newdata.setNbValidPacket((byte)((aReadBuffer.get(index + 3) >>> 0) & 7));
      }

      //read offset 2, 1 bytes
      //bit mask: 7 with offset 0 should give the value
      //name:     pageNumber

      {
         //Uint8 Uint3 

         newdata.setPageNumber((aReadBuffer.get(index + 2) >>> 0) & 7);
      }

      // The bulk get below is relative, so the position must be set first. Fewer than 129 bytes
      // remaining from index+4 throw BufferUnderflowException, and a successful get leaves the
      // position at index+133.
      aReadBuffer.position(index + 4);
      // This may not be the most optimal implementation for retrieving the binary
      aReadBuffer.get(wstData);
      // The position goes back to 0, not to its value before this read.
      aReadBuffer.position(0);
      newdata.setWstData(wstData);

      // Calibrations are copied only once per clearing of the flag, and the flag is set before the
      // lookups.
      if (!newdata.isRecalibrated()) {
         //Update the "dirty" flag
         newdata.setRecalibrated(true);

         PrimitiveCalibration calibration;

         //wstHold
         calibration = (PrimitiveCalibration)getCalibration("wstHold");
         newdata.setWstHold(calibration.getValue().intValue());

         //textPresenceTimeout
         calibration = (PrimitiveCalibration)getCalibration("textPresenceTimeout");
         newdata.setTextPresenceTimeout(calibration.getValue().intValue());
      }

      // parse runs last, so it sees this read's bit fields, bytes and calibrations.
      parse(newdata);
   }
   
   public void reset(long timestamp)
         throws DataException
   {
      super.reset(timestamp);
      WSTData newdata = (WSTData)data;
      // Each property is null-checked, so a model without it leaves the field as super.reset left
      // it. The initial value is cast but not masked the way map masks raw bytes.
      ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty("packetNumber");

      if(packetNumberProperty != null) {
         newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
      }

      ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty("nbValidPacket");

      if(nbValidPacketProperty != null) {
         newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
      }

      ProbingProperty pageNumberProperty = (ProbingProperty)getEntity().getProperty("pageNumber");

      if(pageNumberProperty != null) {
         newdata.setPageNumber((int)pageNumberProperty.getInitial());
      }

      // An empty array is set rather than the reused 129-byte buffer, so bytes from an earlier
      // read are not reported after reset.
      newdata.setWstData(new byte[0]);
   }
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
   throws DataMapperException
   {
      // The four optimized properties are decoded in map, so their separate mappers are not added.
      if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
