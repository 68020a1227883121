/*
 * Ties a NetworkUsageData entity to the read cycle without decoding any bytes. map only stamps the
 * entity data with the cycle timestamp, and reset relies entirely on the superclass.
 * addEntityPropertyMapper decides which property mappers reach the superclass. The NetworkStatus
 * and NetworkUsage property mappers read their values from a NetworkUsageData parent, so this
 * mapper only keeps that data's timestamp current.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.NetworkUsageData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class NetworkUsageDataMapper extends AbstractEntityMapper {
  private static Log log=LogFactory.getLog(NetworkUsageDataMapper.class);

  public NetworkUsageDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index "+aIndex+"; created mapper "+NetworkUsageDataMapper.class.getName()+" with OID="+theOID);
  }

  /**
   * The buffer is ignored and only the timestamp changes, so values set elsewhere stay until
   * replaced; data must be NetworkUsageData or the cast throws ClassCastException.
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final NetworkUsageData newdata=(NetworkUsageData)data;
newdata.setTimestamp(timestamp);
  }

  
  
  public void reset(long timestamp) throws DataException
  {
    super.reset(timestamp);
    final NetworkUsageData newdata=(NetworkUsageData)data;
    
  }

  /**
   * A mapper whose property id is reported optimized is dropped silently; this class registers no
   * optimized properties, so the outcome depends on superclass state.
   */
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
       super.addEntityPropertyMapper(aPropertyMapper);
  }
}
