/*
 * Maps a bitrate record onto BitrateData. The constructor marks bitratePackets and bitrateTime as
 * optimized, and addEntityPropertyMapper refuses per-property mappers for those ids. As a result
 * the two fields are set by mapFifo, which decodes them from fixed buffer offsets and then calls
 * adjustBitrate. map only refreshes the timestamp, and reset restores both fields to their model
 * initial values after the inherited reset.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

/**
 * <p><b>GENERATED FILE</b></p>
 * <p>Mapper to map the content of the buffer to the model
 * defined by the corresponding {@link BitrateData} object.</p>
 **/
public final class VideoDataBitrateDataMapper extends AbstractEntityMapper {

     private static Log log = LogFactory.getLog(VideoDataBitrateDataMapper.class);

     public VideoDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
          super(theOID, aEntity, aIndex, aValue);
          if(log.isDebugEnabled()) {
               log.debug("At index " + aIndex + "; created mapper " + VideoDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
          }
          //Optimized properties are handled outside of this object.
          addOptimizedProperty(aEntity.getProperty("bitratePackets"));
          addOptimizedProperty(aEntity.getProperty("bitrateTime"));
     }

     @Override
     protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
          BitrateData newdata = (BitrateData)data;
          newdata.setTimestamp(timestamp);
     }

     /**
      * Reads absolute offsets counted from the start of the buffer, not from index, so the buffer
      * position is left unchanged; the limit must be at least 13 bytes or getLong throws
      * IndexOutOfBoundsException.
      */
     protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException{

          BitrateData newdata = (BitrateData)data;                            
          // Switches the buffer to little-endian, and the order stays set for any later reader of
          // the same buffer. getInt(1) spans bytes 1 to 4, and the mask drops byte 4: bytes 10 27
          // 00 FF give 0xFF002710, which masks to 0x2710, a count of 10000.
          aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);

          // 24-bit packet count at offset 1, 64-bit time at offset 5
          newdata.setBitratePackets(aReadBuffer.getInt(1) & 0xFFFFFF);

          // Bytes 5 to 12 read as one little-endian long.
          newdata.setBitrateTime(aReadBuffer.getLong(5));

          // Runs only after both fields are written, so it sees this record's packet count and
          // time together.
          newdata.adjustBitrate();
     }
     
     @Override
     public void reset(long timestamp) throws DataException {
          // The inherited reset runs before the field defaults are applied, so those defaults are
          // the state left after reset.
          super.reset(timestamp);
          BitrateData newdata = (BitrateData)data;
          //Handling bitratePackets parameter
          ProbingProperty bitratePacketsProperty = (ProbingProperty)getEntity().getProperty("bitratePackets");
          // A property absent from the entity model leaves its field as it was; the same holds for
          // bitrateTime below.
          if(bitratePacketsProperty != null)
               newdata.setBitratePackets(bitratePacketsProperty.getInitial());
          //Handling bitrateTime parameter
          ProbingProperty bitrateTimeProperty = (ProbingProperty)getEntity().getProperty("bitrateTime");
          if(bitrateTimeProperty != null)
               newdata.setBitrateTime(bitrateTimeProperty.getInitial());
     }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for the two optimized ids are dropped without an exception, so no separate
        // property mapper is ever attached for them.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
