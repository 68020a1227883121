package com.briberia.monako.map.generated.KXFR4_1_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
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
 * Reads four 16-bit parts from eight consecutive bytes starting at index. The buffer must hold at
 * least index + 8 bytes, or getShort throws IndexOutOfBoundsException.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

  /**
   * logger
   */
  private static Log log =
    LogFactory.getLog (SerialNumberDataMapper.class);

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
  public SerialNumberDataMapper(final String theOID,
                                   final Entity aEntity,
                                   final int aIndex,
                                   final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " +
                SerialNumberDataMapper.class.getName() +
                " with OID=" + theOID);
    }

    // this property will always get its data in the
    // map() method. So no exception will be thrown
    // there when trying to get its mapped value.
    addOptimizedProperty(aEntity.getProperty("part1"));
    addOptimizedProperty(aEntity.getProperty("part2"));
    addOptimizedProperty(aEntity.getProperty("part3"));
    addOptimizedProperty(aEntity.getProperty("part4"));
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
    SerialNumberData newdata = (SerialNumberData)data;

    // update timestamp of buffer retrieval
    newdata.setTimestamp(timestamp);

    // get data from buffer
    newdata.setPart1((short)aReadBuffer.getShort(index));

    // These are absolute reads, so the buffer position is not moved and the buffer's own byte
    // order applies. Under the default big-endian order, bytes 0x12 0x34 give 0x1234 = 4660.
    newdata.setPart2((short)aReadBuffer.getShort(index+2));

    newdata.setPart3((short)aReadBuffer.getShort(index+4));

    newdata.setPart4((short)aReadBuffer.getShort(index+6));
  }

  /**
   * Resets the data members to the given timestamp.
   *
   * @param timestamp
   *
   * @exception DataException
   */
  public void reset(final long timestamp) throws DataException {
    super.reset(timestamp);

    final SerialNumberData newdata = (SerialNumberData)data;

    // A missing property (null) leaves that part as it was. A property that is not a
    // ProbingProperty throws ClassCastException. Initial values are narrowed to short, so 70000
    // becomes 4464.
    ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
    if(part1Property != null)
      newdata.setPart1((short)part1Property.getInitial());

    ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty("part2");
    if(part2Property != null)
      newdata.setPart2((short)part2Property.getInitial());

    ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty("part3");
    if(part3Property != null)
      newdata.setPart3((short)part3Property.getInitial());

    ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty("part4");
    if(part4Property != null)
      newdata.setPart4((short)part4Property.getInitial());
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

    // Parts 1 to 4 are filled directly in map(), so their property mappers are not added.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
