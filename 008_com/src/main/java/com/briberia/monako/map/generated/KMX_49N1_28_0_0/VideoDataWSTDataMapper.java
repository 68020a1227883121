package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTFifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 Generated WST entity mapper, yields data in {@link WSTData}
 */
public final class VideoDataWSTDataMapper extends AbstractWSTFifoMapper {
  /**
   * Teletext bytes arrive through mapFifo. map only handles calibrations and the clearOldData
   * step.
   */
  private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
  /**
   * One 42-byte array, allocated once and refilled on every mapFifo call.
   */
  private byte[] wstData;

  public VideoDataWSTDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
    throws DataException {
    super(theOID, aEntity, aIndex, aValue);
                wstData = new byte[42];
        if (log.isDebugEnabled()) {
      log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID);
    }
    // add optimized property mappers

    addOptimizedProperty(aEntity.getProperty("wstData")); //wstData

  }

  /** yields the data necessary to map properties of this entity */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final WSTData newdata = (WSTData) data;
    newdata.setTimestamp(timestamp);

    // wstHold and textPresenceTimeout are loaded once, on the first map after the recalibrated
    // flag is cleared.
    if (!newdata.isRecalibrated()) {
      newdata.setRecalibrated(true);
      PrimitiveCalibration calibration = getCalibration("wstHold");
      newdata.setWstHold(calibration.getValue().intValue());
      calibration = getCalibration("textPresenceTimeout");
      newdata.setTextPresenceTimeout(calibration.getValue().intValue());
    }
    // Runs on every frame, after the calibrations are in place.
    clearOldData(newdata);
  }

  /** yields the data necessary to map properties of this entity in FIFO mode */
  protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
    final WSTData newdata = (WSTData) data;

    // Reads from absolute position 0, not from index. The buffer needs at least 42 bytes from
    // there, or get throws BufferUnderflowException.
    aReadBuffer.position(0);
    aReadBuffer.get(wstData);
    // Leaves the position at 0 afterwards.
    aReadBuffer.position(0);
    newdata.setWstData(wstData);
    // Called after setWstData, so the stored data is this frame's.
    parse(newdata);

  }

  /** resets the entity properties with their initial values. */
  @Override
  public void reset(final long timestamp) throws DataException {
    // Reset leaves an empty array rather than null.
    super.reset(timestamp);
    final WSTData newdata = (WSTData) data;

    // wstData default value
    newdata.setWstData(new byte[0]);
  }

  @Override
  public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    //adds only non optimized properties
    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())){
      super.addEntityPropertyMapper(aPropertyMapper);
    }
  }

}
