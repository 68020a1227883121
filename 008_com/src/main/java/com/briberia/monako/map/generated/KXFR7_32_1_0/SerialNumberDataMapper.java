/*
 * Decodes a serial number record from a byte buffer into a SerialNumberData object as four 16-bit
 * parts. The constructor marks part1 to part4 as optimized, and addEntityPropertyMapper then keeps
 * their property mappers out of the base class. map() therefore fills all four parts itself from
 * eight consecutive bytes at the base class's index and sets the timestamp. reset() copies each
 * part's initial value from the entity after the base reset.
 */
package com.briberia.monako.map.generated.KXFR7_32_1_0;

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

public final class SerialNumberDataMapper extends AbstractEntityMapper {
  private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

  public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index "+aIndex+"; created mapper "+SerialNumberDataMapper.class.getName() + " with OID="+theOID);
    }
    // These four registrations decide which property mappers addEntityPropertyMapper rejects.
    this.addOptimizedProperty(aEntity.getProperty("part1"));
    this.addOptimizedProperty(aEntity.getProperty("part2"));
    this.addOptimizedProperty(aEntity.getProperty("part3"));
    this.addOptimizedProperty(aEntity.getProperty("part4"));
  }

  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    SerialNumberData newdata = (SerialNumberData) data;

    newdata.setTimestamp(timestamp);

    // Each part takes two bytes at offsets 0, 2, 4 and 6 from index; with index 4 the reads cover
    // bytes 4 to 11, so the buffer limit must be at least 12, or an absolute getShort throws
    // IndexOutOfBoundsException. The buffer position is not moved.
    newdata.setPart1((short)aReadBuffer.getShort(index));
    // Byte 0x00 (Raw byte # 0)
    // Byte 0x01 (Raw byte # 1)
    newdata.setPart2((short)aReadBuffer.getShort(index+2));
    // Byte 0x02 (Raw byte # 2)
    // Byte 0x03 (Raw byte # 3)
    newdata.setPart3((short)aReadBuffer.getShort(index+4));
    // Byte 0x04 (Raw byte # 4)
    // Byte 0x05 (Raw byte # 5)
    newdata.setPart4((short)aReadBuffer.getShort(index+6));
    // Byte 0x06 (Raw byte # 6)
    // Byte 0x07 (Raw byte # 7)
  }

  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);

    SerialNumberData newdata = (SerialNumberData) data;
    // A part whose property the entity returns as null keeps its value after the base reset;
    // getInitial() is narrowed to short, so values outside -32768 to 32767 wrap.
    ProbingProperty part1Property = (ProbingProperty) this.getEntity().getProperty("part1");
    if (part1Property != null) {
      newdata.setPart1((short)part1Property.getInitial());
    }
    ProbingProperty part2Property = (ProbingProperty) this.getEntity().getProperty("part2");
    if (part2Property != null) {
      newdata.setPart2((short)part2Property.getInitial());
    }
    ProbingProperty part3Property = (ProbingProperty) this.getEntity().getProperty("part3");
    if (part3Property != null) {
      newdata.setPart3((short)part3Property.getInitial());
    }
    ProbingProperty part4Property = (ProbingProperty) this.getEntity().getProperty("part4");
    if (part4Property != null) {
      newdata.setPart4((short)part4Property.getInitial());
    }
  }

  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Mappers for the four optimized parts are dropped, and any other mapper goes to the base
    // class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      super.addEntityPropertyMapper(aPropertyMapper);
  }
}
