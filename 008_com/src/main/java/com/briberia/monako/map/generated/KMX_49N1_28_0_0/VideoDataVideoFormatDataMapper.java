/*
 * Decodes the video format of an entity from the first word at index into VideoFormatData. The
 * constructor registers format as optimized, so map resolves it directly and
 * addEntityPropertyMapper drops any mapper offered for that id. map and reset both turn a 6-bit
 * state index into a VideoFormats value through the model's state property. Live and default
 * values are therefore stored in the same form.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoFormatData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.types.VideoFormats;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 Generated VideoFormat entity mapper, yields data in {@link VideoFormatData}
 */
public final class VideoDataVideoFormatDataMapper extends AbstractEntityMapper {
  /**
   * One logger is shared by all instances and is used only for the debug trace at construction.
   */
  private static Log log = LogFactory.getLog(VideoDataVideoFormatDataMapper.class);

  public VideoDataVideoFormatDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoFormatDataMapper.class.getName() + " with OID=" + theOID);
    }
    // add optimized property mappers

    addOptimizedProperty(aEntity.getProperty("format")); //format

  }

  /** yields the data necessary to map properties of this entity */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final VideoFormatData newdata = (VideoFormatData) data;
    newdata.setTimestamp(timestamp);

    // Bits 8 to 13 of the word at index are the state index. Word 0x1F40 gives 0x1F = 31. The mask
    // discards the sign-extended high bits of negative shorts. That state's name then selects the
    // VideoFormats constant, whose value is stored.
    newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)(aReadBuffer.getShort(index + 0) >>> 8 & 0x3f)).getName()).getValue());
  }

  /** resets the entity properties with their initial values. */
  @Override
  public void reset(final long timestamp) throws DataException {
    // The superclass reset runs first, and the model initial value below then overrides the
    // format.
    super.reset(timestamp);
    final VideoFormatData newdata = (VideoFormatData) data;

    // format default value
    final ProbingProperty formatProperty = (ProbingProperty) getEntity().getProperty("format");
    // If the model lacks a format property, the format keeps the value left by super.reset.
    if (formatProperty != null) {
      newdata.setFormat(VideoFormats.getEnum(getOptimizedProperty("format").getStateProperty((short)formatProperty.getInitial()).getName()).getValue());
    }
  }

  /**
   * A mapper for the optimized format id is dropped because map writes it directly. Others go to
   * the superclass.
   */
  @Override
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    //adds only non optimized properties
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
