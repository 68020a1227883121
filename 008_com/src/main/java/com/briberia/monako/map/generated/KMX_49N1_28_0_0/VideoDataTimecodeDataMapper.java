/*
 * Decodes a timecode entity from a raw read buffer into the TimecodeData object held by the base
 * mapper. The constructor registers eight LTC byte properties and videoFormat as optimized. For
 * those ids, map reads the values directly at fixed offsets from index instead of through
 * per-property mappers, and addEntityPropertyMapper discards any mapper offered for them. A map
 * call stamps the time, copies the bytes, resolves the video format and then calls
 * parseDateAndTimecode. reset restores the same fields from the initial values of the model's
 * ProbingProperty entries.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TimecodeData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 Generated Timecode entity mapper, yields data in {@link TimecodeData}
 */
public final class VideoDataTimecodeDataMapper extends TimecodeDataMapper {
  /**
   * One logger is shared by all instances and is used only to trace construction at debug level.
   */
  private static Log log = LogFactory.getLog(VideoDataTimecodeDataMapper.class);

  public VideoDataTimecodeDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
    throws DataException {
    // The superclass constructor sets up the inherited data, index and entity that the rest of
    // this class reads.
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataTimecodeDataMapper.class.getName() + " with OID=" + theOID);
    }
    // add optimized property mappers

    addOptimizedProperty(aEntity.getProperty("LTC0")); //LTC0
    addOptimizedProperty(aEntity.getProperty("LTC1")); //LTC1
    addOptimizedProperty(aEntity.getProperty("LTC2")); //LTC2
    addOptimizedProperty(aEntity.getProperty("LTC3")); //LTC3
    addOptimizedProperty(aEntity.getProperty("LTC4")); //LTC4
    addOptimizedProperty(aEntity.getProperty("LTC5")); //LTC5
    addOptimizedProperty(aEntity.getProperty("LTC6")); //LTC6
    addOptimizedProperty(aEntity.getProperty("LTC7")); //LTC7
    addOptimizedProperty(aEntity.getProperty("videoFormat")); //videoFormat

  }

  /** yields the data necessary to map properties of this entity */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // The cast assumes the mapper was built with a TimecodeData value.
    final TimecodeData newdata = (TimecodeData) data;
    // The timestamp is set before the fields, so every value written in this call carries this
    // buffer's time.
    newdata.setTimestamp(timestamp);

    // Bytes are taken in swapped pairs: LTC0 comes from index+3 and LTC1 from index+2, LTC2/LTC3
    // from index+5/index+4, and so on. The higher address of each pair feeds the even-numbered
    // field. Absolute get does not move the buffer position.
    newdata.setLTC0((byte)aReadBuffer.get(index + 3)); //LTC0
    newdata.setLTC1((byte)aReadBuffer.get(index + 2)); //LTC1
    newdata.setLTC2((byte)aReadBuffer.get(index + 5)); //LTC2
    newdata.setLTC3((byte)aReadBuffer.get(index + 4)); //LTC3
    newdata.setLTC4((byte)aReadBuffer.get(index + 7)); //LTC4
    newdata.setLTC5((byte)aReadBuffer.get(index + 6)); //LTC5
    newdata.setLTC6((byte)aReadBuffer.get(index + 9)); //LTC6
    newdata.setLTC7((byte)aReadBuffer.get(index + 8)); //LTC7
    // The 16-bit word two bytes before index is shifted right 8 and masked to 6 bits, which gives
    // a state index from 0 to 63. Word 0x2A17 gives 0x2A = 42. For a negative short such as
    // 0xAA17, sign extension only fills bits above 13, so the result is still 42. That state's
    // name is looked up in VideoFormats and its value is stored. index must therefore be at least
    // 2.
    newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)(aReadBuffer.getShort(index - 2) >>> 8 & 0x3f)).getName()).getValue());
    // This runs after all LTC bytes and the format are set, so it works with this buffer's values
    // rather than those left from the previous call.
    parseDateAndTimecode();
  }

  /** resets the entity properties with their initial values. */
  @Override
  public void reset(final long timestamp) throws DataException {
    // The superclass reset runs first, and the model initial values below then override the fields
    // it covers.
    super.reset(timestamp);
    final TimecodeData newdata = (TimecodeData) data;

    // LTC0 default value
    final ProbingProperty LTC0Property = (ProbingProperty) getEntity().getProperty("LTC0");
    // If the model has no such property, the field keeps whatever value super.reset left.
    if (LTC0Property != null) {
      // Casting getInitial to byte keeps only its low 8 bits.
      newdata.setLTC0((byte)LTC0Property.getInitial());
    }
    // LTC1 default value
    final ProbingProperty LTC1Property = (ProbingProperty) getEntity().getProperty("LTC1");
    if (LTC1Property != null) {
      newdata.setLTC1((byte)LTC1Property.getInitial());
    }
    // LTC2 default value
    final ProbingProperty LTC2Property = (ProbingProperty) getEntity().getProperty("LTC2");
    if (LTC2Property != null) {
      newdata.setLTC2((byte)LTC2Property.getInitial());
    }
    // LTC3 default value
    final ProbingProperty LTC3Property = (ProbingProperty) getEntity().getProperty("LTC3");
    if (LTC3Property != null) {
      newdata.setLTC3((byte)LTC3Property.getInitial());
    }
    // LTC4 default value
    final ProbingProperty LTC4Property = (ProbingProperty) getEntity().getProperty("LTC4");
    if (LTC4Property != null) {
      newdata.setLTC4((byte)LTC4Property.getInitial());
    }
    // LTC5 default value
    final ProbingProperty LTC5Property = (ProbingProperty) getEntity().getProperty("LTC5");
    if (LTC5Property != null) {
      newdata.setLTC5((byte)LTC5Property.getInitial());
    }
    // LTC6 default value
    final ProbingProperty LTC6Property = (ProbingProperty) getEntity().getProperty("LTC6");
    if (LTC6Property != null) {
      newdata.setLTC6((byte)LTC6Property.getInitial());
    }
    // LTC7 default value
    final ProbingProperty LTC7Property = (ProbingProperty) getEntity().getProperty("LTC7");
    if (LTC7Property != null) {
      newdata.setLTC7((byte)LTC7Property.getInitial());
    }
    // videoFormat default value
    final ProbingProperty videoFormatProperty = (ProbingProperty) getEntity().getProperty("videoFormat");
    if (videoFormatProperty != null) {
      // The initial value is treated as a state index and goes through the same VideoFormats
      // lookup as map, so default and live values are stored in the same form.
      newdata.setVideoFormat(VideoFormats.getEnum(getOptimizedProperty("videoFormat").getStateProperty((short)videoFormatProperty.getInitial()).getName()).getValue());
    }
  }

  /**
   * Mappers for ids registered as optimized in the constructor are dropped, because map writes
   * those fields itself. All other mappers go to the superclass.
   */
  @Override
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    //adds only non optimized properties
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
