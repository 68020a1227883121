/*
 * Decodes one fixed-layout record from a ByteBuffer into the mapper's CCWSTPageData. The
 * constructor registers fourteen byte-sized properties as optimized, and addEntityPropertyMapper
 * uses that registration to keep them out of the superclass mapper list. map reads those
 * properties directly from thirteen bytes at offsets 0 to 12 past the inherited index. It then
 * copies seventeen hold values from calibrations and calls parse last. reset restores the same
 * fourteen properties from each ProbingProperty's initial value after the superclass reset.
 */
package com.briberia.monako.map.generated.KXAXO2_64_29_0_0;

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

public final class VideoDataCCWSTPageDataMapper extends AbstractCCWSTPageMapper {

  /**
   * One logger shared by every instance; in this class it only writes the construction message
   * below.
   */
  private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

  public VideoDataCCWSTPageDataMapper (
    String theOID,
    Entity aEntity,
    int aIndex,
    EntityData aValue
    ) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    // The guard skips building the concatenated message when debug logging is off, since
    // construction may happen for many mappers.
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
    }
    // Doing the same for each optimized properties
    addOptimizedProperty(aEntity.getProperty("p2f1b1"));
    // Every property decoded by hand in map is registered here; addEntityPropertyMapper checks
    // these ids through isOptimizedProperty before delegating.
    addOptimizedProperty(aEntity.getProperty("p1f1b2"));
    addOptimizedProperty(aEntity.getProperty("p3f1b1"));
    addOptimizedProperty(aEntity.getProperty("p3f2b2"));
    addOptimizedProperty(aEntity.getProperty("p1f2b2"));
    addOptimizedProperty(aEntity.getProperty("p3f2b1"));
    addOptimizedProperty(aEntity.getProperty("p2f2b1"));
    // nbValidPacket and packetNumber are both packed into byte 0 of the record (see map).
    addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
    addOptimizedProperty(aEntity.getProperty("p2f1b2"));
    addOptimizedProperty(aEntity.getProperty("p3f1b2"));
    addOptimizedProperty(aEntity.getProperty("p1f1b1"));
    addOptimizedProperty(aEntity.getProperty("packetNumber"));
    addOptimizedProperty(aEntity.getProperty("p1f2b1"));
    addOptimizedProperty(aEntity.getProperty("p2f2b2"));
  }


  /**
   * Every byte is read with the absolute get(int), which leaves the buffer position unchanged, so
   * the order of the reads below does not matter; the record must have at least 13 bytes from
   * index.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
    // The inherited data object must be a CCWSTPageData, or the cast throws ClassCastException.
    CCWSTPageData newdata = (CCWSTPageData)data;
    newdata.setTimestamp(timestamp);
    // Doing this for each property with optimization set to true
    newdata.setP2f1b1((byte)(aReadBuffer.get(index+6)&0xff));
    newdata.setP1f1b2((byte)(aReadBuffer.get(index+1)&0xff));
    newdata.setP3f1b1((byte)(aReadBuffer.get(index+10)&0xff));
    newdata.setP3f2b2((byte)(aReadBuffer.get(index+11)&0xff));
    newdata.setP1f2b2((byte)(aReadBuffer.get(index+3)&0xff));
    newdata.setP3f2b1((byte)(aReadBuffer.get(index+12)&0xff));
    newdata.setP2f2b1((byte)(aReadBuffer.get(index+8)&0xff));
    // The low 3 bits of byte 0 give a range of 0 to 7; for example, byte 0x2B (binary 00101011)
    // yields 3.
    newdata.setNbValidPacket((byte)(aReadBuffer.get(index+0)&7));
    newdata.setP2f1b2((byte)(aReadBuffer.get(index+5)&0xff));
    newdata.setP3f1b2((byte)(aReadBuffer.get(index+9)&0xff));
    newdata.setP1f1b1((byte)(aReadBuffer.get(index+2)&0xff));
    // The byte is promoted to int with sign extension before the shift, and the mask keeps only
    // bits 3 to 7, giving 0 to 31. For example, 0x2B gives 43>>>3 = 5, and 0xAB (int -85) gives
    // 0x1FFFFFF5 & 31 = 21, matching its top five bits 10101.
    newdata.setPacketNumber((byte)((aReadBuffer.get(index+0)>>>3)&31));
    newdata.setP1f2b1((byte)(aReadBuffer.get(index+4)&0xff));
    newdata.setP2f2b2((byte)(aReadBuffer.get(index+7)&0xff));

	  // hold values from calibration
	  PrimitiveCalibration calibration = getCalibration("ccHold");
	  // The hold values do not come from the buffer. Each of the seventeen calibrations is looked
	  // up again on every map call and stored with intValue, so a calibration change takes effect
	  // on the next record.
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
    // This is the last hold; all holds must be set before parse below reads newdata.
    calibration = getCalibration("analogSourceHold");
    newdata.setAnalogSourceHold(calibration.getValue().intValue());


	  // parse runs only after every byte field and hold has been written, so it sees a complete
	  // record for this timestamp.
	  parse(newdata);
  }

  /**
   * The superclass reset runs first, then the optimized fields are overwritten, because the
   * generic mappers never handled them.
   */
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);
    CCWSTPageData newdata = (CCWSTPageData)data;
    // Doing this for each property with optimization set to true
    ProbingProperty p2f1b1Property = (ProbingProperty)getEntity().getProperty("p2f1b1");
    // If the entity has no such property, the field keeps whatever value the superclass reset
    // left. The cast to ProbingProperty throws if the property is of another kind. The initial
    // value is narrowed to byte, so only its low 8 bits remain; for example, 300 becomes 44.
    if (p2f1b1Property != null) {
      // the initial value has been set
      newdata.setP2f1b1((byte)p2f1b1Property.getInitial());
    }
    ProbingProperty p1f1b2Property = (ProbingProperty)getEntity().getProperty("p1f1b2");
    if (p1f1b2Property != null) {
      // the initial value has been set
      newdata.setP1f1b2((byte)p1f1b2Property.getInitial());
    }
    ProbingProperty p3f1b1Property = (ProbingProperty)getEntity().getProperty("p3f1b1");
    if (p3f1b1Property != null) {
      // the initial value has been set
      newdata.setP3f1b1((byte)p3f1b1Property.getInitial());
    }
    ProbingProperty p3f2b2Property = (ProbingProperty)getEntity().getProperty("p3f2b2");
    if (p3f2b2Property != null) {
      // the initial value has been set
      newdata.setP3f2b2((byte)p3f2b2Property.getInitial());
    }
    ProbingProperty p1f2b2Property = (ProbingProperty)getEntity().getProperty("p1f2b2");
    if (p1f2b2Property != null) {
      // the initial value has been set
      newdata.setP1f2b2((byte)p1f2b2Property.getInitial());
    }
    ProbingProperty p3f2b1Property = (ProbingProperty)getEntity().getProperty("p3f2b1");
    if (p3f2b1Property != null) {
      // the initial value has been set
      newdata.setP3f2b1((byte)p3f2b1Property.getInitial());
    }
    ProbingProperty p2f2b1Property = (ProbingProperty)getEntity().getProperty("p2f2b1");
    if (p2f2b1Property != null) {
      // the initial value has been set
      newdata.setP2f2b1((byte)p2f2b1Property.getInitial());
    }
    // Unlike map, reset applies no 3-bit mask here; the initial value is only narrowed to byte.
    ProbingProperty nbValidPacketProperty = (ProbingProperty)getEntity().getProperty("nbValidPacket");
    if (nbValidPacketProperty != null) {
      // the initial value has been set
      newdata.setNbValidPacket((byte)nbValidPacketProperty.getInitial());
    }
    ProbingProperty p2f1b2Property = (ProbingProperty)getEntity().getProperty("p2f1b2");
    if (p2f1b2Property != null) {
      // the initial value has been set
      newdata.setP2f1b2((byte)p2f1b2Property.getInitial());
    }
    ProbingProperty p3f1b2Property = (ProbingProperty)getEntity().getProperty("p3f1b2");
    if (p3f1b2Property != null) {
      // the initial value has been set
      newdata.setP3f1b2((byte)p3f1b2Property.getInitial());
    }
    ProbingProperty p1f1b1Property = (ProbingProperty)getEntity().getProperty("p1f1b1");
    if (p1f1b1Property != null) {
      // the initial value has been set
      newdata.setP1f1b1((byte)p1f1b1Property.getInitial());
    }
    // The same applies to packetNumber: its initial value is not limited to the 0 to 31 range that
    // map produces.
    ProbingProperty packetNumberProperty = (ProbingProperty)getEntity().getProperty("packetNumber");
    if (packetNumberProperty != null) {
      // the initial value has been set
      newdata.setPacketNumber((byte)packetNumberProperty.getInitial());
    }
    ProbingProperty p1f2b1Property = (ProbingProperty)getEntity().getProperty("p1f2b1");
    if (p1f2b1Property != null) {
      // the initial value has been set
      newdata.setP1f2b1((byte)p1f2b1Property.getInitial());
    }
    ProbingProperty p2f2b2Property = (ProbingProperty)getEntity().getProperty("p2f2b2");
    if (p2f2b2Property != null) {
      // the initial value has been set
      newdata.setP2f2b2((byte)p2f2b2Property.getInitial());
    }

  }


  /**
   * Only properties not registered in the constructor are delegated. Optimized ones are dropped
   * here because map and reset already write them.
   */
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
      throws DataMapperException {
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
