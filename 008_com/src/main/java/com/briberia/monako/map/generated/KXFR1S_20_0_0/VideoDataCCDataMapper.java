/*
 * Gives a CCData entity the timestamp of each read and takes nothing else from the buffer. When
 * property mappers are added, any whose property id the base class reports as optimized is
 * dropped, and the others go to the base class as usual.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

 public final class VideoDataCCDataMapper extends AbstractEntityMapper {


  /**
   * One logger shared by all instances, used only for the creation message.
   */
  private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);


  public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
  }

  /**
   * Stamp the CCData with the read timestamp.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    CCData newdata = (CCData) data;

    // Only the timestamp changes; neither aReadBuffer nor index is used by this mapper.
    newdata.setTimestamp(timestamp);

  }


  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    CCData newdata = (CCData) data;
  }


  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // A property id the base class reports as optimized gets no mapper of its own; every other id
    // is passed on to the base registration.
    if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      // Do nothing, dont add mappers for optimized properties
    } else {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
