package com.briberia.monako.map.generated.KXFR4_1_1_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads two 16-bit status values from four bytes starting at index. The buffer must hold at least
 * index + 4 bytes.
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper {

  /**
   * logger
   */
  private static Log log =
    LogFactory.getLog (CardUpdateStateDataMapper.class);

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
  public CardUpdateStateDataMapper(final String theOID,
                                   final Entity aEntity,
                                   final int aIndex,
                                   final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " +
                CardUpdateStateDataMapper.class.getName() +
                " with OID=" + theOID);
    }

    // this property will always get its data in the
    // map() method. So no exception will be thrown
    // there when trying to get its mapped value.
    addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
    // Both statuses are read directly in map(), so addEntityPropertyMapper() skips their property
    // mappers.
    addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));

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
    // data must be a CardUpdateStateData, or this cast throws ClassCastException.
    CardUpdateStateData newdata = (CardUpdateStateData)data;

    // update timestamp of buffer retrieval
    newdata.setTimestamp(timestamp);

    // get data from buffer
    newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index));

    // This is an absolute read, so the buffer position is unchanged and the buffer's own byte
    // order applies.
    newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index+2));
  }

  /**
   * Resets the data members to the given timestamp.
   *
   * @param timestamp
   *
   * @exception DataException
   */
  public void reset(final long timestamp) throws DataException {
    // The base reset runs first, and the initial values below then override what it left.
    super.reset(timestamp);

    final CardUpdateStateData newdata = (CardUpdateStateData)data;

    // A missing property leaves the status as it was, and a property that is not a ProbingProperty
    // throws ClassCastException. Initials are narrowed to short, so 65535 becomes -1.
    ProbingProperty firstUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("firstUpdateStatus");
    if(firstUpdateStatusProperty != null)
      newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());

    ProbingProperty secondUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("secondUpdateStatus");
    if(secondUpdateStatusProperty != null)
      newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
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

    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
