package com.briberia.monako.map.generated.KXFR4_1_0_0;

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
 * Fills HeadCalibrationData from three named calibrations instead of from the read buffer, which
 * map() never reads.
 */
public final class HeadDataHeadCalibrationDataMapper extends AbstractEntityMapper {

  /**
   * logger
   */
  private static Log log =
    LogFactory.getLog (HeadDataHeadCalibrationDataMapper.class);

  /**
   * Create new entity mapper for given entity and
   * their corresponding property mappers with entity
   * data updating capabilities.
   *
   * @param theOID of entity
   * @param aEntity with properties to be mapped
   * @param aIndex of data buffer where this mapping starts
   * @param aValue of entity
   *
   * @throws DataException
   */
  public HeadDataHeadCalibrationDataMapper(final String theOID,
                                   final Entity aEntity,
                                   final int aIndex,
                                   final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);

    if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " +
                HeadDataHeadCalibrationDataMapper.class.getName() +
                " with OID=" + theOID);
    }
  }

  /**
   * Maps data for a specific entity.
   *
   * @param aReadBuffer Byte buffer to read from.
   * @param timestamp when data buffer has been retrieved
   *
   * @exception DataException DataException
   */

  protected void map(final ByteBuffer aReadBuffer, final long timestamp)
    throws DataException {
    // data must be a HeadCalibrationData, or this cast throws ClassCastException.
    HeadCalibrationData newdata = (HeadCalibrationData)data;

    // update timestamp of buffer retrieval
    newdata.setTimestamp(timestamp);

    // get recalibration state
    if(!newdata.isRecalibrated())
    {
        // The flag is set before the lookups, so the values are copied only once. If a lookup
        // throws, later calls to map() still skip all three.
        newdata.setRecalibrated(true);

        // Each name must match a calibration known to getCalibration. The value is narrowed with
        // intValue().
        PrimitiveCalibration calibration = getCalibration("dviMode");
        newdata.setDviMode(calibration.getValue().intValue());

        calibration = getCalibration("sdiAntiFlickering");
        newdata.setSdiAntiFlickering(calibration.getValue().intValue());

        calibration = getCalibration("sdiColorBars");
        newdata.setSdiColorBars(calibration.getValue().intValue());
    }
  }

  /**
   * Resets the data members to the given timestamp.
   *
   * @param timestamp
   *
   * @exception DataException
   */
  public void reset(final long timestamp) throws DataException {
    // Only the base reset runs here. The recalibrated flag is left as it is.
    super.reset(timestamp);

    final HeadCalibrationData newdata = (HeadCalibrationData)data;

  }

  /**
   * Add specific entity property mapper to this mapper.
   *
   * @param aPropertyMapper An entity property mapper.
   *
   *@exception DataMapperException
   */
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)
    throws DataMapperException  {

    // Mappers whose id is registered as optimized are dropped. This constructor registers none.
    if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }
}
