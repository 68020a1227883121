package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the data mapper object managing a SAM object with a DataMapperModel.
 * 
 */
public final class VideoDataEmptyProbingDataMapper extends AbstractEntityMapper {
    private static Log log = LogFactory.getLog(VideoDataEmptyProbingDataMapper.class);
  
    private byte[] SourceIdText = (byte[]) new byte[15];
  

  /**
   * Constructs a mapper for the given SAM Object.
   * @param theOID the mapped SAM Object ID.
   * @throws DataException if this mapper cannot be built.
   */
  public VideoDataEmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    // This constructor registers no optimized properties, unlike the other entity mappers in this
    // package.
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataEmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
  
  }
    
  /*
   * (non-Javadoc)
   * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    EmptyProbingData newdata = (EmptyProbingData) data;
    // Only the timestamp changes. The buffer is never read, so any buffer length or position is
    // accepted.
    newdata.setTimestamp(timestamp);
  }
  
  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    EmptyProbingData newdata = (EmptyProbingData) data;
  }
  /**
   * Overrides parent implementation to skip properties
   * already mapped directly by this mapper (optimized properties).
   * This avoids mapping twice the same property.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // skip properties mapped directly in map().
    if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      // This class registers no optimized properties itself, so each property mapper not already
      // marked optimized is passed on to the parent.
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
