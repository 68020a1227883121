/*
 * Decodes the VideoFormatData entity from a read buffer. The constructor registers format as an
 * optimized property. map takes the low 6 bits of the 16-bit value at the mapper's index, uses
 * them to pick a state of that property, and turns the state's name into a VideoFormats enum
 * value. reset sets the same field from the property's initial value through the same lookup.
 * Because format is optimized, addEntityPropertyMapper keeps a generic mapper from handling it as
 * well.
 */
package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class implements a mapper for the VideoFormatData entity.
 */
public final class VideoDataVideoFormatDataMapper
      extends AbstractEntityMapper
{
   /**
    * Shared by all instances of this mapper.
    */
   private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

   public VideoDataVideoFormatDataMapper(String theOID,
                                      Entity aEntity,
                                      int aIndex,
                                      EntityData aValue)
         throws DataException
   {
      super(theOID, aEntity, aIndex, aValue);

      if(log.isDebugEnabled())
      {
         log.debug("At index " + aIndex + "; " + "created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
      }

      //
      //Register optimized properties
      //

      addOptimizedProperty(aEntity.getProperty("format"));

   }

   protected void map(ByteBuffer aReadBuffer, long timestamp)
         throws DataException
   {
      VideoFormatData newdata = (VideoFormatData)data;
      newdata.setTimestamp(timestamp);

      //read offset 0, 2 bytes
      //bit mask: 63 with offset 0 should give the value
      //name:     format

      {
         // getShort is absolute, so the position does not move, and it uses the buffer's byte
         // order. The mask & 63 keeps bits 0 to 5; for example, raw 0x01C5 (453) gives state key
         // 5. That state's name is looked up in VideoFormats.
         newdata.setFormat(VideoFormats.getEnum((String)getOptimizedProperty("format").getStateProperty((short)(aReadBuffer.getShort(index + 0) & 63)).getName()).getValue());
      }

   }

   public void reset(long timestamp)
         throws DataException
   {
      super.reset(timestamp);
      VideoFormatData newdata = (VideoFormatData)data;
      // The initial value is used directly as the state key, without the 6-bit mask that map
      // applies.
      ProbingProperty formatProperty = (ProbingProperty)getEntity().getProperty("format");

      // If the entity has no format property, the field keeps whatever super.reset left.
      if(formatProperty != null) {
         newdata.setFormat(VideoFormats.getEnum(
               (String)getOptimizedProperty("format").getStateProperty(
                     (short)formatProperty.getInitial()).getName()).getValue());
      }
   }
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
   throws DataMapperException
   {
      // format is decoded in map, so a separate property mapper for it is not added.
      if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
