package com.briberia.monako.map.generated.KMX_3921_28_0_0;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDTVCCFifoMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class converts a block of data to a data structure representing the current state of the data.
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCFifoMapper {

    /**
     * Reused for every FIFO entry. It caps the service data taken from one entry at 42 bytes.
     */
    private byte[] dtvccDataField0 = new byte[42];

    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
        // dataLength and dtvccDataField0 are decoded directly in mapFifo, so their child mappers
        // are dropped.
        addOptimizedProperty(aEntity.getProperty("dataLength"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
    }

    /**
     * Maps incoming sample data to the data fields.
     *
     * @param aReadBuffer the sample data
     * @param timestamp   the time of the sample
     * @throws DataException if error in target data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        DTVCCData newdata = (DTVCCData) data;
        // Only the timestamp and the one-time calibration happen per sample. Caption bytes come
        // from mapFifo.
        newdata.setTimestamp(timestamp);
        // Recalibrate data fields if necessary.
        if (!newdata.isRecalibrated()) {
            // The flag is set before the lookups, so the three timeouts load at most once until it
            // is cleared. A lookup that throws is not retried.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration;

            // Calibration of dtvccHold
            calibration = getCalibration("dtvccHold");
            newdata.setDtvccHold(calibration.getValue().intValue());

            // Calibration of serviceTimeout
            calibration = getCalibration("serviceTimeout");
            newdata.setServiceTimeout(calibration.getValue().intValue());

            // Calibration of textPresenceTimeout
            calibration = getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }
        // Runs on every sample, after the timeouts have been loaded at least once.
        clearOldData(newdata);

    }

    /**
     * Maps an incoming FIFO entry to the data fields.
     *
     * @param aReadBuffer the FIFO entry data
     * @param timestamp   the time of the sample
     * @throws com.briberia.monako.data.exception.DataException if error in target data
     */
    @Override
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        DTVCCData newdata = (DTVCCData) data;
        //Decode Data Length property
        newdata.setDataLength((byte) (((aReadBuffer.get(0) >> 0) & 0xff)));
        //Decode Dtvcc Data property
        aReadBuffer.position(1);
        // The copy length is limited by the declared length, the 42-byte array and the bytes left
        // after the length byte, and never goes below 0. Example: length 50 with 60 bytes
        // remaining gives 42.
        int dtvccDataLength = Math.max(0, Math.min(newdata.getDataLength(),
                Math.min(dtvccDataField0.length, aReadBuffer.remaining())));
        aReadBuffer.get(dtvccDataField0, 0, dtvccDataLength);
        // The position returns to 0 so later relative reads of this entry begin at its first byte.
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(dtvccDataField0);

        // Parsing runs after dataLength and the data bytes are stored.
        parse(newdata);
    }

    /**
     * Resets the mapper data fields to the initial value of each field.
     *
     * @param timestamp the time of the reset
     * @throws DataException if error in target data
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        DTVCCData newdata = (DTVCCData) data;
        // If the entity has no dataLength property, the current length is kept.
        ProbingProperty dataLengthProperty = (ProbingProperty) getEntity().getProperty("dataLength");
        if (dataLengthProperty != null) {
            newdata.setDataLength((byte) dataLengthProperty.getInitial());
        }
        // The data field is left as an empty array, never null.
        newdata.setDtvccDataField0(new byte[0]);
    }

    /**
    * Add another mapper only if it is not optimized.
    *
    * @param aPropertyMapper - the entity's mapper - a child of this mapper
    */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
