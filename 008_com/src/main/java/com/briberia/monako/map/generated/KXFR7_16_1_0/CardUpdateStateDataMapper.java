package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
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
 * A class to map raw bytes to the entity 
 * 'Card.updateState' properties.
 *
 */
@SuppressWarnings("all")
public final class CardUpdateStateDataMapper extends AbstractEntityMapper {
  
  /**
   * Apache commons logger.
   */
  private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);
  
  /**
   * Creates a data mapper for the entity 'Card.updateState'.
   * 
   * @param theOID the OID of the entity
   * @param aEntity the model entity
   * @param aIndex the zero based index pointing to the first byte
   * of the card raw input that this data mapper has to compute the entity values from
   * @param aValue the CardUpdateStateData object to be updated and used as the data container
   * @throws DataException if the data property is of wrong type
   */
  public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    // The guard builds the message string only when debug logging is enabled.
    if(log.isDebugEnabled()) {
      log.debug("At index " + aIndex +"; created mapper "+ CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
    }
    // Both update statuses are read directly in map, and addEntityPropertyMapper drops separate
    // mappers for them.
    addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
    addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
    
     
  }

  /**
   * Maps the raw bytes to the entity properties.
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    CardUpdateStateData newdata = (CardUpdateStateData) data;
    newdata.setTimestamp(timestamp);
    // Reads two shorts from the 4 bytes starting at index, in the buffer's byte order. A buffer
    // whose limit is below index + 4 makes getShort throw IndexOutOfBoundsException.
    newdata.setFirstUpdateStatus((short) aReadBuffer.getShort(index));
    newdata.setSecondUpdateStatus((short) aReadBuffer.getShort(index + 2));
   }

  /**
   * {@inheritDoc}
   */
  @Override
  public void reset(final long timestamp) throws DataException {
    // The base reset runs first, so the initial values set below override whatever it leaves in
    // these two fields.
    super.reset(timestamp);
    CardUpdateStateData newdata = (CardUpdateStateData) data;
    // The property must be a ProbingProperty or the cast throws. A missing property leaves its
    // field unchanged, and the short cast keeps only the low 16 bits of a wider initial value.
    com.briberia.monako.sam.ProbingProperty firstUpdateStatusProperty = (com.briberia.monako.sam.ProbingProperty)getEntity().getProperty("firstUpdateStatus");
    if(firstUpdateStatusProperty != null) {
      newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
    }
    com.briberia.monako.sam.ProbingProperty secondUpdateStatusProperty = (com.briberia.monako.sam.ProbingProperty)getEntity().getProperty("secondUpdateStatus");
    if(secondUpdateStatusProperty != null) {
      newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
    }
   
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
      throws DataMapperException {
    // Mappers for the optimized properties are not added, so those properties are filled only by
    // map.
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

  
}
