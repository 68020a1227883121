/*
 * Connects a Scte35ESData entity to the read cycle without decoding bytes. map records the cycle
 * timestamp on the entity data, and reset relies entirely on the superclass.
 * addEntityPropertyMapper lets the superclass register only mappers whose property is not reported
 * optimized. Any values the entity carries are set elsewhere; this mapper only keeps its timestamp
 * current.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Scte35ESDataMapper extends AbstractEntityMapper {
  private static Log log=LogFactory.getLog(Scte35ESDataMapper.class);

  public Scte35ESDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index "+aIndex+"; created mapper "+Scte35ESDataMapper.class.getName()+" with OID="+theOID);
  }

  /**
   * data must be Scte35ESData or the cast throws ClassCastException; the buffer is ignored.
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final Scte35ESData newdata=(Scte35ESData)data;
newdata.setTimestamp(timestamp);
  }

  
  
  public void reset(long timestamp) throws DataException
  {
    super.reset(timestamp);
    final Scte35ESData newdata=(Scte35ESData)data;
    
  }

  /**
   * Nothing is registered as optimized here, so the filtering depends on state kept by the
   * superclass.
   */
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
       super.addEntityPropertyMapper(aPropertyMapper);
  }
}
