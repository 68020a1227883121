/*
 * Maps SCTE-104 data through a FIFO-based superclass. map stamps the timestamp, copies six timeout
 * and line calibration values into the Scte104Data once per data object, and then calls
 * clearOldData on the buffer. mapFifo hands the buffer to the inherited parse, which fills the
 * message fields that the Direction, EventId and TimestampMessage mappers later read from this
 * data.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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

public final class VideoDataScte104DataMapper extends AbstractScte104FifoMapper {
   //Class variables
   private static Log log = LogFactory.getLog(VideoDataScte104DataMapper.class);

   /**
    * Explicit Constructor.
    * @param theOID
    */
   public VideoDataScte104DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
      super(theOID, aEntity, aIndex, aValue);
      if (log.isDebugEnabled()) {
         log.debug("At index " + aIndex + "; created mapper " + VideoDataScte104DataMapper.class.getName() + " with OID=" + theOID);
      }

      
   }

   @Override
   protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      Scte104Data newdata = (Scte104Data) data;
      newdata.setTimestamp(timestamp);
      
      //Do any recalibration that is required.
      if ( !newdata.isRecalibrated() ) {
         // The flag is set before the lookups, so the calibration values are copied only once
         // while the flag stays set.
         newdata.setRecalibrated(true);
         PrimitiveCalibration calibration;
         calibration = getCalibration("scte104LossTimeout");
         newdata.setScte104LossTimeout( calibration.getValue().intValue());
         calibration = getCalibration("insertionLine"); 
         newdata.setInsertionLine( calibration.getValue().intValue());
         calibration = getCalibration("spliceReceivedTimeout");
         newdata.setSpliceReceivedTimeout( calibration.getValue().intValue());
         calibration = getCalibration("spliceNullTimeout");
         newdata.setSpliceNullTimeout( calibration.getValue().intValue());
         calibration = getCalibration("timeSignalTimeout");
         newdata.setTimeSignalTimeout( calibration.getValue().intValue());
         calibration = getCalibration("unsupportedTimeout");
         newdata.setUnsupportedTimeout( calibration.getValue().intValue());
      }
      
      // This runs after calibration on every map call, whether or not calibration was applied.
      clearOldData(aReadBuffer);
   }
   
   @Override
   protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
      Scte104Data newdata = (Scte104Data) data;
      // Parsing is delegated entirely to the superclass. The local cast is not used afterwards.
      parse(aReadBuffer);
   }
   
   
   
   
   /* (non-Javadoc)
    * Performing one time reset of data.
    */
   @Override
   public void reset(long timestamp) throws DataException {
      super.reset(timestamp);
      Scte104Data newdata = (Scte104Data) data;
      
   }
   
   
   @Override
   public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
      if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
         super.addEntityPropertyMapper(aPropertyMapper);
      }
   }
}
