package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.entity.CCWSTPageData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractCCFifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * This file is auto-generated.
 * DO NOT EDIT!
 */
public final class VideoDataCCWSTPageDataMapper extends AbstractCCFifoMapper
{
    private static Log log = LogFactory.getLog(VideoDataCCWSTPageDataMapper.class);

    private byte[] rawData = new byte[4];

    public VideoDataCCWSTPageDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+VideoDataCCWSTPageDataMapper.class.getName()+" with OID="+theOID);
        }
        addOptimizedProperty(aEntity.getProperty("rawData"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        CCWSTPageData newdata = (CCWSTPageData) data;
        newdata.setTimestamp(timestamp);
        if(!newdata.isRecalibrated()) {
            //Recalibrate on first run
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("ccHold");
            newdata.setCcHold(calibration.getValue().intValue());
            calibration = getCalibration("networkNameHold");
            newdata.setNetworkNameHold(calibration.getValue().intValue());
            calibration = getCalibration("channelNumberHold");
            newdata.setChannelNumberHold(calibration.getValue().intValue());
            calibration = getCalibration("programNameHold");
            newdata.setProgramNameHold(calibration.getValue().intValue());
            calibration = getCalibration("vchipHold");
            newdata.setVchipHold(calibration.getValue().intValue());
            calibration = getCalibration("programLengthHold");
            newdata.setProgramLengthHold(calibration.getValue().intValue());
            calibration = getCalibration("programIdHold");
            newdata.setProgramIdHold(calibration.getValue().intValue());
            calibration = getCalibration("timeZoneHold");
            newdata.setTimeZoneHold(calibration.getValue().intValue());
            calibration = getCalibration("stationIdHold");
            newdata.setStationIdHold(calibration.getValue().intValue());
            calibration = getCalibration("tsidHold");
            newdata.setTsidHold(calibration.getValue().intValue());
            calibration = getCalibration("programTypeHold");
            newdata.setProgramTypeHold(calibration.getValue().intValue());
            calibration = getCalibration("programDescHold");
            newdata.setProgramDescHold(calibration.getValue().intValue());
            calibration = getCalibration("elapsedTimeHold");
            newdata.setElapsedTimeHold(calibration.getValue().intValue());
            calibration = getCalibration("timeDayHold");
            newdata.setTimeDayHold(calibration.getValue().intValue());
            calibration = getCalibration("cgmsAHold");
            newdata.setCgmsAHold(calibration.getValue().intValue());
            calibration = getCalibration("apsHold");
            newdata.setApsHold(calibration.getValue().intValue());
            calibration = getCalibration("analogSourceHold");
            newdata.setAnalogSourceHold(calibration.getValue().intValue());
        }
        clearOldData(newdata);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        CCWSTPageData newdata = (CCWSTPageData) data;

        aReadBuffer.position(0);
        aReadBuffer.get(rawData);
        aReadBuffer.position(0);
        newdata.setRawData(rawData);

        parse(newdata);
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        CCWSTPageData newdata = (CCWSTPageData) data;

        newdata.setRawData(new byte[0]);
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
