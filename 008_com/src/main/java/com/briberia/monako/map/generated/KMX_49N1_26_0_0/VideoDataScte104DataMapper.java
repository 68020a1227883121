package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractScte104FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Mapper for Data object Scte104Data. */
public final class VideoDataScte104DataMapper
    extends AbstractScte104FifoMapper
{
  /**
   * Shared by all instances of this mapper, so log output cannot tell instances apart except by
   * the index and OID in the message.
   */
  private static Log log = LogFactory.getLog(
      VideoDataScte104DataMapper.class);

/**
 * Constructs a mapper.
       * @param theOID the OID this mapper is mapping.
       * @param aEntity the entity which owns this mapper.
       * @param aIndex the index of the mapper in its entity.
       * @param aValue the entitydata which owns the mapper.
       * @throws DataException in case of errors
       */
  public VideoDataScte104DataMapper(final String theOID,
      final Entity aEntity,
      final int aIndex,
      final EntityData aValue)
      throws DataException
  {
    super(theOID, aEntity, aIndex, aValue);
    // The guard skips building the message string when debug logging is off.
    if (log.isDebugEnabled())
    {
      log.debug(
          "At index " + aIndex + "; created mapper "
          + VideoDataScte104DataMapper.class.getName() + " with OID=" + theOID);
    }
  }

  /** Maps the buffer; the calibrations are applied once, on first use. */
  protected void map(final ByteBuffer aReadBuffer, final long timestamp)
    throws DataException
  {
    Scte104Data newdata = (Scte104Data) data;
    newdata.setTimestamp(timestamp);
    PrimitiveCalibration calibration;
    // Calibrations are copied into the data only while the recalibrated flag is clear. Once it is
    // set, later calls skip this block, so a calibration that changes afterwards is not applied
    // unless the flag is cleared.
    if (!newdata.isRecalibrated())
    {
      // The flag is set before any calibration is read, so if a read throws, the remaining
      // timeouts are not attempted again on later calls.
      newdata.setRecalibrated(true);
      calibration = getCalibration("scte104LossTimeout");
      // intValue() narrows each calibration value to an int before it is stored.
      newdata.setScte104LossTimeout(calibration.getValue()
          .intValue());
      calibration = getCalibration("insertionLine");
      newdata.setInsertionLine(calibration.getValue()
          .intValue());
      calibration = getCalibration("spliceReceivedTimeout");
      newdata.setSpliceReceivedTimeout(calibration.getValue()
          .intValue());
      calibration = getCalibration("spliceNullTimeout");
      newdata.setSpliceNullTimeout(calibration.getValue()
          .intValue());
      calibration = getCalibration("timeSignalTimeout");
      newdata.setTimeSignalTimeout(calibration.getValue()
          .intValue());
      calibration = getCalibration("unsupportedTimeout");
      newdata.setUnsupportedTimeout(calibration.getValue()
          .intValue());
      
    }
    // Runs on every call, whether or not calibrations were applied.
    clearOldData(aReadBuffer);
  }
  
  /**
   * This path does not touch calibrations or the data's timestamp; it only passes the buffer to
   * parse.
   */
  protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp)
  throws DataException
  {
    Scte104Data newdata = (Scte104Data) data;
    parse(aReadBuffer);
  }
   
    @Override
    public void reset(final long timestamp) throws DataException{
        super.reset(timestamp);
        Scte104Data newdata = (Scte104Data) data;
    
  }
    /**
         * Adds an EntityPropertyMapper unless its property is optimized.
         *
         * @param aPropertyMapper the EntityPropertyMapper.
         */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // A property reported as optimized is dropped without notice and never reaches the
        // superclass, so no mapper is registered for it.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
