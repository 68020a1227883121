/*
 * Decodes a crosspoint record into an XPointData object from two single bytes: the input device id
 * at the base class's index and the input id right after it. The constructor registers both as
 * optimized, so addEntityPropertyMapper drops their mappers and map() fills them directly along
 * with the timestamp. reset() reapplies the entity's initial values after the base reset.
 */
package com.briberia.monako.map.generated.KXFR7_32_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.XPointData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractXPointMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class XPointDataMapper extends AbstractXPointMapper {
  private static Log log = LogFactory.getLog(XPointDataMapper.class);

  public XPointDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index "+aIndex+"; created mapper "+XPointDataMapper.class.getName() + " with OID="+theOID);
    }
    // Registered so that addEntityPropertyMapper later skips mappers for these two names.
    this.addOptimizedProperty(aEntity.getProperty("inputDeviceId"));
    this.addOptimizedProperty(aEntity.getProperty("inputId"));
  }

  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    XPointData newdata = (XPointData) data;

    newdata.setTimestamp(timestamp);

    // Single-byte absolute reads are signed, so 0xFF arrives as -1; the buffer needs index+2 at
    // most the limit.
    newdata.setInputDeviceId((byte)aReadBuffer.get(index));
    // InputDeviceId
    // Byte 0x00 (Raw byte # 0)
    newdata.setInputId((byte)aReadBuffer.get(index+1));
    // InputId
    // Byte 0x01 (Raw byte # 1)
  }

  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);

    XPointData newdata = (XPointData) data;
    // Here getInitial() is passed without a cast, so its type must already fit the setter; a null
    // property leaves the field untouched.
    ProbingProperty inputDeviceIdProperty = (ProbingProperty) this.getEntity().getProperty("inputDeviceId");
    if (inputDeviceIdProperty != null) {
      newdata.setInputDeviceId(inputDeviceIdProperty.getInitial());
    }
    ProbingProperty inputIdProperty = (ProbingProperty) this.getEntity().getProperty("inputId");
    if (inputIdProperty != null) {
      newdata.setInputId(inputIdProperty.getInitial());
    }
  }

  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Only mappers whose property id is not registered as optimized reach the base class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      super.addEntityPropertyMapper(aPropertyMapper);
  }
}
