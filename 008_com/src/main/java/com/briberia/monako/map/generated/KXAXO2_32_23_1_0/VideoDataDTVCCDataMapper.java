/*
 * Decodes two fixed-layout blocks of raw bytes from a shared read buffer into a DTVCCData record,
 * one block starting at the mapper's index and one much further in. The constructor registers
 * eight entity properties as optimized. map then fills those same eight values directly from the
 * buffer, adds three calibration values and hands the record to parse. addEntityPropertyMapper
 * keeps generic property mappers for the registered properties from being added. reset empties the
 * byte arrays and restores the four bit fields to their model initial values.
 */
package com.briberia.monako.map.generated.KXAXO2_32_23_1_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.AbstractDTVCCMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {

  private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

  /**
   * Scratch arrays sized to each field's length in the buffer; every map call refills the same
   * instance instead of allocating, and the array length alone decides how many bytes each bulk
   * get copies.
   */
  private byte[] dtvccDataField1 = new byte[129];
  private byte[] serviceDescriptorDataField1 = new byte[8];
  private byte[] dtvccDataField0 = new byte[129];
  private byte[] serviceDescriptorDataField0 = new byte[8];

  public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled())
      log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
    // The properties registered here are the ones addEntityPropertyMapper later refuses to add
    // generic mappers for, because map sets them itself.
    this.addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
    this.addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
    this.addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
    this.addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
    this.addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
    this.addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
    this.addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
    this.addOptimizedProperty(aEntity.getProperty("packetNumberField1"));
  }

  protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException {
    DTVCCData newdata = (DTVCCData)(this.data);
    newdata.setTimestamp(timestamp);
    { // dtvccDataField1
      // Bulk get reads from the current position, so the position is set first; at index + 7664
      // the 129-byte array covers index + 7664 through index + 7792, and a buffer shorter than
      // that throws BufferUnderflowException.
      aReadBuffer.position(index + 7664);
      aReadBuffer.get(dtvccDataField1);
      // Each block puts the position back to 0, so the buffer leaves this method at position 0
      // whichever field was read last.
      aReadBuffer.position(0);
      newdata.setDtvccDataField1(dtvccDataField1);
    }
    { // serviceDescriptorDataField1
      aReadBuffer.position(index + 7651);
      aReadBuffer.get(serviceDescriptorDataField1);
      aReadBuffer.position(0);
      newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
    }
    { // dtvccDataField0
      aReadBuffer.position(index + 13);
      aReadBuffer.get(dtvccDataField0);
      aReadBuffer.position(0);
      newdata.setDtvccDataField0(dtvccDataField0);
    }
    { // serviceDescriptorDataField0
      aReadBuffer.position(index + 1);
      aReadBuffer.get(serviceDescriptorDataField0);
      aReadBuffer.position(0);
      newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
    }
    { // nbValidPacketField0
      // Absolute get does not move the position; the low three bits give a value 0..7, so byte
      // 0xAD (1010 1101) yields 5.
      newdata.setNbValidPacketField0((byte)((aReadBuffer.get(index + 12) & 0x07)));
    }
    { // packetNumberField0
      // The byte is sign-extended to int before >>>, so the 0x1f mask is what drops the extended
      // ones: 0xAD becomes 0xFFFFFFAD, shifts to 0x1FFFFFF5 and masks to 21, the top five bits
      // 10101.
      newdata.setPacketNumberField0((byte)((aReadBuffer.get(index + 12) >>> 3) & 0x1f));
    }
    { // nbValidPacketField1
      // Same split as field 0, applied to the byte at index + 7663, just before the field-1 data
      // block.
      newdata.setNbValidPacketField1((byte)((aReadBuffer.get(index + 7663) & 0x07)));
    }
    { // packetNumberField1
      newdata.setPacketNumberField1((byte)((aReadBuffer.get(index + 7663) >>> 3) & 0x1f));
    }
    // Calibrations are copied into the record on every map call, so parse sees the values current
    // at this timestamp.
    PrimitiveCalibration calibration = getCalibration("dtvccHold");
    newdata.setDtvccHold(calibration.getValue().intValue());
    calibration = getCalibration("serviceTimeout");
    newdata.setServiceTimeout(calibration.getValue().intValue());
    calibration = getCalibration("textPresenceTimeout");
    newdata.setTextPresenceTimeout(calibration.getValue().intValue());
    // parse runs last because it receives the record only after every raw field and calibration
    // for this call has been set.
    this.parse(newdata);
  }

  /**
  * Reset all values.
  */
  @Override
  public void reset(long timestamp) throws DataException {
    // Base reset runs first; the byte fields then get new empty arrays rather than the scratch
    // arrays, so a reset record holds none of the last decoded bytes.
    super.reset(timestamp);
    DTVCCData newdata = (DTVCCData)(this.data);
    newdata.setDtvccDataField1(new byte[0]);
    newdata.setServiceDescriptorDataField1(new byte[0]);
    newdata.setDtvccDataField0(new byte[0]);
    newdata.setServiceDescriptorDataField0(new byte[0]);
    // If the entity has no such property the lookup returns null and the field keeps whatever
    // value it already had.
    ProbingProperty nbValidPacketField0Property = (ProbingProperty)(this.getEntity().getProperty("nbValidPacketField0"));
    if (nbValidPacketField0Property != null)
      newdata.setNbValidPacketField0((byte)(nbValidPacketField0Property.getInitial()));
    ProbingProperty packetNumberField0Property = (ProbingProperty)(this.getEntity().getProperty("packetNumberField0"));
    if (packetNumberField0Property != null)
      newdata.setPacketNumberField0((byte)(packetNumberField0Property.getInitial()));
    ProbingProperty nbValidPacketField1Property = (ProbingProperty)(this.getEntity().getProperty("nbValidPacketField1"));
    if (nbValidPacketField1Property != null)
      newdata.setNbValidPacketField1((byte)(nbValidPacketField1Property.getInitial()));
    ProbingProperty packetNumberField1Property = (ProbingProperty)(this.getEntity().getProperty("packetNumberField1"));
    if (packetNumberField1Property != null)
      newdata.setPacketNumberField1((byte)(packetNumberField1Property.getInitial()));
  }

 /**
  * Does not add to mapper properties that are optimized.
  */
  @Override
  public void addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper aPropertyMapper) throws com.briberia.monako.map.DataMapperException {
    // Generic mappers for properties registered in the constructor are dropped, so those values
    // are written only by this class's map.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
      super.addEntityPropertyMapper(aPropertyMapper);
  }
}
