/*
 * Fills a BitrateData entity from a read buffer in two steps. map stamps the cycle timestamp,
 * while mapFifo decodes a packet count and a time value from fixed little-endian offsets and then
 * asks the entity to recompute its bitrate. The constructor registers the two decoded properties
 * as optimized, so addEntityPropertyMapper keeps separate mappers for them away from the
 * superclass. reset restores both values from the model's initial settings.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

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

public final class Scte35ESDataBitrateDataMapper extends AbstractEntityMapper {
  private static Log log=LogFactory.getLog(Scte35ESDataBitrateDataMapper.class);

  public Scte35ESDataBitrateDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index "+aIndex+"; created mapper "+Scte35ESDataBitrateDataMapper.class.getName()+" with OID="+theOID);
    // Marks both decoded properties so that later addEntityPropertyMapper calls skip their
    // property mappers.
    addOptimizedProperty(aEntity.getProperty("bitratePackets"));
addOptimizedProperty(aEntity.getProperty("bitrateTime"));

  }

  /**
   * Only the timestamp is set here; the decoded values are written in mapFifo.
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final BitrateData newdata=(BitrateData)data;
newdata.setTimestamp(timestamp);
  }

  /**
   * The reads are absolute and leave the buffer position unchanged, so the buffer needs at least
   * 13 bytes (offsets 0 to 12) or getLong throws IndexOutOfBoundsException.
   */
  protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final BitrateData newdata=(BitrateData)data;
{int addr=1; for (int i=0; i<1; ++i) {
  // This sets the buffer's byte order for every later reader of the same buffer, not just for
  // these two reads.
  aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
  // getInt takes offsets 1 to 4, and the mask keeps the low 24 bits. With bytes 10 27 00 FF the
  // int is 0xFF002710, so the stored count is 0x002710, which is 10000.
  newdata.setBitratePackets(aReadBuffer.getInt(addr)&0xffffff);
  addr+=4;
  // addr is now 5, so the long spans offsets 5 to 12.
  newdata.setBitrateTime(aReadBuffer.getLong(addr));
  addr+=8;
}}
    // Runs after both setters so the recomputed bitrate uses the values just read from this
    // buffer.
    newdata.adjustBitrate();
  }
  
  
  
  public void reset(long timestamp) throws DataException
  {
    super.reset(timestamp);
    final BitrateData newdata=(BitrateData)data;
    ProbingProperty bitratePacketsProperty=(ProbingProperty)getEntity().getProperty("bitratePackets");
    // The null checks cover an entity model that lacks either property; that value then keeps
    // whatever the superclass reset left.
    if (bitratePacketsProperty != null) newdata.setBitratePackets(bitratePacketsProperty.getInitial());
    ProbingProperty bitrateTimeProperty=(ProbingProperty)getEntity().getProperty("bitrateTime");
    if (bitrateTimeProperty != null) newdata.setBitrateTime(bitrateTimeProperty.getInitial());
  }

  /**
   * Drops mappers for properties reported optimized, which includes the two registered in the
   * constructor.
   */
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
       super.addEntityPropertyMapper(aPropertyMapper);
  }
}
