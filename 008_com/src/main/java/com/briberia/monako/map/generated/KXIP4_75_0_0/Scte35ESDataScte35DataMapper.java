/*
 * Feeds Scte35Data from a buffer through routines inherited from AbstractScte35FifoMapper. map
 * stamps the timestamp and then calls clearOldData on the buffer, while mapFifo passes the buffer
 * to parse. The Direction, EventId and dtmfBreak property mappers read their values from a
 * Scte35Data parent, so what they report depends on what these inherited calls leave there.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractScte35FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Scte35ESDataScte35DataMapper extends AbstractScte35FifoMapper {
  private static Log log=LogFactory.getLog(Scte35ESDataScte35DataMapper.class);

  public Scte35ESDataScte35DataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index "+aIndex+"; created mapper "+Scte35ESDataScte35DataMapper.class.getName()+" with OID="+theOID);
  }

  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final Scte35Data newdata=(Scte35Data)data;
newdata.setTimestamp(timestamp);
    // Runs after the timestamp is set; the superclass decides what counts as old data.
    clearOldData(aReadBuffer);
  }

  protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final Scte35Data newdata=(Scte35Data)data;
// The cast above throws ClassCastException unless data is Scte35Data; the inherited parse routine
// does the decoding.
parse(aReadBuffer);
  }
  
  
  
  public void reset(long timestamp) throws DataException
  {
    super.reset(timestamp);
    final Scte35Data newdata=(Scte35Data)data;
    
  }

  /**
   * Property mappers for optimized ids are skipped, and this class registers none as optimized.
   */
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
       super.addEntityPropertyMapper(aPropertyMapper);
  }
}
