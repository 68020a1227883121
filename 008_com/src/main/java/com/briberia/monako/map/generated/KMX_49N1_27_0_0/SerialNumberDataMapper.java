package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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
 * This mapper class maps data for container serialNumber.
 * The entity maps automatically from KMX_49N1_27_0_0 probing
 * SerialNumberData.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {
  /**
   * Shared by all instances; used only for the debug message written at construction.
   */
  private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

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
  public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    // Guarded so the message string is only concatenated when debug logging is enabled.
    if (log.isDebugEnabled())
      log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);

    // Marks part1 to part4 as optimized, so addEntityPropertyMapper skips their property mappers;
    // map() fills these four fields straight from the buffer instead.
    addOptimizedProperty(aEntity.getProperty("part1"));
    addOptimizedProperty(aEntity.getProperty("part2"));
    addOptimizedProperty(aEntity.getProperty("part3"));
    addOptimizedProperty(aEntity.getProperty("part4"));
  }

  /*
   * (non-Javadoc)
   * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer,
   * long)
   */
  @Override
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // Four consecutive shorts are read with absolute gets, so the buffer position never moves. The
    // block spans 8 bytes, index to index+7. If index+8 exceeds the limit, getShort throws
    // IndexOutOfBoundsException after the earlier parts are already set. Byte order is the
    // buffer's own.
    SerialNumberData newdata = ((SerialNumberData) data);

    // set data on raw entity level
    newdata.setTimestamp(timestamp);
    // map short data for 'part1'
    newdata.setPart1((short) aReadBuffer.getShort(index));
    // map short data for 'part2'
    newdata.setPart2((short) aReadBuffer.getShort(index + 2));
    // map short data for 'part3'
    newdata.setPart3((short) aReadBuffer.getShort(index + 4));
    // map short data for 'part4'
    newdata.setPart4((short) aReadBuffer.getShort(index + 6));
  }

  /*
   * (non-Javadoc)
   * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
   */
  @Override
  public void reset(long timestamp) throws DataException {
    // Parent state is reset first, then each part is set to its model initial value.
    super.reset(timestamp);

    SerialNumberData newdata = ((SerialNumberData) data);

    // reset short data for 'part1'
    ProbingProperty part1Property = null;
    // The cast throws ClassCastException if the model property is not a ProbingProperty.
    part1Property = (ProbingProperty) getEntity().getProperty("part1");
    // A missing property leaves that part at its current value. The initial value is narrowed to
    // short, so 70000 would become 4464.
    if (part1Property != null)
      newdata.setPart1((short) part1Property.getInitial());
    // reset short data for 'part2'
    ProbingProperty part2Property = null;
    part2Property = (ProbingProperty) getEntity().getProperty("part2");
    if (part2Property != null)
      newdata.setPart2((short) part2Property.getInitial());
    // reset short data for 'part3'
    ProbingProperty part3Property = null;
    part3Property = (ProbingProperty) getEntity().getProperty("part3");
    if (part3Property != null)
      newdata.setPart3((short) part3Property.getInitial());
    // reset short data for 'part4'
    ProbingProperty part4Property = null;
    part4Property = (ProbingProperty) getEntity().getProperty("part4");
    if (part4Property != null)
      newdata.setPart4((short) part4Property.getInitial());

  }

  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // The optimized part ids are skipped here because map() already fills them.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
