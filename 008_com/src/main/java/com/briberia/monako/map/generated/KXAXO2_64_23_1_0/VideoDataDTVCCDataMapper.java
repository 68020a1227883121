/*
 * Decodes closed-caption data for two fields from fixed offsets past this mapper's index in the
 * shared read buffer. For each field it copies an 8-byte descriptor block and a 129-byte data
 * block, and unpacks one packed byte into a valid-packet count and a packet number. It then adds
 * three calibration values and hands the filled record to parse. The constructor registers all
 * eight decoded properties as optimized, so addEntityPropertyMapper drops per-property mappers for
 * them. reset clears the byte blocks to empty arrays and restores the packed values to the model's
 * initial values.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_1_0;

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

 private static Log log = LogFactory.getLog (VideoDataDTVCCDataMapper.class);

/**
 * Scratch buffer whose length, 129, sets how many bytes the relative get copies, starting at
 * index+7664.
 */
private byte[] dtvccDataField1 = new byte[129];

/**
 * Holds the 8 bytes read from index+7651 to index+7658.
 */
private byte[] serviceDescriptorDataField1 = new byte[8];

/**
 * Holds 129 bytes read from index+13 to index+141.
 */
private byte[] dtvccDataField0 = new byte[129];

/**
 * Holds 8 bytes read from index+1 to index+8.
 */
private byte[] serviceDescriptorDataField0 = new byte[8];

 public VideoDataDTVCCDataMapper (String theOID, Entity aEntity, int aIndex, 
    EntityData aValue) throws DataException {
  super(theOID, aEntity, aIndex, aValue);
  if (log.isDebugEnabled()) {
    log.debug("At index " + aIndex + "; created mapper " + 
    VideoDataDTVCCDataMapper.class.getName () + 
    " with OID=" + theOID);
  }
	 // Registering these ids as optimized makes addEntityPropertyMapper skip them, because map
	 // writes all eight values itself.
	 addOptimizedProperty(aEntity.getProperty("dtvccDataField1"));
	 addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField1"));
	 addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
	 addOptimizedProperty(aEntity.getProperty("serviceDescriptorDataField0"));
	 addOptimizedProperty(aEntity.getProperty("nbValidPacketField0"));
	 addOptimizedProperty(aEntity.getProperty("packetNumberField0"));
	 addOptimizedProperty(aEntity.getProperty("nbValidPacketField1"));
	 addOptimizedProperty(aEntity.getProperty("packetNumberField1"));
 }


 protected void map (ByteBuffer aReadBuffer, long timestamp) throws DataException
 {
DTVCCData newdata = (DTVCCData) data;
newdata.setTimestamp(timestamp);

	 // The buffer must reach index+7793, or the relative get throws BufferUnderflowException,
	 // since it copies the whole array.
	 aReadBuffer.position(index+7664);
	 aReadBuffer.get(dtvccDataField1); 

  // The relative get left the position just past the copied bytes, so it is set back to 0 before
  // the next block is positioned.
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
	// The low 3 bits of the byte at index+12 give the count, 0 to 7; for 0xA5 (10100101) this is
	// 5.
	newdata.setNbValidPacketField0((byte)(aReadBuffer.get(index+12)&0x07));
	// The byte is sign-extended to an int before the shift, so the 0x1F mask is what keeps only
	// bits 3 to 7, 0 to 31; for 0xA5 the result is 20.
	newdata.setPacketNumberField0((byte)((aReadBuffer.get(index+12)>>>3)&0x1F));
	newdata.setNbValidPacketField1((byte)(aReadBuffer.get(index+7663)&0x07));
	newdata.setPacketNumberField1((byte)((aReadBuffer.get(index+7663)>>>3)&0x1F));

  // The calibration values are truncated to int by intValue before they are stored.
  PrimitiveCalibration calibration = getCalibration("dtvccHold");
  newdata.setDtvccHold(calibration.getValue().intValue());

  calibration = getCalibration("serviceTimeout");
  newdata.setServiceTimeout(calibration.getValue().intValue());

  calibration = getCalibration("textPresenceTimeout");
  newdata.setTextPresenceTimeout(calibration.getValue().intValue());
 // parse runs last, so it sees the decoded fields and calibrations from this same call.
 parse(newdata);
 } 

@Override
 public void reset(long timestamp) throws DataException 
 {

  super.reset(timestamp);
  DTVCCData newdata = (DTVCCData) data;
			// Empty arrays, not null, mark the blocks as having no data until the next map.
			newdata.setDtvccDataField1(new byte[0]);
			newdata.setServiceDescriptorDataField1(new byte[0]);
			newdata.setDtvccDataField0(new byte[0]);
			newdata.setServiceDescriptorDataField0(new byte[0]);
  // The cast throws ClassCastException if the model defines this property with another type; a
  // missing property leaves the current value unchanged.
  ProbingProperty nbValidPacketField0Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField0");
  if (nbValidPacketField0Property != null) {
   newdata.setNbValidPacketField0((byte) nbValidPacketField0Property.getInitial());
   } 
  ProbingProperty packetNumberField0Property = (ProbingProperty) getEntity().getProperty("packetNumberField0");
  if (packetNumberField0Property != null) {
   newdata.setPacketNumberField0((byte) packetNumberField0Property.getInitial());
   } 
  ProbingProperty nbValidPacketField1Property = (ProbingProperty) getEntity().getProperty("nbValidPacketField1");
  if (nbValidPacketField1Property != null) {
   newdata.setNbValidPacketField1((byte) nbValidPacketField1Property.getInitial());
   } 
  ProbingProperty packetNumberField1Property = (ProbingProperty) getEntity().getProperty("packetNumberField1");
  if (packetNumberField1Property != null) {
   newdata.setPacketNumberField1((byte) packetNumberField1Property.getInitial());
   } 
 }

 /**
  * Mappers for ids registered as optimized in the constructor are dropped, so those values are set
  * only by map.
  */
 @Override
 public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
  if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
   super.addEntityPropertyMapper(aPropertyMapper);
  }         
 }

}
