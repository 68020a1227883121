package com.briberia.monako.map.generated.KXFR4_1_0_0;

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
 * Maps SelfDiagData by timestamp only. map() reads nothing from the buffer, so it needs no
 * particular buffer length.
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {

  /**
   * logger
   */
  private static Log log =
    LogFactory.getLog (SelfDiagDataMapper.class);

  /**
   * Create new entity mapper for given entity and
   * their corresponding property mappers with entity
   * data updating capabilities.
   *
   * @param theOID of entity
   * @param aEntity with properties to be mapped
   * @param aIndex of data buffer where this mapping starts
   * @param aValue of entity
   *
   * @throws DataException
   */
  public SelfDiagDataMapper(final String theOID,
                                   final Entity aEntity,
                                   final int aIndex,
                                   final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " +
                SelfDiagDataMapper.class.getName() +
                " with OID=" + theOID);
    }
  }

  /**
   * Maps data for a specific entity.
   *
   * @param aReadBuffer Byte buffer to read from.
   * @param timestamp when data buffer has been retrieved
   *
   * @exception DataException DataException
   */

  protected void map(final ByteBuffer aReadBuffer, final long timestamp)
    throws DataException {
    // data must be a SelfDiagData, or this cast throws ClassCastException.
    SelfDiagData newdata = (SelfDiagData)data;

    // update timestamp of buffer retrieval
    newdata.setTimestamp(timestamp);


  }

  /**
   * Resets the data members to the given timestamp.
   *
   * @param timestamp
   *
   * @exception DataException
   */
  public void reset(final long timestamp) throws DataException {
    // There are no fields of its own to restore, so reset is entirely the base behaviour.
    super.reset(timestamp);

    final SelfDiagData newdata = (SelfDiagData)data;

  }

  /**
   * Add specific entity property mapper to this mapper.
   *
   * @param aPropertyMapper An entity property mapper.
   *
   *@exception DataMapperException
   */
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
    throws DataMapperException  {

    // This constructor registers no optimized properties, so only ids registered elsewhere in the
    // hierarchy are filtered out.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
