package com.briberia.monako.map.generated.KXFR4_1_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.HeadCalibrationData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity data mapper for 'HeadDataHeadCalibrationData'.
 * 
 */
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper {

  // Declare logger for this class
  private static Log log = LogFactory.getLog(HeadDataHeadCalibrationDataMapper.class);

  /**
   * Create mapper for given entity based on given OID at given MCA index.
   */
  public HeadDataHeadCalibrationDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
    // The superclass keeps aValue as the data that map() and reset() cast, so it must be a
    // HeadCalibrationData.
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + HeadDataHeadCalibrationDataMapper.class.getName()
          + " with OID=" + theOID);
    }
  }

  /**
   * Map read value to entity data.
   */
  protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    // The timestamp is refreshed on every read, but the calibration fields below are copied only
    // once.
    HeadCalibrationData newdata = (HeadCalibrationData)data;

    // Set timestamp of read data
    newdata.setTimestamp(timestamp);

    // Only copy calibration the first time, while not yet recalibrated
    if (!newdata.isRecalibrated()) {
      // The flag is set before the copies, so this block runs at most once per data object. That
      // holds even if a lookup below throws partway through.
      newdata.setRecalibrated(true);

      // Copy probing properties from calibration instances that do not really map to anything
      PrimitiveCalibration calibration = getCalibration("dviMode");
      // Each named calibration must exist and hold a non-null value, or this throws
      // NullPointerException. The value is narrowed with intValue().
      newdata.setDviMode(calibration.getValue().intValue());
      calibration = getCalibration("sdiAntiFlickering");
      newdata.setSdiAntiFlickering(calibration.getValue().intValue());
      calibration = getCalibration("sdiColorBars");
      newdata.setSdiColorBars(calibration.getValue().intValue());
    }
  }

  /**
   * Overwrite the reset method to also reset entity data contained in this
   * entity.
   */
  @Override
  public void reset(long timestamp) throws DataException {
    super.reset(timestamp);

    HeadCalibrationData newdata = (HeadCalibrationData)data;
  }

  /**
   * Check if this property is managed by this mapper itself. Only delegate
   * reading and writing of property to a sub mapper when the property is NOT
   * optimized by this mapper.
   */
  @Override
  public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    // This class registers no optimized properties of its own, so only ids optimized elsewhere are
    // dropped.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      // Not optimized property, add to sub mapper property list
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
