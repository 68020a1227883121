package com.briberia.monako.map.generated.KXIP2_75_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper implementation for BitrateData.
 */
public final class DVBDataBitrateDataMapper extends AbstractEntityMapper {
 
  /**
   * Logger to use.
   */
  private static Log log = LogFactory.getLog(DVBDataBitrateDataMapper.class);
  
  /**
   * Constructor
   * @param theOID the OID
   * @param aEntity the entity for which data must be mapped.
   * @param aIndex the index within the byte buffer.
   * @param aValue the object to manipulate.
   * @throws DataException if this mapper could not be instanciated.
   */  
  public DVBDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled())
      log.debug("At index " + aIndex + "; created mapper " + DVBDataBitrateDataMapper.class.getName() + " with OID=" + theOID);      
    // Both bitrate fields are written directly by mapFifo. Marking them optimized makes
    // addEntityPropertyMapper drop their own property mappers.
    addOptimizedProperty(aEntity.getProperty("bitratePackets"));
    addOptimizedProperty(aEntity.getProperty("bitrateTime"));
  }
  
  /**
   * Map received data into controller object.
   * @param aReadBuffer the buffer containing the data.
   * @param timestamp the timestamp.
   * @throws DataException if not readable.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException { 
    // The regular map only stamps the time; the bitrate values change only through mapFifo or
    // reset.
    BitrateData newdata = (BitrateData) data;
    newdata.setTimestamp(timestamp);
  }
  
  /**
   * Map received FIFO data into controller object.
   * Reads little-endian values at fixed offsets of the buffer.
   * @param aReadBuffer the buffer containing the data.
   * @param timestamp the timestamp.
   * @throws DataException if not readable.
   */
  protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException { 
    BitrateData newdata = (BitrateData) data;
    // This sets the order on the passed buffer itself, so it stays little-endian for any later
    // reader of that buffer.
    aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
    // Offsets are absolute from the buffer start, not from index. getInt(1) reads bytes 1..4 and
    // the mask keeps bytes 1..3: bytes 10 27 00 FF give 0x002710 = 10000.
    newdata.setBitratePackets(aReadBuffer.getInt(1) & 0xffffff);
    // This reads eight bytes, 5..12, so the buffer needs at least 13 bytes or an
    // IndexOutOfBoundsException is thrown.
    newdata.setBitrateTime(aReadBuffer.getLong(5));
    // The bitrate is adjusted only after both values of this record are stored.
    newdata.adjustBitrate();
  }
  
  /**
   * Reset this mapper and the associated controller to the initial property values.
   * @param timestamp the timestamp
   * @throws DataException if this mapper cannot be resetted.
   */
  @Override
  public void reset(long timestamp) throws DataException {
    // The base reset runs first, then each field is set back to its model initial value. A field
    // whose property the entity lacks keeps its current value.
    super.reset(timestamp);
    BitrateData newdata = (BitrateData) data;       
    ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets"); 
    if (bitratePacketsProperty != null)
      newdata.setBitratePackets(bitratePacketsProperty.getInitial()); 
    ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime"); 
    if (bitrateTimeProperty != null)
      newdata.setBitrateTime(bitrateTimeProperty.getInitial()); 
  }

  /**
   * Add the property mapper for the given property to this entity mapper.
   * Optimized properties (if any) are excluded.
   * @param aPropertyMapper the property mapper to be added.
   * @throws DataMapperException if the property mapper could not be added.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
    throws DataMapperException {
    // Mappers for optimized properties are dropped without an exception.
    if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      return;
    
    super.addEntityPropertyMapper(aPropertyMapper);
  }
}
