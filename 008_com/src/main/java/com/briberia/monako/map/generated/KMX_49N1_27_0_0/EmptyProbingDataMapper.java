package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
 * This mapper class maps data for container emptyProbingData.
 * The entity maps automatically from KMX_49N1_27_0_0 probing
 * EmptyProbingData.
 */
public final class EmptyProbingDataMapper extends AbstractEntityMapper {
  /**
   * Shared by all instances; used only for the debug message written when a mapper is built.
   */
  private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

  /**
   * Creates an Entity mapper.
   *
   * @param theOID
   *        the OID that uniquely identifies the entity on the device
   * @param aEntity
   *        the entity description object
   * @param aIndex
   *        the index of the corresponding property in the data stream
   * @param aValue
   *        the Entity data
   * @throws DataException
   *         the data exception
   */
  public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    // Guarded so the message string is only concatenated when debug logging is enabled.
    if (log.isDebugEnabled())
      log.debug("At index " + aIndex + "; created mapper " + EmptyProbingDataMapper.class.getName() + " with OID=" + theOID);
  }

  /*
   * (non-Javadoc)
   * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer,
   * long)
   */
  @Override
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // Nothing is read from the buffer; only the timestamp is stamped onto the entity data. The
    // cast throws ClassCastException if data is not EmptyProbingData.
    EmptyProbingData newdata = ((EmptyProbingData) data);

    // set data on raw entity level
    newdata.setTimestamp(timestamp);
  }

  /*
   * (non-Javadoc)
   * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
   */
  @Override
  public void reset(long timestamp) throws DataException {
    // No per-field initial values are applied after the parent reset, unlike mappers whose entity
    // has probing fields.
    super.reset(timestamp);

    EmptyProbingData newdata = ((EmptyProbingData) data);

  }

  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Property mappers whose id is reported as optimized are dropped; all others are handed to the
    // parent.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
