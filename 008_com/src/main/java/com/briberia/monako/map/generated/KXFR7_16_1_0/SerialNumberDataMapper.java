package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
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
 * 'SerialNumber' properties.
 *
 */
@SuppressWarnings("all")
public final class SerialNumberDataMapper extends AbstractEntityMapper {
  
  /**
   * Apache commons logger.
   */
  private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
  
  /**
   * Creates a data mapper for the entity 'SerialNumber'.
   * 
   * @param theOID the OID of the entity
   * @param aEntity the model entity
   * @param aIndex the zero based index pointing to the first byte
   * of the card raw input that this data mapper has to compute the entity values from
   * @param aValue the SerialNumberData object to be updated and used as the data container
   * @throws DataException if the data property is of wrong type
   */
  public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if(log.isDebugEnabled()) {
      // The guard builds the message string only when debug logging is enabled.
      log.debug("At index " + aIndex +"; created mapper "+ SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
    }
    // The four parts are read directly in map, and addEntityPropertyMapper drops separate mappers
    // for them.
    addOptimizedProperty(aEntity.getProperty("part1"));
    addOptimizedProperty(aEntity.getProperty("part2"));
    addOptimizedProperty(aEntity.getProperty("part3"));
    addOptimizedProperty(aEntity.getProperty("part4"));
    
     
  }

  /**
   * Maps the raw bytes to the entity properties.
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    SerialNumberData newdata = (SerialNumberData) data;
    newdata.setTimestamp(timestamp);
    // The four consecutive shorts span 8 bytes, e.g. index 10 covers bytes 10..17, read in the
    // buffer's byte order. A buffer whose limit is below index + 8 makes getShort throw
    // IndexOutOfBoundsException.
    newdata.setPart1((short) aReadBuffer.getShort(index));
    newdata.setPart2((short) aReadBuffer.getShort(index + 2));
    newdata.setPart3((short) aReadBuffer.getShort(index + 4));
    newdata.setPart4((short) aReadBuffer.getShort(index + 6));
   }

  /**
   * {@inheritDoc}
   */
  @Override
  public void reset(final long timestamp) throws DataException {
    // The base reset runs first, so the initial values set below override whatever it leaves in
    // the parts.
    super.reset(timestamp);
    SerialNumberData newdata = (SerialNumberData) data;
    // Each part must be a ProbingProperty or the cast throws. A missing property leaves its part
    // unchanged, and the short cast keeps only the low 16 bits of a wider initial value.
    com.briberia.monako.sam.ProbingProperty part1Property = (com.briberia.monako.sam.ProbingProperty)getEntity().getProperty("part1");
    if(part1Property != null) {
      newdata.setPart1((short)part1Property.getInitial());
    }
    com.briberia.monako.sam.ProbingProperty part2Property = (com.briberia.monako.sam.ProbingProperty)getEntity().getProperty("part2");
    if(part2Property != null) {
      newdata.setPart2((short)part2Property.getInitial());
    }
    com.briberia.monako.sam.ProbingProperty part3Property = (com.briberia.monako.sam.ProbingProperty)getEntity().getProperty("part3");
    if(part3Property != null) {
      newdata.setPart3((short)part3Property.getInitial());
    }
    com.briberia.monako.sam.ProbingProperty part4Property = (com.briberia.monako.sam.ProbingProperty)getEntity().getProperty("part4");
    if(part4Property != null) {
      newdata.setPart4((short)part4Property.getInitial());
    }
   
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
      throws DataMapperException {
    // Mappers for the optimized properties are not added, so the parts are filled only by map.
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

  
}
