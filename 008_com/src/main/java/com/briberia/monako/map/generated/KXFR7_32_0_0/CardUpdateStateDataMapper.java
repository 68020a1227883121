/*
 * Decodes a card update state record from a byte buffer into a CardUpdateStateData object. The
 * constructor registers the two status properties as optimized. map() reads both as consecutive
 * 16-bit values starting at the base class's index and sets the timestamp. reset() restores both
 * from the entity's initial values, and addEntityPropertyMapper keeps mappers for the registered
 * properties out of the base class.
 */
package com.briberia.monako.map.generated.KXFR7_32_0_0;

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

public final class CardUpdateStateDataMapper extends AbstractEntityMapper {
  private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

  public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled()) {
      log.debug("At index "+aIndex+"; created mapper "+CardUpdateStateDataMapper.class.getName() + " with OID="+theOID);
    }
    // Registered here so that addEntityPropertyMapper later skips property mappers for these two
    // names.
    this.addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
    this.addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
  }

  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    CardUpdateStateData newdata = (CardUpdateStateData) data;

    newdata.setTimestamp(timestamp);

    // Absolute getShort reads leave the buffer position unchanged and need index+4 at most the
    // limit, or they throw IndexOutOfBoundsException; with index 10 and the default big-endian
    // order, bytes 0x01 0x02 at 10 and 11 give 258.
    newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index));
    // Byte 0x00 (Raw byte # 0)
    // Byte 0x01 (Raw byte # 1)
    newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index+2));
    // Byte 0x02 (Raw byte # 2)
    // Byte 0x03 (Raw byte # 3)
  }

  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);

    CardUpdateStateData newdata = (CardUpdateStateData) data;
    // When the entity returns null for a name, that field is left as it was after the base reset;
    // a non-null property of another type fails the cast.
    ProbingProperty firstUpdateStatusProperty = (ProbingProperty) this.getEntity().getProperty("firstUpdateStatus");
    if (firstUpdateStatusProperty != null) {
      newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
    }
    ProbingProperty secondUpdateStatusProperty = (ProbingProperty) this.getEntity().getProperty("secondUpdateStatus");
    if (secondUpdateStatusProperty != null) {
      newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
    }
  }

  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Mappers for ids registered as optimized are dropped here.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      super.addEntityPropertyMapper(aPropertyMapper);
  }
}
