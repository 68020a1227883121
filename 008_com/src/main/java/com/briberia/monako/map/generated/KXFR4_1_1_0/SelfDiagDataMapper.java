package com.briberia.monako.map.generated.KXFR4_1_1_0;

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

/**
 * Entity data mapper for 'SelfDiagData'.
 * 
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {

  // Declare logger for this class
  private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

  /**
   * Create mapper for given entity based on given OID at given MCA index.
   */
  public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    // The superclass keeps aValue as the data that map() and reset() later cast, so it must be a
    // SelfDiagData.
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName()
          + " with OID=" + theOID);
    }
  }

  /**
   * Map read value to entity data.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The cast assumes the data given to the constructor is a SelfDiagData. Any other type throws
    // ClassCastException on the first read.
    SelfDiagData newdata = (SelfDiagData)data;

    // Set timestamp of read data
    newdata.setTimestamp(timestamp);

  }

  /**
   * Overwrite the reset method to also reset entity data contained in this
   * entity.
   */
  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);

    SelfDiagData newdata = (SelfDiagData)data;
  }

  /**
   * Check if this property is managed by this mapper itself. Only delegate
   * reading and writing of property to a sub mapper when the property is NOT
   * optimized by this mapper.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Only property ids registered as optimized are dropped here, and this class registers none of
    // its own.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      // Not optimized property, add to sub mapper property list
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
