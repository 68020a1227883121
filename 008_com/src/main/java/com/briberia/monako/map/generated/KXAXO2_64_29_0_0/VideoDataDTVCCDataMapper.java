/*
 * Decodes two DTVCC blocks from a ByteBuffer into a DTVCCData. Block 0 takes an 8-byte service
 * descriptor at index+1 to index+8, a packet header byte at index+12, and 129 caption bytes at
 * index+13 to index+141. Block 1 uses index+7651, index+7663 and index+7664 to index+7792. map
 * copies these fields, splits each header byte into a valid-packet count and a packet number, adds
 * three calibration values, and calls parse. reset clears the arrays and restores the header
 * fields from their ProbingProperty initial values.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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

public final class VideoDataDTVCCDataMapper extends AbstractDTVCCMapper {

  /**
   * This logger only records which mapper was created, and at what index and OID.
   */
  private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

  // Private array to be reused
  private byte[] dtvccDataField1 = new byte[129];
  /**
   * The array lengths set how many bytes each bulk get consumes: 129 for caption data and 8 for a
   * service descriptor.
   */
  private byte[] serviceDescriptorDataField1 = new byte[8];
  private byte[] dtvccDataField0 = new byte[129];
  private byte[] serviceDescriptorDataField0 = new byte[8];

  public VideoDataDTVCCDataMapper (
    String theOID,
    Entity aEntity,
    int aIndex,
    EntityData aValue
    ) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
    }
    // Doing the same for each optimized properties
	  // Also dtvccDataField are optimized since we are directly reading from the buffer
    addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
    addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
    addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
    addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
    // The header-byte fields are registered too, because map decodes them directly instead of
    // using the generic mappers.
    addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
    addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
    addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
    addOptimizedProperty(aEntity.getProperty("packetNumberField1"));
  }


  /**
   * The buffer must hold at least index+7793 bytes, since the last bulk read ends at index+7792.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
    DTVCCData newdata = (DTVCCData)data;
    newdata.setTimestamp(timestamp);
    // Doing this for each property with optimization set to true
	  aReadBuffer.position(index+7664);
	  aReadBuffer.get(dtvccDataField1);
	  // Resetting to 0 means the buffer no longer has the position it had before map; later reads
	  // here use absolute offsets, so they are unaffected.
	  aReadBuffer.position(0);
	  newdata.setDtvccDataField1(dtvccDataField1);
	  aReadBuffer.position(index+7651);
	  aReadBuffer.get(serviceDescriptorDataField1);
	  aReadBuffer.position(0);
	  newdata.setServiceDescriptorDataField1(serviceDescriptorDataField1);
	  aReadBuffer.position(index+13);
	  aReadBuffer.get(dtvccDataField0);
	  aReadBuffer.position(0);
	  newdata.setDtvccDataField0(dtvccDataField0);
	  aReadBuffer.position(index+1);
	  aReadBuffer.get(serviceDescriptorDataField0);
	  aReadBuffer.position(0);
	  newdata.setServiceDescriptorDataField0(serviceDescriptorDataField0);
    // The header byte splits as in a packet header: the low 3 bits give nbValidPacket (0 to 7),
    // and bits 3 to 7 give packetNumber (0 to 31). For example, 0xF9 (binary 11111001) gives 1 and
    // 31; the mask removes the sign bits that >>> would bring in from the int promotion.
    newdata.setNbValidPacketField0((byte)(aReadBuffer.get(index+12)&7));
    newdata.setPacketNumberField0((byte)((aReadBuffer.get(index+12)>>>3)&31));
    // Block 1's header byte sits just before its caption data at index+7664.
    newdata.setNbValidPacketField1((byte)(aReadBuffer.get(index+7663)&7));
    newdata.setPacketNumberField1((byte)((aReadBuffer.get(index+7663)>>>3)&31));

    // hold and timeout values from calibration
    PrimitiveCalibration calibration = getCalibration("dtvccHold");
    // The hold and the two timeouts are looked up again on each map call and stored as int, so
    // calibration changes apply to the next record.
    newdata.setDtvccHold(calibration.getValue().intValue());
    calibration = getCalibration("serviceTimeout");
    newdata.setServiceTimeout(calibration.getValue().intValue());
    calibration = getCalibration("textPresenceTimeout");
    newdata.setTextPresenceTimeout(calibration.getValue().intValue());


	  // parse is called last, after both blocks and the calibration values are in newdata.
	  parse(newdata);
  }

  /**
   * The superclass reset runs first; the optimized fields are then set here, since no generic
   * mapper covers them.
   */
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    DTVCCData newdata = (DTVCCData)data;
    // Doing this for each property with optimization set to true
    newdata.setDtvccDataField1(new byte[0]);
    newdata.setServiceDescriptorDataField1(new byte[0]);
    newdata.setDtvccDataField0(new byte[0]);
    newdata.setServiceDescriptorDataField0(new byte[0]);
    // If the entity lacks the property, the field keeps whatever the superclass reset left.
    // Otherwise the initial value is narrowed to byte without the 3-bit or 5-bit masks used in
    // map.
    ProbingProperty nbValidPacketField0Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField0");
    if (nbValidPacketField0Property != null) {
      // the initial value has been set
      newdata.setNbValidPacketField0((byte)nbValidPacketField0Property.getInitial());
    }
    ProbingProperty packetNumberField0Property = (ProbingProperty)getEntity().getProperty("packetNumberField0");
    if (packetNumberField0Property != null) {
      // the initial value has been set
      newdata.setPacketNumberField0((byte)packetNumberField0Property.getInitial());
    }
    ProbingProperty nbValidPacketField1Property = (ProbingProperty)getEntity().getProperty("nbValidPacketField1");
    if (nbValidPacketField1Property != null) {
      // the initial value has been set
      newdata.setNbValidPacketField1((byte)nbValidPacketField1Property.getInitial());
    }
    ProbingProperty packetNumberField1Property = (ProbingProperty)getEntity().getProperty("packetNumberField1");
    if (packetNumberField1Property != null) {
      // the initial value has been set
      newdata.setPacketNumberField1((byte)packetNumberField1Property.getInitial());
    }

  }



  /**
   * Generic property mappers are added only for properties not registered as optimized in the
   * constructor.
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
      throws DataMapperException {
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
