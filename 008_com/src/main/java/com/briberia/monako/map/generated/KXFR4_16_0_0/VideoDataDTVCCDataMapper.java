package com.briberia.monako.map.generated.KXFR4_16_0_0;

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
 * Maps two copies of DTVCC data. Copy 0 has 8 service descriptor bytes at index+1..index+8, a
 * packet byte at index+12 and 129 data bytes at index+13..index+141; bytes index+9..index+11 are
 * not read. Copy 1 puts its service descriptor 7650 bytes further on (index+7651), and its packet
 * byte and data 7651 further on (index+7663, index+7664..index+7792). The buffer must therefore
 * reach at least index+7793.
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {

  /** Logger for class */
  private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

  /** serviceDescriptorDataField0 data buffer */
  private byte[] serviceDescriptorDataField0 = new byte[8];
  
  /** serviceDescriptorDataField1 data buffer */
  private byte[] serviceDescriptorDataField1 = new byte[8];
  
  /** dtvccDataField0 data buffer */
  private byte[] dtvccDataField0 = new byte[129];
  
  /** dtvccDataField1 data buffer */
  private byte[] dtvccDataField1 = new byte[129];
  
  /**
   * Creates a new <code>VideoDataDTVCCDataMapper</code> instance.
   * 
   * @param theOID an <code>String</code> value
   * @param aEntity an <code>Entity</code> value
   * @param aIndex an <code>int</code> value
   * @param aValue an <code>EntityData</code> value
   * @exception DataException if an error occurs
   */
  public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index "+aIndex+"; created mapper "+(VideoDataDTVCCDataMapper.class).getName()+" with OID="+theOID);
    }
    addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("packetNumberField0")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("packetNumberField1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("nbValidPacketField0")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("nbValidPacketField1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("dtvccDataField0")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("dtvccDataField1")); // $NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // Each packet byte packs two fields. For 0xAB (1010 1011), packetNumber is the top five bits,
    // 21, and nbValidPacket the low three, 3. The 0x1f mask removes sign-extension bits from the
    // byte-to-int promotion.
    DTVCCData newdata = (DTVCCData)data;
    // Set timestamp
    newdata.setTimestamp(timestamp);
    // Set serviceDescriptorDataField0 from original data
    aReadBuffer.position(index+1);
    // The same array is refilled on every map call and then handed to the setter.
    aReadBuffer.get(serviceDescriptorDataField0);
    // Bulk get moves the position; setting it back to 0 leaves the buffer position at 0 after each
    // block read.
    aReadBuffer.position(0);
    newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
    // Set serviceDescriptorDataField1 from original data
    aReadBuffer.position(index+7651);
    aReadBuffer.get(serviceDescriptorDataField1);
    aReadBuffer.position(0);
    newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
    // Set packetNumberField0 from original data
    newdata.setPacketNumberField0((byte)((aReadBuffer.get(index+12)>>>3)&0x1f));
    // Set packetNumberField1 from original data
    newdata.setPacketNumberField1((byte)((aReadBuffer.get(index+7663)>>>3)&0x1f));
    // Set nbValidPacketField0 from original data
    newdata.setNbValidPacketField0((byte)(aReadBuffer.get(index+12)&0x7));
    // Set nbValidPacketField1 from original data
    newdata.setNbValidPacketField1((byte)(aReadBuffer.get(index+7663)&0x7));
    // Set dtvccDataField0 from original data
    aReadBuffer.position(index+13);
    aReadBuffer.get(dtvccDataField0);
    aReadBuffer.position(0);
    newdata.setDtvccDataField0(dtvccDataField0);
    // Set dtvccDataField1 from original data
    aReadBuffer.position(index+7664);
    aReadBuffer.get(dtvccDataField1);
    aReadBuffer.position(0);
    newdata.setDtvccDataField1(dtvccDataField1);
    
    // The flag is set before reading, so the three calibrations load once per data object. If one
    // throws, later map calls still skip this block while the flag stays set.
    if (!newdata.isRecalibrated()) {
      newdata.setRecalibrated(true);
      
      PrimitiveCalibration calibration = getCalibration("dtvccHold");
      newdata.setDtvccHold(calibration.getValue().intValue());
      
      calibration = getCalibration("serviceTimeout");
      newdata.setServiceTimeout(calibration.getValue().intValue());
      
      calibration = getCalibration("textPresenceTimeout");
      newdata.setTextPresenceTimeout(calibration.getValue().intValue());
    }
    
    // parse runs last so it sees the raw fields and the calibration values together.
    parse(newdata);
  }

  /**
   * {@inheritDoc}
   */
  public void reset(final long timestamp) throws DataException {
    // Runs the base reset first. The packet fields return to their initial values, truncated to 8
    // bits by the cast, and are skipped when the entity lacks the property. The byte arrays become
    // empty arrays, not null.
    super.reset(timestamp);
    DTVCCData newdata = (DTVCCData)data;
    // Set serviceDescriptorDataField0 empty byte[]
    newdata.setServiceDescriptorDataField0(new byte[0]);
    // Set serviceDescriptorDataField1 empty byte[]
    newdata.setServiceDescriptorDataField1(new byte[0]);
    // Set packetNumberField0 to the initial value
    ProbingProperty packetNumberField0Property = (ProbingProperty)getEntity().getProperty("packetNumberField0"); // $NON-NLS-1$
    if (packetNumberField0Property!=null) {
      newdata.setPacketNumberField0((byte)packetNumberField0Property.getInitial());
    }
    // Set packetNumberField1 to the initial value
    ProbingProperty packetNumberField1Property = (ProbingProperty)getEntity().getProperty("packetNumberField1"); // $NON-NLS-1$
    if (packetNumberField1Property!=null) {
      newdata.setPacketNumberField1((byte)packetNumberField1Property.getInitial());
    }
    // Set nbValidPacketField0 to the initial value
    ProbingProperty nbValidPacketField0Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField0"); // $NON-NLS-1$
    if (nbValidPacketField0Property!=null) {
      newdata.setNbValidPacketField0((byte)nbValidPacketField0Property.getInitial());
    }
    // Set nbValidPacketField1 to the initial value
    ProbingProperty nbValidPacketField1Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField1"); // $NON-NLS-1$
    if (nbValidPacketField1Property!=null) {
      newdata.setNbValidPacketField1((byte)nbValidPacketField1Property.getInitial());
    }
    // Set dtvccDataField0 empty byte[]
    newdata.setDtvccDataField0(new byte[0]);
    // Set dtvccDataField1 empty byte[]
    newdata.setDtvccDataField1(new byte[0]);
  }

  /**
   * {@inheritDoc}
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Mappers for optimized properties are dropped because map() and reset() already set those
    // fields; others go to the base class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
