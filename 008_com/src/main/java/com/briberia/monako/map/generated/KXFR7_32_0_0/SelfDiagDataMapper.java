/*
 * Maps a self-diagnosis entity without reading any bytes: map() only records the timestamp on the
 * SelfDiagData object, and reset() restores nothing beyond what the base class resets. Property
 * mappers pass through the same optimized-id filter as the other mappers, but this class registers
 * no optimized property itself.
 */
package com.briberia.monako.map.generated.KXFR7_32_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SelfDiagDataMapper extends AbstractEntityMapper {
  private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

  public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index "+aIndex+"; created mapper "+SelfDiagDataMapper.class.getName() + " with OID="+theOID);
    }

  }

  /**
   * No bytes are read, so neither aReadBuffer nor the base index affects the result.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    SelfDiagData newdata = (SelfDiagData) data;

    newdata.setTimestamp(timestamp);

  }

  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);

    SelfDiagData newdata = (SelfDiagData) data;
  }

  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Only mappers whose property id is not marked optimized reach the base class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      super.addEntityPropertyMapper(aPropertyMapper);
  }
}
