/*
 * Decodes one closed-caption page packet from a byte buffer into a CCWSTPageData entity. The
 * constructor marks the fourteen packet fields as optimized; map decodes them straight from the
 * buffer at index, and addEntityPropertyMapper refuses separate mappers for them. On the first
 * packet for a data object, map also loads every hold value from calibration. It then hands the
 * filled object to the base parse. reset puts the same fourteen fields back to their model initial
 * values.
 */
package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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


  private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);


  // ##### Optimized Mapper #####
  public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    // The names passed to getProperty below must match the entity model. The fields registered
    // here are the ones map writes directly and reset restores, so no mapper is registered for
    // them.
    if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataCCWSTPageDataMapper.class.getName() + " with OID=" + theOID);
    //  Optimized Properties
    addOptimizedProperty(aEntity.getProperty("packetNumber"));
    addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
    addOptimizedProperty(aEntity.getProperty("p1f1b1"));
    addOptimizedProperty(aEntity.getProperty("p1f1b2"));
    addOptimizedProperty(aEntity.getProperty("p1f2b1"));
    addOptimizedProperty(aEntity.getProperty("p1f2b2"));
    addOptimizedProperty(aEntity.getProperty("p2f1b1"));
    addOptimizedProperty(aEntity.getProperty("p2f1b2"));
    addOptimizedProperty(aEntity.getProperty("p2f2b1"));
    addOptimizedProperty(aEntity.getProperty("p2f2b2"));
    addOptimizedProperty(aEntity.getProperty("p3f1b1"));
    addOptimizedProperty(aEntity.getProperty("p3f1b2"));
    addOptimizedProperty(aEntity.getProperty("p3f2b1"));
    addOptimizedProperty(aEntity.getProperty("p3f2b2"));
  }

  /**
   * Parse the source ByteBuffer and map data to the CCWSTPageData properties.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    CCWSTPageData newdata = (CCWSTPageData) data;

    // Byte 0 packs two fields: packetNumber in bits 3 to 7 and nbValidPacket in bits 0 to 2. For
    // 0x2B (0010 1011), packetNumber is 0x2B >>> 3 & 0x1f = 5 and nbValidPacket is 0x2B & 7 = 3.
    // The byte is sign-extended to int before the shift, but the 0x1f mask drops those extra bits.
    // Bytes 1 to 12 form three pairs of two-byte groups, and in each group the b2 byte comes
    // before the b1 byte. For example, p1f1b2 is at offset 1 and p1f1b1 at offset 2. Masking with
    // 0xff and casting back to byte leaves each value unchanged.
    newdata.setTimestamp(timestamp);

    // ##### Reading & Mapping #####


    //  ###### packetNumber (index 0 length 1) - is Optimized ######
    newdata.setPacketNumber((byte)(( (aReadBuffer.get(index + 0  )  >>>  3 ) &  0x1f)    ));

    //  ###### nbValidPacket (index 0 length 1) - is Optimized ######
    newdata.setNbValidPacket((byte)(( (aReadBuffer.get(index + 0  )  ) &  0x7)    ));

    //  ###### p1f1b1 (index 2 length 1) - is Optimized ######
    newdata.setP1f1b1((byte)(( (aReadBuffer.get(index + 2  )  ) &  0xff)    ));

    //  ###### p1f1b2 (index 1 length 1) - is Optimized ######
    newdata.setP1f1b2((byte)(( (aReadBuffer.get(index + 1  )  ) &  0xff)    ));

    //  ###### p1f2b1 (index 4 length 1) - is Optimized ######
    newdata.setP1f2b1((byte)(( (aReadBuffer.get(index + 4  )  ) &  0xff)    ));

    //  ###### p1f2b2 (index 3 length 1) - is Optimized ######
    newdata.setP1f2b2((byte)(( (aReadBuffer.get(index + 3  )  ) &  0xff)    ));

    //  ###### p2f1b1 (index 6 length 1) - is Optimized ######
    newdata.setP2f1b1((byte)(( (aReadBuffer.get(index + 6  )  ) &  0xff)    ));

    //  ###### p2f1b2 (index 5 length 1) - is Optimized ######
    newdata.setP2f1b2((byte)(( (aReadBuffer.get(index + 5  )  ) &  0xff)    ));

    //  ###### p2f2b1 (index 8 length 1) - is Optimized ######
    newdata.setP2f2b1((byte)(( (aReadBuffer.get(index + 8  )  ) &  0xff)    ));

    //  ###### p2f2b2 (index 7 length 1) - is Optimized ######
    newdata.setP2f2b2((byte)(( (aReadBuffer.get(index + 7  )  ) &  0xff)    ));

    //  ###### p3f1b1 (index 10 length 1) - is Optimized ######
    newdata.setP3f1b1((byte)(( (aReadBuffer.get(index + 10 )  ) &  0xff)    ));

    //  ###### p3f1b2 (index 9 length 1) - is Optimized ######
    newdata.setP3f1b2((byte)(( (aReadBuffer.get(index + 9  )  ) &  0xff)    ));

    //  ###### p3f2b1 (index 12 length 1) - is Optimized ######
    newdata.setP3f2b1((byte)(( (aReadBuffer.get(index + 12 )  ) &  0xff)    ));

    //  ###### p3f2b2 (index 11 length 1) - is Optimized ######
    newdata.setP3f2b2((byte)(( (aReadBuffer.get(index + 11 )  ) &  0xff)    ));


    // The hold values are loaded only once per data object. The flag is set before the loads, so a
    // later packet skips this block even if a load below throws.
    if (!newdata.isRecalibrated()) {
      newdata.setRecalibrated(true);
      // CALIBRATE ALL THE *Hold Entity Properties
      PrimitiveCalibration calibration = getCalibration("ccHold");
      // Each hold is read from the calibration with the same name as the field. intValue narrows
      // the calibration value, so a fractional calibration is truncated toward zero.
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
      // This is the last of the seventeen holds, and the same name-for-name pattern applies. A
      // calibration missing from this list never reaches the data object.
      newdata.setAnalogSourceHold(calibration.getValue().intValue());
    }

    // parse runs after the packet fields and holds are set, so it sees the values from this
    // packet. Moving it before the reads would give it the previous packet's bytes.
    parse(newdata);
  }


  @Override
  public void reset(long timestamp) throws DataException {
    // The base reset runs first. Then each packet field gets its model's initial value, narrowed
    // to byte. A property missing from the entity model, which makes getProperty return null, is
    // skipped and keeps its current value. This method does not clear the recalibrated flag or the
    // holds.
    super.reset(timestamp);
    CCWSTPageData newdata = (CCWSTPageData) data;
    // This cast assumes the model declares packetNumber as a ProbingProperty; any other property
    // type fails here with a ClassCastException.
    ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
    if (packetNumberProperty != null) {
      newdata.setPacketNumber(((byte) packetNumberProperty.getInitial()));
    }
    ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
    if (nbValidPacketProperty != null) {
      newdata.setNbValidPacket(((byte) nbValidPacketProperty.getInitial()));
    }
    ProbingProperty p1f1b1Property = (ProbingProperty) getEntity().getProperty("p1f1b1");
    if (p1f1b1Property != null) {
      newdata.setP1f1b1(((byte) p1f1b1Property.getInitial()));
    }
    ProbingProperty p1f1b2Property = (ProbingProperty) getEntity().getProperty("p1f1b2");
    if (p1f1b2Property != null) {
      newdata.setP1f1b2(((byte) p1f1b2Property.getInitial()));
    }
    ProbingProperty p1f2b1Property = (ProbingProperty) getEntity().getProperty("p1f2b1");
    if (p1f2b1Property != null) {
      newdata.setP1f2b1(((byte) p1f2b1Property.getInitial()));
    }
    ProbingProperty p1f2b2Property = (ProbingProperty) getEntity().getProperty("p1f2b2");
    if (p1f2b2Property != null) {
      newdata.setP1f2b2(((byte) p1f2b2Property.getInitial()));
    }
    ProbingProperty p2f1b1Property = (ProbingProperty) getEntity().getProperty("p2f1b1");
    if (p2f1b1Property != null) {
      newdata.setP2f1b1(((byte) p2f1b1Property.getInitial()));
    }
    ProbingProperty p2f1b2Property = (ProbingProperty) getEntity().getProperty("p2f1b2");
    if (p2f1b2Property != null) {
      newdata.setP2f1b2(((byte) p2f1b2Property.getInitial()));
    }
    ProbingProperty p2f2b1Property = (ProbingProperty) getEntity().getProperty("p2f2b1");
    if (p2f2b1Property != null) {
      newdata.setP2f2b1(((byte) p2f2b1Property.getInitial()));
    }
    ProbingProperty p2f2b2Property = (ProbingProperty) getEntity().getProperty("p2f2b2");
    if (p2f2b2Property != null) {
      newdata.setP2f2b2(((byte) p2f2b2Property.getInitial()));
    }
    ProbingProperty p3f1b1Property = (ProbingProperty) getEntity().getProperty("p3f1b1");
    if (p3f1b1Property != null) {
      newdata.setP3f1b1(((byte) p3f1b1Property.getInitial()));
    }
    ProbingProperty p3f1b2Property = (ProbingProperty) getEntity().getProperty("p3f1b2");
    if (p3f1b2Property != null) {
      newdata.setP3f1b2(((byte) p3f1b2Property.getInitial()));
    }
    ProbingProperty p3f2b1Property = (ProbingProperty) getEntity().getProperty("p3f2b1");
    if (p3f2b1Property != null) {
      newdata.setP3f2b1(((byte) p3f2b1Property.getInitial()));
    }
    ProbingProperty p3f2b2Property = (ProbingProperty) getEntity().getProperty("p3f2b2");
    if (p3f2b2Property != null) {
      newdata.setP3f2b2(((byte) p3f2b2Property.getInitial()));
    }
  }


  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // This is the same filter as in map's companion setup: the ids registered as optimized in the
    // constructor get no separate mapper, because map already writes those fields from the buffer.
    if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      // Do nothing, dont add mappers for optimized properties
    } else {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
