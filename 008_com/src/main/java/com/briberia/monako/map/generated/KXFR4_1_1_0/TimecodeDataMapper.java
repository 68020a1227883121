package com.briberia.monako.map.generated.KXFR4_1_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity data mapper for 'TimecodeData'.
 * 
 */
public final class TimecodeDataMapper extends com.briberia.monako.map.basic.TimecodeDataMapper {

  // Declare logger for this class
  private static Log log = LogFactory.getLog(TimecodeDataMapper.class);

  /**
   * Create mapper for given entity based on given OID at given MCA index.
   */
  public TimecodeDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    // The superclass is the basic TimecodeDataMapper, which provides parseDateAndTimecode().
    // aValue must be a TimecodeData for the casts in map() and reset().
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + TimecodeDataMapper.class.getName()
          + " with OID=" + theOID);
    }

    // Optimization!
    // These properties are filled in by map(...) from the entity's own read
    // value, so they need not be read separately.
    addOptimizedProperty(aEntity.getProperty("LTC0"));
    addOptimizedProperty(aEntity.getProperty("LTC1"));
    addOptimizedProperty(aEntity.getProperty("LTC2"));
    addOptimizedProperty(aEntity.getProperty("LTC3"));
    addOptimizedProperty(aEntity.getProperty("LTC4"));
    addOptimizedProperty(aEntity.getProperty("LTC5"));
    addOptimizedProperty(aEntity.getProperty("LTC6"));
    addOptimizedProperty(aEntity.getProperty("LTC7"));
  }

  /**
   * Map read value to entity data.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // All eight LTC bytes must be set before parseDateAndTimecode() runs at the end, since it
    // fills in the timecode, time and date from this data.
    TimecodeData newdata = (TimecodeData)data;

    // Set timestamp of read data
    newdata.setTimestamp(timestamp);

    // Get byte values from byte buffer and set for optimized properties
    newdata.setLTC0((byte)(aReadBuffer.get(index + 1) & 0xFF));
    // The offsets start at index + 1, so the byte at index itself is never read. LTC0 to LTC7 take
    // bytes index+1 to index+8, so with index 4, LTC7 comes from byte 12. The buffer limit must be
    // at least index + 9.
    newdata.setLTC1((byte)(aReadBuffer.get(index + 2) & 0xFF));
    // Masking and casting back to byte keeps the raw bits as a signed value. A byte 0xF0 is stored
    // as -16, and readers needing 240 must mask again.
    newdata.setLTC2((byte)(aReadBuffer.get(index + 3) & 0xFF));
    newdata.setLTC3((byte)(aReadBuffer.get(index + 4) & 0xFF));
    newdata.setLTC4((byte)(aReadBuffer.get(index + 5) & 0xFF));
    newdata.setLTC5((byte)(aReadBuffer.get(index + 6) & 0xFF));
    newdata.setLTC6((byte)(aReadBuffer.get(index + 7) & 0xFF));
    newdata.setLTC7((byte)(aReadBuffer.get(index + 8) & 0xFF));

    // Here at last, we can also fill-in the timecode, time and date values
    parseDateAndTimecode();
  }

  /**
   * Overwrite the reset method to also reset entity data contained in this
   * entity.
   */
  @Override
  public void reset(long timestamp) throws DataException {
    // The LTC bytes are restored here because their property mappers were dropped in
    // addEntityPropertyMapper.
    super.reset(timestamp);

    TimecodeData newdata = (TimecodeData)data;

    // Reset optimized primitive properties
    ProbingProperty LTC0Property = (ProbingProperty)getEntity().getProperty("LTC0");
    // An LTC property missing from the model keeps its current value. The initial value is
    // narrowed to a byte, so 200 becomes -56.
    if (LTC0Property != null) {
      newdata.setLTC0((byte)LTC0Property.getInitial());
    }
    ProbingProperty LTC1Property = (ProbingProperty)getEntity().getProperty("LTC1");
    if (LTC1Property != null) {
      newdata.setLTC1((byte)LTC1Property.getInitial());
    }
    ProbingProperty LTC2Property = (ProbingProperty)getEntity().getProperty("LTC2");
    if (LTC2Property != null) {
      newdata.setLTC2((byte)LTC2Property.getInitial());
    }
    ProbingProperty LTC3Property = (ProbingProperty)getEntity().getProperty("LTC3");
    if (LTC3Property != null) {
      newdata.setLTC3((byte)LTC3Property.getInitial());
    }
    ProbingProperty LTC4Property = (ProbingProperty)getEntity().getProperty("LTC4");
    if (LTC4Property != null) {
      newdata.setLTC4((byte)LTC4Property.getInitial());
    }
    ProbingProperty LTC5Property = (ProbingProperty)getEntity().getProperty("LTC5");
    if (LTC5Property != null) {
      newdata.setLTC5((byte)LTC5Property.getInitial());
    }
    ProbingProperty LTC6Property = (ProbingProperty)getEntity().getProperty("LTC6");
    if (LTC6Property != null) {
      newdata.setLTC6((byte)LTC6Property.getInitial());
    }
    ProbingProperty LTC7Property = (ProbingProperty)getEntity().getProperty("LTC7");
    if (LTC7Property != null) {
      newdata.setLTC7((byte)LTC7Property.getInitial());
    }
  }

  /**
   * Check if this property is managed by this mapper itself. Only delegate
   * reading and writing of property to a sub mapper when the property is NOT
   * optimized by this mapper.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // LTC0 to LTC7 were registered as optimized in the constructor, so their mappers are discarded
    // and map() fills them from the entity's own read.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      // Not optimized property, add to sub mapper property list
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
