/*
 * Copies one DTVCC record from a raw frame buffer into the shared DTVCCData object, reading each
 * value at a fixed offset from the mapper's base index. The constructor registers the eight
 * decoded properties as optimized, and addEntityPropertyMapper refuses generic mappers for them,
 * so map() is their only writer. Each map() call fills two parallel field groups (suffix 0 and 1),
 * loads three calibrations once, then calls the inherited parse. reset() restores empty arrays or
 * model initial values.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is the data mapper object managing a SAM object with a DataMapperModel.
 * 
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {
    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);
  
    /**
     * Reused 8-byte buffer: every map() refills it in place and passes this same array to the
     * setter, so each bulk read takes exactly 8 bytes.
     */
    private byte[] serviceDescriptorDataField0 = (byte[]) new byte[8];
  
    private byte[] serviceDescriptorDataField1 = (byte[]) new byte[8];
  
    /**
     * Reused 129-byte buffer; the bulk read throws BufferUnderflowException unless 129 bytes
     * remain from index+13.
     */
    private byte[] dtvccDataField0 = (byte[]) new byte[129];
  
    private byte[] dtvccDataField1 = (byte[]) new byte[129];
  

  /**
   * Constructs a mapper for the given SAM Object.
   * @param theOID the mapped SAM Object ID.
   * @throws DataException if this mapper cannot be built.
   */
  public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
  
   		// Names registered here must match the fields map() writes, otherwise a generic property
   		// mapper would also write that property.
   		addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
   		addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));

   		addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
   		addOptimizedProperty(aEntity.getProperty("packetNumberField1"));

   		addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
   		addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));

   		addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
   		addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));

  }
    
  /*
   * (non-Javadoc)
   * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    DTVCCData newdata = (DTVCCData) data;
    newdata.setTimestamp(timestamp);
  
  // Property mapping operation: serviceDescriptorDataField0
    aReadBuffer.position(index+1);
    // The relative bulk read advances the position by 8, so the next line puts it back to 0.
    aReadBuffer.get(serviceDescriptorDataField0);
    aReadBuffer.position(0);
    newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
  
  
  // Property mapping operation: serviceDescriptorDataField1
    aReadBuffer.position(index+7651);
    aReadBuffer.get(serviceDescriptorDataField1);
    aReadBuffer.position(0);
    newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
  
  
  // Property mapping operation: packetNumberField0
    newdata.setPacketNumberField0(  (byte) ( (aReadBuffer.get(index+12) >>>3) &0x1F)  );
  
  // Property mapping operation: packetNumberField1
    newdata.setPacketNumberField1(  (byte) ( (aReadBuffer.get(index+7663) >>>3) &0x1F)  );
  
  // Property mapping operation: nbValidPacketField0
    newdata.setNbValidPacketField0(  (byte) ( (aReadBuffer.get(index+12) ) &7)  );
  
  // Property mapping operation: nbValidPacketField1
    newdata.setNbValidPacketField1(  (byte) ( (aReadBuffer.get(index+7663) ) &7)  );
  
  // Property mapping operation: dtvccDataField0
    aReadBuffer.position(index+13);
    // The block starts right after the byte at index+12, which the lines above split into a 5-bit
    // packet number and a 3-bit valid count; e.g. 0xAB gives (0xFFFFFFAB>>>3)&0x1F = 21 and 0xAB&7
    // = 3, the mask removing sign extension.
    aReadBuffer.get(dtvccDataField0);
    aReadBuffer.position(0);
    newdata.setDtvccDataField0(dtvccDataField0);
  
  
  // Property mapping operation: dtvccDataField1
    aReadBuffer.position(index+7664);
    // The buffer must hold at least index+7664+129 = index+7793 bytes for this read.
    aReadBuffer.get(dtvccDataField1);
    aReadBuffer.position(0);
    newdata.setDtvccDataField1(dtvccDataField1);
  
  
    // Setting the flag before the lookups means later frames skip them and keep the stored
    // calibrations.
    if (! newdata.isRecalibrated()) {
      newdata.setRecalibrated(true);
      PrimitiveCalibration calibration = null;
      calibration = getCalibration("dtvccHold");
      newdata.setDtvccHold(calibration.getValue().intValue());
      calibration = getCalibration("serviceTimeout");
      newdata.setServiceTimeout(calibration.getValue().intValue());
      calibration = getCalibration("textPresenceTimeout");
      newdata.setTextPresenceTimeout(calibration.getValue().intValue());
    }
    // parse runs last so it sees this frame's fields together with the calibrations.
    parse(newdata);
  }
  
  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    DTVCCData newdata = (DTVCCData) data;
  
      // Empty arrays rather than null, so readers see length 0 after a reset.
      newdata.setServiceDescriptorDataField0((byte []) new byte[0]);
  
      newdata.setServiceDescriptorDataField1((byte []) new byte[0]);
  
    ProbingProperty packetNumberField0Property = (ProbingProperty) getEntity().getProperty("packetNumberField0");
	// Left unchanged when the entity defines no such property.
	if (packetNumberField0Property != null) newdata.setPacketNumberField0((byte) packetNumberField0Property.getInitial());
  
    ProbingProperty packetNumberField1Property = (ProbingProperty) getEntity().getProperty("packetNumberField1");
	if (packetNumberField1Property != null) newdata.setPacketNumberField1((byte) packetNumberField1Property.getInitial());
  
    ProbingProperty nbValidPacketField0Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField0");
	if (nbValidPacketField0Property != null) newdata.setNbValidPacketField0((byte) nbValidPacketField0Property.getInitial());
  
    ProbingProperty nbValidPacketField1Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField1");
	if (nbValidPacketField1Property != null) newdata.setNbValidPacketField1((byte) nbValidPacketField1Property.getInitial());
  
      newdata.setDtvccDataField0((byte []) new byte[0]);
  
      newdata.setDtvccDataField1((byte []) new byte[0]);
  }
  /**
   * Overrides parent implementation to skip properties
   * already mapped directly by this mapper (optimized properties).
   * This avoids mapping twice the same property.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // skip properties mapped directly in map().
    if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      // Only mappers for properties not registered in the constructor are passed up.
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
