package com.briberia.monako.map.generated.KXFR4_16_0_0;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractCCWSTPageMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Maps one page record, starting at offset index in the read buffer, onto the shared
 * CCWSTPageData. The record spans 13 bytes, index+0 to index+12. Byte 0 packs two bit fields, and
 * the next twelve bytes form six pairs, each stored with its b2 byte at the lower offset and its
 * b1 byte after it.
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {

  /** Logger for class */
  private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

  /**
   * Creates a new <code>VideoDataCCWSTPageDataMapper</code> instance.
   * 
   * @param theOID an <code>String</code> value
   * @param aEntity an <code>Entity</code> value
   * @param aIndex an <code>int</code> value
   * @param aValue an <code>EntityData</code> value
   * @exception DataException if an error occurs
   */
  public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index "+aIndex+"; created mapper "+(VideoDataCCWSTPageDataMapper.class).getName()+" with OID="+theOID);
    }
    // map() and reset() write the properties registered here directly. addEntityPropertyMapper
    // skips mappers for them, so each of these values has a single writer.
    addOptimizedProperty(aEntity.getProperty("packetNumber")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("nbValidPacket")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p1f1b1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p1f1b2")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p1f2b1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p1f2b2")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p2f1b1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p2f1b2")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p2f2b1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p2f2b2")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p3f1b1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p3f1b2")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p3f2b1")); // $NON-NLS-1$
    addOptimizedProperty(aEntity.getProperty("p3f2b2")); // $NON-NLS-1$
  }

  /**
   * {@inheritDoc}
   */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // All reads use absolute get, so the buffer position is neither used nor moved. For byte 0 =
    // 0xAB (1010 1011), packetNumber is the top five bits, 10101 = 21, and nbValidPacket is the
    // low three, 011 = 3. The 0x1f mask drops the sign-extension bits left by promoting a negative
    // byte to int, so packetNumber stays in 0..31 and nbValidPacket in 0..7. The pair bytes go
    // through &0xff and back to byte, so each keeps the value as read.
    CCWSTPageData newdata = (CCWSTPageData)data;
    // Set timestamp
    newdata.setTimestamp(timestamp);
    // Set packetNumber from original data
    newdata.setPacketNumber((byte)((aReadBuffer.get(index+0)>>>3)&0x1f));
    // Set nbValidPacket from original data
    newdata.setNbValidPacket((byte)(aReadBuffer.get(index+0)&0x7));
    // Set p1f1b1 from original data
    newdata.setP1f1b1((byte)(aReadBuffer.get(index+2)&0xff));
    // Set p1f1b2 from original data
    newdata.setP1f1b2((byte)(aReadBuffer.get(index+1)&0xff));
    // Set p1f2b1 from original data
    newdata.setP1f2b1((byte)(aReadBuffer.get(index+4)&0xff));
    // Set p1f2b2 from original data
    newdata.setP1f2b2((byte)(aReadBuffer.get(index+3)&0xff));
    // Set p2f1b1 from original data
    newdata.setP2f1b1((byte)(aReadBuffer.get(index+6)&0xff));
    // Set p2f1b2 from original data
    newdata.setP2f1b2((byte)(aReadBuffer.get(index+5)&0xff));
    // Set p2f2b1 from original data
    newdata.setP2f2b1((byte)(aReadBuffer.get(index+8)&0xff));
    // Set p2f2b2 from original data
    newdata.setP2f2b2((byte)(aReadBuffer.get(index+7)&0xff));
    // Set p3f1b1 from original data
    newdata.setP3f1b1((byte)(aReadBuffer.get(index+10)&0xff));
    // Set p3f1b2 from original data
    newdata.setP3f1b2((byte)(aReadBuffer.get(index+9)&0xff));
    // Set p3f2b1 from original data
    newdata.setP3f2b1((byte)(aReadBuffer.get(index+12)&0xff));
    // Set p3f2b2 from original data
    newdata.setP3f2b2((byte)(aReadBuffer.get(index+11)&0xff));
    
    // The flag is set before the calibrations are read, so they load only once per data object. If
    // a getCalibration call throws, the flag stays set and later map calls skip this block unless
    // something clears it.
    if (!newdata.isRecalibrated()) {
      newdata.setRecalibrated(true);
      
      // Each calibration value is narrowed with intValue(), so any fractional part is dropped.
      PrimitiveCalibration calibration = getCalibration("ccHold");
      newdata.setCcHold(calibration.getValue().intValue());
      
      calibration = getCalibration("networkNameHold");
      newdata.setNetworkNameHold(calibration.getValue().intValue());
      
      calibration = getCalibration("channelNumberHold");
      newdata.setChannelNumberHold(calibration.getValue().intValue());
      
      calibration = getCalibration("programNameHold");
      newdata.setProgramNameHold(calibration.getValue().intValue());
      
      calibration = getCalibration("vchipHold");
      newdata.setVchipHold(calibration.getValue().intValue());
      
      calibration = getCalibration("programLengthHold");
      newdata.setProgramLengthHold(calibration.getValue().intValue());
      
      calibration = getCalibration("programIdHold");
      newdata.setProgramIdHold(calibration.getValue().intValue());
      
      calibration = getCalibration("timeZoneHold");
      newdata.setTimeZoneHold(calibration.getValue().intValue());
      
      calibration = getCalibration("stationIdHold");
      newdata.setStationIdHold(calibration.getValue().intValue());
      
      calibration = getCalibration("tsidHold");
      newdata.setTsidHold(calibration.getValue().intValue());
      
      calibration = getCalibration("programTypeHold");
      newdata.setProgramTypeHold(calibration.getValue().intValue());
      
      calibration = getCalibration("programDescHold");
      newdata.setProgramDescHold(calibration.getValue().intValue());
      
      calibration = getCalibration("elapsedTimeHold");
      newdata.setElapsedTimeHold(calibration.getValue().intValue());
      
      calibration = getCalibration("timeDayHold");
      newdata.setTimeDayHold(calibration.getValue().intValue());
      
      calibration = getCalibration("cgmsAHold");
      newdata.setCgmsAHold(calibration.getValue().intValue());
      
      calibration = getCalibration("apsHold");
      newdata.setApsHold(calibration.getValue().intValue());
      
      calibration = getCalibration("analogSourceHold");
      newdata.setAnalogSourceHold(calibration.getValue().intValue());
    }
    
    // parse runs last so it sees both the raw bytes just read and the hold values.
    parse(newdata);
  }

  /**
   * {@inheritDoc}
   */
  public void reset(final long timestamp) throws DataException {
    // Runs the base reset first, then puts the raw fields back to their model initial values. A
    // property absent from the entity leaves its field unchanged. A property that is not a
    // ProbingProperty fails the cast with ClassCastException.
    super.reset(timestamp);
    CCWSTPageData newdata = (CCWSTPageData)data;
    // Set packetNumber to the initial value
    ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty("packetNumber"); // $NON-NLS-1$
    if (packetNumberProperty!=null) {
      // The byte cast keeps only the low 8 bits of the initial value, so 300 becomes 44.
      newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
    }
    // Set nbValidPacket to the initial value
    ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty("nbValidPacket"); // $NON-NLS-1$
    if (nbValidPacketProperty!=null) {
      newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
    }
    // Set p1f1b1 to the initial value
    ProbingProperty p1f1b1Property = (ProbingProperty)getEntity().getProperty("p1f1b1"); // $NON-NLS-1$
    if (p1f1b1Property!=null) {
      newdata.setP1f1b1((byte)p1f1b1Property.getInitial());
    }
    // Set p1f1b2 to the initial value
    ProbingProperty p1f1b2Property = (ProbingProperty)getEntity().getProperty("p1f1b2"); // $NON-NLS-1$
    if (p1f1b2Property!=null) {
      newdata.setP1f1b2((byte)p1f1b2Property.getInitial());
    }
    // Set p1f2b1 to the initial value
    ProbingProperty p1f2b1Property = (ProbingProperty)getEntity().getProperty("p1f2b1"); // $NON-NLS-1$
    if (p1f2b1Property!=null) {
      newdata.setP1f2b1((byte)p1f2b1Property.getInitial());
    }
    // Set p1f2b2 to the initial value
    ProbingProperty p1f2b2Property = (ProbingProperty)getEntity().getProperty("p1f2b2"); // $NON-NLS-1$
    if (p1f2b2Property!=null) {
      newdata.setP1f2b2((byte)p1f2b2Property.getInitial());
    }
    // Set p2f1b1 to the initial value
    ProbingProperty p2f1b1Property = (ProbingProperty)getEntity().getProperty("p2f1b1"); // $NON-NLS-1$
    if (p2f1b1Property!=null) {
      newdata.setP2f1b1((byte)p2f1b1Property.getInitial());
    }
    // Set p2f1b2 to the initial value
    ProbingProperty p2f1b2Property = (ProbingProperty)getEntity().getProperty("p2f1b2"); // $NON-NLS-1$
    if (p2f1b2Property!=null) {
      newdata.setP2f1b2((byte)p2f1b2Property.getInitial());
    }
    // Set p2f2b1 to the initial value
    ProbingProperty p2f2b1Property = (ProbingProperty)getEntity().getProperty("p2f2b1"); // $NON-NLS-1$
    if (p2f2b1Property!=null) {
      newdata.setP2f2b1((byte)p2f2b1Property.getInitial());
    }
    // Set p2f2b2 to the initial value
    ProbingProperty p2f2b2Property = (ProbingProperty)getEntity().getProperty("p2f2b2"); // $NON-NLS-1$
    if (p2f2b2Property!=null) {
      newdata.setP2f2b2((byte)p2f2b2Property.getInitial());
    }
    // Set p3f1b1 to the initial value
    ProbingProperty p3f1b1Property = (ProbingProperty)getEntity().getProperty("p3f1b1"); // $NON-NLS-1$
    if (p3f1b1Property!=null) {
      newdata.setP3f1b1((byte)p3f1b1Property.getInitial());
    }
    // Set p3f1b2 to the initial value
    ProbingProperty p3f1b2Property = (ProbingProperty)getEntity().getProperty("p3f1b2"); // $NON-NLS-1$
    if (p3f1b2Property!=null) {
      newdata.setP3f1b2((byte)p3f1b2Property.getInitial());
    }
    // Set p3f2b1 to the initial value
    ProbingProperty p3f2b1Property = (ProbingProperty)getEntity().getProperty("p3f2b1"); // $NON-NLS-1$
    if (p3f2b1Property!=null) {
      newdata.setP3f2b1((byte)p3f2b1Property.getInitial());
    }
    // Set p3f2b2 to the initial value
    ProbingProperty p3f2b2Property = (ProbingProperty)getEntity().getProperty("p3f2b2"); // $NON-NLS-1$
    if (p3f2b2Property!=null) {
      newdata.setP3f2b2((byte)p3f2b2Property.getInitial());
    }
  }

  /**
   * {@inheritDoc}
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // Mappers for optimized properties are dropped here because map() and reset() already set
    // those fields; all others go to the base class.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
