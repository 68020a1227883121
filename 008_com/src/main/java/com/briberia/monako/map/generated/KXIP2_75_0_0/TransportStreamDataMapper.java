/*
 * Maps the top-level TransportStreamData entity without decoding any field of it. map stamps the
 * entity with the call's timestamp, and reset applies only the base class reset.
 * addEntityPropertyMapper forwards each property mapper unless its id is registered as optimized,
 * and this class registers none itself, so only ids marked elsewhere are filtered.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TransportStreamData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class TransportStreamDataMapper extends AbstractEntityMapper {

  private static Log log = LogFactory.getLog(TransportStreamDataMapper.class);


  public TransportStreamDataMapper(String theOID, 
                                  Entity aEntity, 
                                  int aIndex,
                                  EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
    	log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataMapper.class.getName() + " with OID=" + theOID);
    }
  }


  /**
   * The buffer is not read; the timestamp is the only value written here.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    TransportStreamData newdata = (TransportStreamData) this.data;
                  newdata.setTimestamp(timestamp);
  }


  @Override
  public void reset(long timestamp) throws DataException {
    // The base reset is all that happens, and no TransportStreamData field is restored to an
    // initial value here.
    super.reset(timestamp);
    TransportStreamData newdata = (TransportStreamData) this.data;

  }


  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Skips a mapper only when its model property id is registered as optimized, and passes
    // everything else to the base class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
