/*
 * Maps a DTVCCData entity. mapFifo takes a length byte at offset 0, copies up to 42 of the bytes
 * that follow into a reused array, and then calls parse. map stamps the timestamp, loads the
 * dtvccHold, serviceTimeout and textPresenceTimeout calibrations whenever the recalibrated flag is
 * clear, and then calls clearOldData. The length and the payload are optimized properties handled
 * here, so addEntityPropertyMapper skips their generic mappers, and reset restores the length's
 * initial value and an empty payload.
 */
package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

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

public final class VideoDataDTVCCDataMapper extends AbstractDTVCCFifoMapper {

    /** Log */
    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

    /**
     * Reused payload buffer, and its 42-byte length is the most that one call copies.
     */
    private byte[] dtvccDataField0 = new byte[42];
    
    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity,
            int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; " + "created mapper "
                    + VideoDataDTVCCDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Optimized Fields Definitions

        addOptimizedProperty(aEntity.getProperty("dataLength"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
            DTVCCData newdata = (DTVCCData) data;

        newdata.setTimestamp(timestamp);

        // The three calibrations are read only while the flag is clear, and setting the flag first
        // makes later calls skip this block until it is cleared again.
        if (!newdata.isRecalibrated()) {
            newdata.setRecalibrated(true);
            
                PrimitiveCalibration calibration = getCalibration("dtvccHold");
                newdata.setDtvccHold(calibration.getValue().intValue());
            
                calibration = getCalibration("serviceTimeout");
                newdata.setServiceTimeout(calibration.getValue().intValue());
            
                calibration = getCalibration("textPresenceTimeout");
                newdata.setTextPresenceTimeout(calibration.getValue().intValue());
            
        }

          // Clear data fields that haven't been updated in awhile
        clearOldData(newdata);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp)
            throws DataException {
            DTVCCData newdata = (DTVCCData) data;
            
                // The absolute get reads the length byte at offset 0 without moving the position.
                newdata.setDataLength((byte)(aReadBuffer.get(0) & 0xFF));
                
                aReadBuffer.position(1);
                
                // Copies the smallest of the unsigned length, 42 and the bytes remaining after
                // position 1. With length byte 0x30 (48) and a 60-byte buffer, 59 bytes remain, so
                // 42 are copied. With a 10-byte buffer only 9 are copied.
                int dataLength = Math.min(newdata.getDataLength() & 0xFF,
                        Math.min(dtvccDataField0.length, aReadBuffer.remaining()));
                aReadBuffer.get(dtvccDataField0, 0, dataLength);
                // Rewinds to position 0 after the bulk get has advanced the buffer.
                aReadBuffer.position(0);
                newdata.setDtvccDataField0(dtvccDataField0);
            
            parse(newdata);
                
    }

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);

        DTVCCData newdata = (DTVCCData) data;

        
        ProbingProperty dataLengthProperty = (ProbingProperty) getEntity().getProperty("dataLength");
        // Without a dataLength property in the model, the length keeps whatever the base reset
        // left.
        if (dataLengthProperty != null) {
            // The initial value is cast to byte, so only its low 8 bits are kept.
            newdata.setDataLength((byte)dataLengthProperty.getInitial());
        }
        newdata.setDtvccDataField0(new byte[0]);
    }

    /**
     * Add a Property mapper.
     * 
     * @param aPropertyMapper The property to add
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // dataLength and dtvccDataField0 are filled in mapFifo, so their generic mappers are not
        // registered.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }    

}
