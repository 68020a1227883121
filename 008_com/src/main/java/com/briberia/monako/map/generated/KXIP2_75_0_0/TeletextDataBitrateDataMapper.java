/*
 * Fills a teletext BitrateData entity from raw records. map only stamps the entity with the call's
 * timestamp. mapFifo decodes a little-endian record into a packet count and a time, then asks the
 * entity to recompute its bitrate. Both decoded properties are registered as optimized in the
 * constructor, so addEntityPropertyMapper drops separate mappers for them, and reset restores both
 * to their model initial values.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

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

public final class TeletextDataBitrateDataMapper extends AbstractEntityMapper {

  private static Log log = LogFactory.getLog(TeletextDataBitrateDataMapper.class);


  public TeletextDataBitrateDataMapper(String theOID, 
                                  Entity aEntity, 
                                  int aIndex,
                                  EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
    	log.debug("At index " + aIndex + "; created mapper " + TeletextDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
    }
    // Registered so that addEntityPropertyMapper below skips per-property mappers for these two
    // ids, because mapFifo sets both fields itself.
    addOptimizedProperty(aEntity.getProperty("bitratePackets"));
    addOptimizedProperty(aEntity.getProperty("bitrateTime"));
  }


  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    BitrateData newdata = (BitrateData) this.data;
                  newdata.setTimestamp(timestamp);
  }


  protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // Setting the order changes the buffer object itself, so it stays little-endian for any later
    // reads of the same buffer.
    BitrateData newdata = (BitrateData) this.data;              aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);

       // This absolute read at offset 1 leaves the position unchanged. The mask keeps the low 24
       // bits, bytes 1 to 3: the bytes 01 02 03 FF give 0x030201 = 197121.
       newdata.setBitratePackets( ( aReadBuffer.getInt(1) & 0x00FFFFFF ) );
       // Eight bytes from offset 5, after the 24-bit count and the masked-off byte 4, so the
       // record needs at least 13 bytes or getLong throws IndexOutOfBoundsException.
       newdata.setBitrateTime( aReadBuffer.getLong(5) );
         // Runs after both setters, so the recomputation sees the new count and time together.
         newdata.adjustBitrate();

  }


  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    BitrateData newdata = (BitrateData) this.data;
    ProbingProperty bitratePacketsProperty = (ProbingProperty) this.getEntity().getProperty("bitratePackets");
    // When the entity has no such property, the current value is left as it is.
    if (bitratePacketsProperty != null) {
      newdata.setBitratePackets( bitratePacketsProperty.getInitial() );
    }
    ProbingProperty bitrateTimeProperty = (ProbingProperty) this.getEntity().getProperty("bitrateTime");
    if (bitrateTimeProperty != null) {
      newdata.setBitrateTime( bitrateTimeProperty.getInitial() );
    }
  }


  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Mappers whose ids are registered as optimized are dropped without error, and all others go
    // to the base class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
