package com.briberia.monako.map.generated.KXFR4_1_1_0;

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
 * Entity data mapper for 'SerialNumberData'.
 * 
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

  // Declare logger for this class
  private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

  /**
   * Create mapper for given entity based on given OID at given MCA index.
   */
  public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName()
          + " with OID=" + theOID);
    }

    // Optimization!
    // These properties are filled in by map(...) from the entity's own read
    // value, so they need not be read separately.
    addOptimizedProperty(aEntity.getProperty("part1"));
    addOptimizedProperty(aEntity.getProperty("part2"));
    addOptimizedProperty(aEntity.getProperty("part3"));
    addOptimizedProperty(aEntity.getProperty("part4"));
  }

  /**
   * Map read value to entity data.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    SerialNumberData newdata = (SerialNumberData)data;

    // Set timestamp of read data
    newdata.setTimestamp(timestamp);

    // Get short values from byte buffer and set for optimized properties
    newdata.setPart1((short)aReadBuffer.getShort(index));
    // The parts are consecutive shorts read at absolute offsets, so the buffer position does not
    // move. With index 10, part1 uses bytes 10-11, part2 12-13, part3 14-15 and part4 16-17. The
    // buffer limit must be at least index + 8.
    newdata.setPart2((short)aReadBuffer.getShort(index + 2));
    newdata.setPart3((short)aReadBuffer.getShort(index + 4));
    newdata.setPart4((short)aReadBuffer.getShort(index + 6));
  }

  /**
   * Overwrite the reset method to also reset entity data contained in this
   * entity.
   */
  @Override
  public void reset(long timestamp) throws DataException {
    // The parts are restored here because their property mappers were dropped in
    // addEntityPropertyMapper.
    super.reset(timestamp);

    SerialNumberData newdata = (SerialNumberData)data;

    // Reset optimized primitive properties
    ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
    // A part missing from the entity model keeps its current value. A property that is not a
    // ProbingProperty throws ClassCastException.
    if (part1Property != null) {
      // The initial value is narrowed to a short, so values outside -32768..32767 wrap. For
      // example, 40000 becomes -25536.
      newdata.setPart1((short)part1Property.getInitial());
    }
    ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty("part2");
    if (part2Property != null) {
      newdata.setPart2((short)part2Property.getInitial());
    }
    ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty("part3");
    if (part3Property != null) {
      newdata.setPart3((short)part3Property.getInitial());
    }
    ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty("part4");
    if (part4Property != null) {
      newdata.setPart4((short)part4Property.getInitial());
    }
  }

  /**
   * Check if this property is managed by this mapper itself. Only delegate
   * reading and writing of property to a sub mapper when the property is NOT
   * optimized by this mapper.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // part1 to part4 were registered as optimized in the constructor, so their mappers are
    // discarded and map() fills them instead.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      // Not optimized property, add to sub mapper property list
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
