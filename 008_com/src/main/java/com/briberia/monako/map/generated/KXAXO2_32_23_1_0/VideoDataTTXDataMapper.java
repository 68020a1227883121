/*
 * Entity mapper for TTXData that decodes nothing from the buffer: map only stamps the record with
 * the timestamp, and reset only runs the base reset.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.sam.Entity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTTXDataMapper extends AbstractEntityMapper {

  private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);


  public VideoDataTTXDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled())
      log.debug("At index " + aIndex + "; created mapper " + VideoDataTTXDataMapper.class.getName() + " with OID=" + theOID);
  }

  /**
   * The buffer is not read, so the index and buffer contents have no effect on the record here.
   */
  protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException {
    TTXData newdata = (TTXData)(this.data);
    newdata.setTimestamp(timestamp);
  }

  /**
  * Reset all values.
  */
  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    TTXData newdata = (TTXData)(this.data);
  }

 /**
  * Does not add to mapper properties that are optimized.
  */
  @Override
  public void addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {
    // This constructor registers no optimized properties, so every property mapper reaches the
    // base class unless the base class itself marks ids as optimized.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      super.addEntityPropertyMapper(aPropertyMapper);
  }
}
