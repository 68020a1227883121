/*
 * Maps a video calibration entity that takes no fields from the read buffer. map stamps the
 * timestamp on VideoCalibrationData. While the recalibrated flag is false, it also copies the
 * dEnhancer calibration into the data and sets the flag. No properties are registered as optimized
 * here, and reset only delegates to the superclass.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.VideoCalibrationData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 Generated VideoCalibration entity mapper, yields data in {@link VideoCalibrationData}
 */
public final class VideoDataVideoCalibrationDataMapper extends AbstractEntityMapper {
  /**
   * One logger is shared by all instances and is used only for the debug trace at construction.
   */
  private static Log log = LogFactory.getLog(VideoDataVideoCalibrationDataMapper.class);

  public VideoDataVideoCalibrationDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);
    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataVideoCalibrationDataMapper.class.getName() + " with OID=" + theOID);
    }

  }

  /** yields the data necessary to map properties of this entity */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    // The buffer is never read, and only the timestamp and calibration reach the data.
    final VideoCalibrationData newdata = (VideoCalibrationData) data;
    newdata.setTimestamp(timestamp);

    // Setting the flag before the lookup makes later map calls skip getCalibration until the flag
    // is cleared.
    if (!newdata.isRecalibrated()) {
      newdata.setRecalibrated(true);
      PrimitiveCalibration calibration = getCalibration("dEnhancer");
      newdata.setDEnhancer(calibration.getValue().intValue());
    }
  }

  /** resets the entity properties with their initial values. */
  @Override
  public void reset(final long timestamp) throws DataException {
    // The superclass reset runs, and no field defaults are set here.
    super.reset(timestamp);
    final VideoCalibrationData newdata = (VideoCalibrationData) data;
  }

  /**
   * Only mappers for ids not marked optimized reach the superclass. This constructor registers
   * none itself.
   */
  @Override
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    //adds only non optimized properties
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
