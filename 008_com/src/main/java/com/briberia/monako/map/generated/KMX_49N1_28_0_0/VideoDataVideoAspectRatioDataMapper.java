/*
 * Decodes aspect-ratio signalling from the read buffer into VideoAspectRatioData: three AFD/WSS
 * values, three presence flags and the video format. The constructor registers these seven
 * properties as optimized, so map extracts them from fixed bit fields and addEntityPropertyMapper
 * drops their mappers. While the data's recalibrated flag is false, map also copies three
 * calibration values into the data. It then calls debounce on the fully updated fields. reset
 * restores the fields from the model's initial values.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractVideoAspectRatioMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 Generated VideoAspectRatio entity mapper, yields data in {@link VideoAspectRatioData}
 */
public final class VideoDataVideoAspectRatioDataMapper extends AbstractVideoAspectRatioMapper {
  /**
   * One logger is shared by all instances and is used only for the debug trace at construction.
   */
  private static Log log = LogFactory.getLog(VideoDataVideoAspectRatioDataMapper.class);

  public VideoDataVideoAspectRatioDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoAspectRatioDataMapper.class.getName() + " with OID=" + theOID);
    }
    // add optimized property mappers

    addOptimizedProperty(aEntity.getProperty("AFDVIValue")); //AFDVIValue
    addOptimizedProperty(aEntity.getProperty("AFD2016Value")); //AFD2016Value
    addOptimizedProperty(aEntity.getProperty("WSSValue")); //WSSValue
    addOptimizedProperty(aEntity.getProperty("AFDVIPresence")); //AFDVIPresence
    addOptimizedProperty(aEntity.getProperty("WSSPresence")); //WSSPresence
    addOptimizedProperty(aEntity.getProperty("AFD2016Presence")); //AFD2016Presence
    addOptimizedProperty(aEntity.getProperty("videoFormat")); //videoFormat

  }

  /** yields the data necessary to map properties of this entity */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final VideoAspectRatioData newdata = (VideoAspectRatioData) data;
    newdata.setTimestamp(timestamp);

    // The word at index+22 is shifted right 2 and masked to 5 bits, giving 0 to 31. For example,
    // word 0x0054 (84) gives 84 >>> 2 = 21.
    newdata.setAFDVIValue(aReadBuffer.getShort(index + 22) >>> 2 & 0x1f); //AFDVIValue
    // This uses the same bit layout as the AFDVI value, but from the word at index+34, stored as a
    // byte.
    newdata.setAFD2016Value((byte)(aReadBuffer.getShort(index + 34) >>> 2 & 0x1f)); //AFD2016Value
    // Only the low 4 bits of the word at index+32 are kept, giving 0 to 15.
    newdata.setWSSValue((short)(aReadBuffer.getShort(index + 32) & 0xf)); //WSSValue
    // Each presence flag is a single bit. AFDVI is bit 12 of the word at index+6, and WSS and
    // AFD2016 are bits 11 and 10 of the word at index+2. For example, word 0x0C00 sets both of the
    // latter flags to 1.
    newdata.setAFDVIPresence((short)(aReadBuffer.getShort(index + 6) >>> 12 & 1)); //AFDVIPresence
    newdata.setWSSPresence((short)(aReadBuffer.getShort(index + 2) >>> 11 & 1)); //WSSPresence
    newdata.setAFD2016Presence((short)(aReadBuffer.getShort(index + 2) >>> 10 & 1)); //AFD2016Presence
    // The format index is bits 8 to 13 of the word at index+4. That offset differs from the other
    // video mappers, and the 6-bit index is resolved through VideoFormats.
    newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index + 4) >>> 8 & 0x3f)).getName()).getValue());
    // Calibrations are copied only while the flag is false. Setting it first makes later map calls
    // skip these lookups until the flag is cleared again.
    if (!newdata.isRecalibrated()) {
      newdata.setRecalibrated(true);
      PrimitiveCalibration calibration = getCalibration("nbFrames");
      newdata.setNbFrames(calibration.getValue().intValue());
      calibration = getCalibration("afd3Bits");
      newdata.setAfd3Bits(calibration.getValue().intValue());
      calibration = getCalibration("afdSDSource");
      newdata.setAfdSDSource(calibration.getValue().intValue());
    }
    // debounce runs last, so it sees every field written by this call.
    debounce();
  }

  /** resets the entity properties with their initial values. */
  @Override
  public void reset(final long timestamp) throws DataException {
    // The superclass is reset first, and the model initial values below then override the fields
    // it covers.
    super.reset(timestamp);
    final VideoAspectRatioData newdata = (VideoAspectRatioData) data;

    // AFDVIValue default value
    final ProbingProperty AFDVIValueProperty = (ProbingProperty) getEntity().getProperty("AFDVIValue");
    if (AFDVIValueProperty != null) {
      // Unlike the other fields, AFDVIValue takes getInitial without a narrowing cast.
      newdata.setAFDVIValue(AFDVIValueProperty.getInitial());
    }
    // AFD2016Value default value
    final ProbingProperty AFD2016ValueProperty = (ProbingProperty) getEntity().getProperty("AFD2016Value");
    if (AFD2016ValueProperty != null) {
      newdata.setAFD2016Value((byte)AFD2016ValueProperty.getInitial());
    }
    // WSSValue default value
    final ProbingProperty WSSValueProperty = (ProbingProperty) getEntity().getProperty("WSSValue");
    if (WSSValueProperty != null) {
      newdata.setWSSValue((short)WSSValueProperty.getInitial());
    }
    // AFDVIPresence default value
    final ProbingProperty AFDVIPresenceProperty = (ProbingProperty) getEntity().getProperty("AFDVIPresence");
    if (AFDVIPresenceProperty != null) {
      newdata.setAFDVIPresence((short)AFDVIPresenceProperty.getInitial());
    }
    // WSSPresence default value
    final ProbingProperty WSSPresenceProperty = (ProbingProperty) getEntity().getProperty("WSSPresence");
    if (WSSPresenceProperty != null) {
      newdata.setWSSPresence((short)WSSPresenceProperty.getInitial());
    }
    // AFD2016Presence default value
    final ProbingProperty AFD2016PresenceProperty = (ProbingProperty) getEntity().getProperty("AFD2016Presence");
    if (AFD2016PresenceProperty != null) {
      newdata.setAFD2016Presence((short)AFD2016PresenceProperty.getInitial());
    }
    // videoFormat default value
    final ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
    if (videoFormatProperty != null) {
      // The initial format goes through the same state and VideoFormats lookup as map, so it is
      // stored in the same form as live values.
      newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
    }
  }

  /**
   * Mappers for the seven ids registered in the constructor are dropped, because map fills those
   * fields directly. All other mappers go to the superclass.
   */
  @Override
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    //adds only non optimized properties
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
