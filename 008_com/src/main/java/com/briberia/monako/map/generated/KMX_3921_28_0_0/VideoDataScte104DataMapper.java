/*
 * Maps a Scte104Data object through a FIFO-based base mapper. Each map call stamps the timestamp,
 * copies six calibration values into the data object the first time it runs for that object, and
 * then calls clearOldData on the buffer. mapFifo hands the buffer to the inherited parse.
 * addEntityPropertyMapper drops mappers for properties marked optimized.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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
    private static Log log = LogFactory.getLog(VideoDataScte104DataMapper.class);
 
    public VideoDataScte104DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataScte104DataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    /**
     * The calibration step runs before clearOldData, so the timeout and line values are in place
     * before any old data is cleared.
     */
    protected void map(final ByteBuffer aReadBuffer, long timestamp) throws DataException {
        Scte104Data newdata = (Scte104Data)data;
        newdata.setTimestamp(timestamp);
       // The recalibrated flag is set before the six reads, so later calls skip this block even if
       // one of the reads throws.
       if (!newdata.isRecalibrated()) {
           newdata.setRecalibrated(true);
        PrimitiveCalibration calibration;
        calibration = getCalibration("scte104LossTimeout");
        newdata.setScte104LossTimeout(calibration.getValue().intValue());
        calibration = getCalibration("insertionLine");
        newdata.setInsertionLine(calibration.getValue().intValue());
        calibration = getCalibration("spliceReceivedTimeout");
        newdata.setSpliceReceivedTimeout(calibration.getValue().intValue());
        calibration = getCalibration("spliceNullTimeout");
        newdata.setSpliceNullTimeout(calibration.getValue().intValue());
        calibration = getCalibration("timeSignalTimeout");
        newdata.setTimeSignalTimeout(calibration.getValue().intValue());
        calibration = getCalibration("unsupportedTimeout");
        newdata.setUnsupportedTimeout(calibration.getValue().intValue());
}
        // Runs on every call, whether or not the calibration block ran.
        clearOldData(aReadBuffer);
    }

    /**
     * The buffer is decoded by the inherited parse; this method adds no decoding of its own.
     */
    protected void mapFifo(final ByteBuffer aReadBuffer, long timestamp) throws DataException {
        Scte104Data newdata = (Scte104Data)data;
        parse(aReadBuffer);
        }
    
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        Scte104Data newdata = (Scte104Data)data;
    }    
    

    /**
     * Only mappers whose property id is not marked optimized reach super; the rest are ignored.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
