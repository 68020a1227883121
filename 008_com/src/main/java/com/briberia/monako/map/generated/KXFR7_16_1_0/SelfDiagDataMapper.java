package com.briberia.monako.map.generated.KXFR7_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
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
 * 'SelfDiag' properties.
 *
 * 
 */
@SuppressWarnings("all")
public final class SelfDiagDataMapper extends AbstractEntityMapper {
  
  /**
   * Apache commons logger.
   */
  private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);
  
  /**
   * Creates a data mapper for the entity 'SelfDiag'.
   * 
   * @param theOID the OID of the entity
   * @param aEntity the model entity
   * @param aIndex the zero based index pointing to the first byte
   * of the card raw input that this data mapper has to compute the entity values from
   * @param aValue the SelfDiagData object to be updated and used as the data container
   * @throws DataException if the data property is of wrong type
   */
  public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if(log.isDebugEnabled()) {
      // The guard builds the message string only when debug logging is enabled.
      log.debug("At index " + aIndex +"; created mapper "+ SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
    }
      
  }

  /**
   * Maps the raw bytes to the entity properties.
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    SelfDiagData newdata = (SelfDiagData) data;
    // No SelfDiag property is read from the buffer here; only the timestamp changes on each read.
    newdata.setTimestamp(timestamp);
   }

  /**
   * {@inheritDoc}
   */
  @Override
  public void reset(final long timestamp) throws DataException {
    // Only the base reset applies; no field receives an initial value in this class.
    super.reset(timestamp);
    SelfDiagData newdata = (SelfDiagData) data;
   
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
      throws DataMapperException {
    // This class registers no optimized properties, so only ids the base class has marked are
    // dropped here.
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

  
}
