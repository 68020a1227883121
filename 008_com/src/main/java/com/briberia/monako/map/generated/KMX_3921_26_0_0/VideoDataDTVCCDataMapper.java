package com.briberia.monako.map.generated.KMX_3921_26_0_0;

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

/*
 * This file is auto-generated.
 * DO NOT EDIT!
 */
public final class VideoDataDTVCCDataMapper extends AbstractDTVCCFifoMapper
{
    private static Log log = LogFactory.getLog(VideoDataDTVCCDataMapper.class);

    private byte[] dtvccDataField0 = new byte[42];

    public VideoDataDTVCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+VideoDataDTVCCDataMapper.class.getName()+" with OID="+theOID);
        }
        addOptimizedProperty(aEntity.getProperty("dataLength"));
        addOptimizedProperty(aEntity.getProperty("dtvccDataField0"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        DTVCCData newdata = (DTVCCData) data;
        newdata.setTimestamp(timestamp);
        if(!newdata.isRecalibrated()) {
            //Recalibrate on first run
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("dtvccHold");
            newdata.setDtvccHold(calibration.getValue().intValue());
            calibration = getCalibration("serviceTimeout");
            newdata.setServiceTimeout(calibration.getValue().intValue());
            calibration = getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }
        clearOldData(newdata);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        DTVCCData newdata = (DTVCCData) data;

        int dataLength = Math.min(aReadBuffer.get(0) & 0xFF,
                Math.min(dtvccDataField0.length, Math.max(0, aReadBuffer.limit() - 1)));
        newdata.setDataLength((byte) dataLength);
        aReadBuffer.position(1);
        aReadBuffer.get(dtvccDataField0, 0, dataLength);
        aReadBuffer.position(0);
        newdata.setDtvccDataField0(dtvccDataField0);
        parse(newdata);
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        DTVCCData newdata = (DTVCCData) data;

        ProbingProperty dataLengthProperty = (ProbingProperty) getEntity().getProperty("dataLength");
        if (dataLengthProperty != null) {
            newdata.setDataLength((byte) dataLengthProperty.getInitial());
        }
        newdata.setDtvccDataField0(new byte[0]);
    }


    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            return;
        }
        super.addEntityPropertyMapper(aPropertyMapper);
    }

}
