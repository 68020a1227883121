/*
 * Maps TR 101 290 records into a TR101290Data entity through AbstractTR101290FifoMapper. map only
 * stamps the entity with the call's timestamp. mapFifo switches the buffer to little-endian and
 * hands the whole buffer to process from the base class. reset applies just the base reset, and
 * addEntityPropertyMapper drops mappers whose ids are registered as optimized.
 */
package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractTR101290FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class TransportStreamDataTR101290DataMapper extends AbstractTR101290FifoMapper {

  private static Log log = LogFactory.getLog(TransportStreamDataTR101290DataMapper.class);


  public TransportStreamDataTR101290DataMapper(String theOID, 
                                  Entity aEntity, 
                                  int aIndex,
                                  EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
    	log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataTR101290DataMapper.class.getName() + " with OID=" + theOID);
    }
  }


  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    TR101290Data newdata = (TR101290Data) this.data;
                  // The buffer is not read here; record decoding happens in mapFifo.
                  newdata.setTimestamp(timestamp);
  }


  protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The order is set before process so that any multi-byte reads process makes on this buffer
    // use little-endian; the setting also stays on the buffer afterwards.
    TR101290Data newdata = (TR101290Data) this.data;              aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
              process(aReadBuffer);

  }


  @Override
  public void reset(long timestamp) throws DataException {
    // Only the base reset applies, and no TR101290Data field is restored here.
    super.reset(timestamp);
    TR101290Data newdata = (TR101290Data) this.data;

  }


  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Ids registered as optimized are skipped, and other mappers go to the base class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
