/*
 * Fills the DTVCCData entity from caption data records. map stamps the time, loads the hold and
 * timeout calibrations while the recalibrated flag is unset, then calls clearOldData. mapFifo
 * reads a length byte and up to 42 following bytes, then calls parse. dataLength and
 * dtvccDataField0 are marked optimized, so addEntityPropertyMapper skips separate mappers for
 * them. reset restores dataLength's initial value and empties the data array.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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
 * The mapper class that fills the <code>DTVCCData</code> entity with machine state.
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCFifoMapper {

    private static Log log =
            LogFactory.getLog(VideoDataDTVCCDataMapper.class);

    /**
     * Reused 42-byte array; its length is the cap on how many caption bytes are copied.
     */
    private byte[] dtvccDataField0 = new byte[42];

    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {

        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
        }

        addOptimizedProperty(aEntity.getProperty("dataLength"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));

    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Cast to entity impl
        DTVCCData newdata = (DTVCCData) data;

        newdata.setTimestamp(timestamp);

        // Setting the flag first means the three lookups run only while it is unset.
        if  (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration;
            calibration = getCalibration("dtvccHold");
            newdata.setDtvccHold(calibration.getValue().intValue());
            calibration = getCalibration("serviceTimeout");
            newdata.setServiceTimeout(calibration.getValue().intValue());
            calibration = getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }

        clearOldData(newdata);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Cast to entity impl
        DTVCCData newdata = (DTVCCData) data;

        newdata.setDataLength((byte) (aReadBuffer.get(0) & 0xff));
        // The length is read unsigned and capped at 42, so 0x30 (48) gives 42 while 0x05 gives 5.
        int dataLength = Math.min(newdata.getDataLength() & 0xff, dtvccDataField0.length);
        aReadBuffer.position(1);
        // The copy starts at offset 1 and is further capped by the bytes remaining, so a short
        // record cannot underflow. Tail bytes that are not read keep the previous record's
        // content.
        aReadBuffer.get(dtvccDataField0, 0, Math.min(dataLength, aReadBuffer.remaining()));
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(dtvccDataField0);
        parse(newdata);
    }

    public void reset(long timestamp) throws DataException {


        super.reset(timestamp);

        // Cast to entity impl
        DTVCCData newdata = (DTVCCData) data;


        // Reset optimized fields
        ProbingProperty dataLengthProperty = (ProbingProperty) getEntity().getProperty("dataLength");
        // Restored only if the model defines dataLength.
        if (dataLengthProperty != null) {
            newdata.setDataLength((byte) dataLengthProperty.getInitial());
        }
        newdata.setDtvccDataField0(new byte[0]);

    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Filters out mappers for dataLength and dtvccDataField0, as well as any other optimized
        // id.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
