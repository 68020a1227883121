package com.briberia.monako.map.generated.KXFR7_1_0_0;

import com.briberia.monako.data.entity.EDIDData;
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
 * This class implements a mapper for the EDIDData entity.
 */
public final class EDIDDataMapper
      extends AbstractEntityMapper
{
   private static Log log = LogFactory.getLog(EDIDDataMapper.class);

   /**
    * All eleven timing fields are registered as optimized: map decodes them inline and
    * addEntityPropertyMapper drops their generic mappers.
    */
   public EDIDDataMapper(String theOID,
                                      Entity aEntity,
                                      int aIndex,
                                      EntityData aValue)
         throws DataException
   {
      super(theOID, aEntity, aIndex, aValue);

      if(log.isDebugEnabled())
      {
         log.debug("At index " + aIndex + "; " + "created mapper " + EDIDDataMapper.class.getName() + " with OID=" + theOID);
      }

      //
      //Register optimized properties
      //

      addOptimizedProperty(aEntity.getProperty("pixelClock"));

      addOptimizedProperty(aEntity.getProperty("hActive"));

      addOptimizedProperty(aEntity.getProperty("hBlanking"));

      addOptimizedProperty(aEntity.getProperty("vActive"));

      addOptimizedProperty(aEntity.getProperty("vBlanking"));

      addOptimizedProperty(aEntity.getProperty("hSyncOffset"));

      addOptimizedProperty(aEntity.getProperty("hSyncWidth"));

      addOptimizedProperty(aEntity.getProperty("vSyncOffset"));

      addOptimizedProperty(aEntity.getProperty("vSyncWidth"));

      addOptimizedProperty(aEntity.getProperty("syncPolarity"));

      addOptimizedProperty(aEntity.getProperty("interlaced"));

   }

   /**
    * Decodes timing fields from bytes 4 to 21 past index. Multi-byte reads follow the buffer's
    * byte order; the byte positions named in reset assume big-endian, the ByteBuffer default.
    * Reset repeats the same formulas.
    */
   protected void map(ByteBuffer aReadBuffer, long timestamp)
         throws DataException
   {
      // Each int is widened to long before the 0xFF000000 mask; the long mask drops the
      // sign-extension bits, so each >>> 24 yields 0..255.
      EDIDData newdata = (EDIDData)data;
      newdata.setTimestamp(timestamp);

      //this might be evaluated by a formula?
      //read offset 4, 2 bytes
      //bit mask: 65535 with offset 0 should give the value
      //name:     pixelClock

      {
         //Uint16 Uint32 

         newdata.setPixelClock((int)(10000 * (((aReadBuffer.getShort(index + 4) & 65280) >>> 8) | ((aReadBuffer.getShort(index + 4) & 255) << 8))));
      }

      //this might be evaluated by a formula?
      //read offset 6, 4 bytes
      //bit mask: 4294967295 with offset 0 should give the value
      //name:     hActive

      {
         //Uint32 Uint12 

         newdata.setHActive((int)(((aReadBuffer.getInt(index + 6) & 4278190080L) >>> 24) | ((aReadBuffer.getInt(index + 6) & 61440) >>> 4)));
      }

      //this might be evaluated by a formula?
      //read offset 7, 4 bytes
      //bit mask: 4294967295 with offset 0 should give the value
      //name:     hBlanking

      {
         //Uint32 Uint12 

         newdata.setHBlanking((int)(((aReadBuffer.getInt(index + 7) & 4278190080L) >>> 24) | ((aReadBuffer.getInt(index + 7) & 983040) >>> 8)));
      }

      //this might be evaluated by a formula?
      //read offset 9, 4 bytes
      //bit mask: 4294967295 with offset 0 should give the value
      //name:     vActive

      {
         //Uint32 Uint12 

         newdata.setVActive((int)(((aReadBuffer.getInt(index + 9) & 4278190080L) >>> 24) | ((aReadBuffer.getInt(index + 9) & 61440) >>> 4)));
      }

      //this might be evaluated by a formula?
      //read offset 10, 4 bytes
      //bit mask: 4294967295 with offset 0 should give the value
      //name:     vBlanking

      {
         //Uint32 Uint12 

         newdata.setVBlanking((int)(((aReadBuffer.getInt(index + 10) & 4278190080L) >>> 24) | ((aReadBuffer.getInt(index + 10) & 983040) >>> 8)));
      }

      //this might be evaluated by a formula?
      //read offset 12, 4 bytes
      //bit mask: 4294967295 with offset 0 should give the value
      //name:     hSyncOffset

      {
         //Uint32 Uint10 

         newdata.setHSyncOffset((int)(((aReadBuffer.getInt(index + 12) & 4278190080L) >>> 24) | ((aReadBuffer.getInt(index + 12) & 192) << 2)));
      }

      //this might be evaluated by a formula?
      //read offset 13, 4 bytes
      //bit mask: 4294967295 with offset 0 should give the value
      //name:     hSyncWidth

      {
         //Uint32 Uint10 

         newdata.setHSyncWidth((int)(((aReadBuffer.getInt(index + 13) & 4278190080L) >>> 24) | ((aReadBuffer.getInt(index + 13) & 12288) >>> 4)));
      }

      //this might be evaluated by a formula?
      //read offset 14, 4 bytes
      //bit mask: 4026531840 with offset 28 should give the value
      //name:     vSyncOffset

      {
         //Uint32 Uint6 

         newdata.setVSyncOffset((int)(((aReadBuffer.getInt(index + 14) & 4026531840L) >>> 28) | ((aReadBuffer.getInt(index + 14) & 786432) >>> 14)));
      }

      //this might be evaluated by a formula?
      //read offset 14, 4 bytes
      //bit mask: 251658240 with offset 24 should give the value
      //name:     vSyncWidth

      {
         //Uint32 Uint6 

         newdata.setVSyncWidth((int)(((aReadBuffer.getInt(index + 14) & 251658240L) >>> 24) | ((aReadBuffer.getInt(index + 14) & 196608) >>> 12)));
      }

      //read offset 21, 1 bytes
      //bit mask: 6 with offset 1 should give the value
      //name:     syncPolarity

      {
         //Uint8 Uint2 

         newdata.setSyncPolarity((aReadBuffer.get(index + 21) & 6) >>> 1);
      }

      //read offset 21, 1 bytes
      //bit mask: 128 with offset 7 should give the value
      //name:     interlaced

      {
         //Boolean use 0 or 1
      
         newdata.setInterlaced((aReadBuffer.get(index + 21) & 128) == 128);}

   }

   /**
    * Each field with a probing property is set from its initial value, treated as the raw word map
    * would read at that field's offset and decoded by the same formula. Fields without a property
    * keep what super.reset left.
    */
   public void reset(long timestamp)
         throws DataException
   {
      super.reset(timestamp);
      EDIDData newdata = (EDIDData)data;
      ProbingProperty pixelClockProperty = (ProbingProperty)getEntity().getProperty("pixelClock");

      if(pixelClockProperty != null) {
         // The two bytes are swapped, then scaled by 10000. Example: bytes 0x02, 0x3A read as
         // 0x023A, swap to 0x3A02 = 14850, giving 148,500,000. The largest result, 65535 × 10000,
         // still fits in an int.
         newdata.setPixelClock((int)(10000 * (((pixelClockProperty.getInitial() & 65280) >>> 8) | ((pixelClockProperty.getInitial() & 255) << 8))));
      }

      ProbingProperty hActiveProperty = (ProbingProperty)getEntity().getProperty("hActive");

      if(hActiveProperty != null) {
         // hActive is byte 6 plus the high nibble of byte 8 as bits 8-11, so 0..4095. Example:
         // byte 6 = 0x80 and byte 8 = 0x70 give 0x780 = 1920.
         newdata.setHActive((int)(((hActiveProperty.getInitial() & 4278190080L) >>> 24) | ((hActiveProperty.getInitial() & 61440) >>> 4)));
      }

      ProbingProperty hBlankingProperty = (ProbingProperty)getEntity().getProperty("hBlanking");

      if(hBlankingProperty != null) {
         // hBlanking is byte 7 plus the low nibble of byte 8 as bits 8-11, so 0..4095; it shares
         // byte 8 with hActive.
         newdata.setHBlanking((int)(((hBlankingProperty.getInitial() & 4278190080L) >>> 24) | ((hBlankingProperty.getInitial() & 983040) >>> 8)));
      }

      ProbingProperty vActiveProperty = (ProbingProperty)getEntity().getProperty("vActive");

      if(vActiveProperty != null) {
         // vActive is byte 9 plus the high nibble of byte 11 as bits 8-11.
         newdata.setVActive((int)(((vActiveProperty.getInitial() & 4278190080L) >>> 24) | ((vActiveProperty.getInitial() & 61440) >>> 4)));
      }

      ProbingProperty vBlankingProperty = (ProbingProperty)getEntity().getProperty("vBlanking");

      if(vBlankingProperty != null) {
         // vBlanking is byte 10 plus the low nibble of byte 11, the same shared-byte layout as
         // hBlanking.
         newdata.setVBlanking((int)(((vBlankingProperty.getInitial() & 4278190080L) >>> 24) | ((vBlankingProperty.getInitial() & 983040) >>> 8)));
      }

      ProbingProperty hSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("hSyncOffset");

      if(hSyncOffsetProperty != null) {
         newdata.setHSyncOffset((int)(((hSyncOffsetProperty.getInitial() & 4278190080L) >>> 24) | ((hSyncOffsetProperty.getInitial() & 192) << 2)));
      }

      ProbingProperty hSyncWidthProperty = (ProbingProperty)getEntity().getProperty("hSyncWidth");

      if(hSyncWidthProperty != null) {
         newdata.setHSyncWidth((int)(((hSyncWidthProperty.getInitial() & 4278190080L) >>> 24) | ((hSyncWidthProperty.getInitial() & 12288) >>> 4)));
      }

      ProbingProperty vSyncOffsetProperty = (ProbingProperty)getEntity().getProperty("vSyncOffset");

      if(vSyncOffsetProperty != null) {
         newdata.setVSyncOffset((int)(((vSyncOffsetProperty.getInitial() & 4026531840L) >>> 28) | ((vSyncOffsetProperty.getInitial() & 786432) >>> 14)));
      }

      ProbingProperty vSyncWidthProperty = (ProbingProperty)getEntity().getProperty("vSyncWidth");

      if(vSyncWidthProperty != null) {
         newdata.setVSyncWidth((int)(((vSyncWidthProperty.getInitial() & 251658240L) >>> 24) | ((vSyncWidthProperty.getInitial() & 196608) >>> 12)));
      }

      ProbingProperty syncPolarityProperty = (ProbingProperty)getEntity().getProperty("syncPolarity");

      if(syncPolarityProperty != null) {
         // syncPolarity is bits 1-2 of byte 21, giving 0..3.
         newdata.setSyncPolarity((int)(syncPolarityProperty.getInitial() & 6) >>> 1);
      }

      ProbingProperty interlacedProperty = (ProbingProperty)getEntity().getProperty("interlaced");

      if(interlacedProperty != null) {
         // interlaced is bit 7 of byte 21. In map the byte is sign-extended, but & 128 still
         // leaves exactly 128 when the bit is set, so the comparison holds.
         newdata.setInterlaced((interlacedProperty.getInitial() & 128) == 128);
      }

   }
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
   throws DataMapperException
   {
      if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
