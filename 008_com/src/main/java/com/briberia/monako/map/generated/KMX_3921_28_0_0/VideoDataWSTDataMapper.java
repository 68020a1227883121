/*
 * Handles a WST entity along two paths. map stamps the data, loads the wstHold and
 * textPresenceTimeout calibrations while the recalibrated flag is false, and calls clearOldData.
 * mapFifo copies 42 bytes from the start of a FIFO buffer into a reused array, hands it to the
 * data and calls parse. reset replaces the payload with an empty array.
 */
package com.briberia.monako.map.generated.KMX_3921_28_0_0;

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

public final class VideoDataWSTDataMapper extends AbstractWSTFifoMapper
{
    private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
    /**
     * Allocated once and refilled by each mapFifo call, so the same array instance is handed to
     * WSTData every time.
     */
    private byte[] wstData = new byte[42];

    public VideoDataWSTDataMapper(String theOID,
      Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()){
            log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() +
                                " with OID=" + theOID);
        }
        addOptimizedProperty(aEntity.getProperty("wstData"));
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
     */
    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        WSTData olddata = (WSTData) data;
        WSTData newdata = olddata;
        
        newdata.setTimestamp(timestamp);

        //Update values from calibration info
        if (newdata.isRecalibrated() != true) {
            // The flag is set before reading, so both calibrations load only on the first map
            // after the flag is false.
            newdata.setRecalibrated(true);
            PrimitiveCalibration calibration = getCalibration("wstHold");
            newdata.setWstHold(calibration.getValue().intValue());
            calibration = getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }
        // Runs on every map call, after the timestamp and calibration values are updated.
        this.clearOldData(newdata);
    }

    protected void mapFifo(ByteBuffer aReadBuffer, final long timestamp) throws DataException
    {
        WSTData olddata = (WSTData) data;
        WSTData newdata = olddata;
        
        // Ignores index and reads from position 0. The relative get needs at least 42 remaining
        // bytes or it throws BufferUnderflowException. The position goes back to 0 afterwards, so
        // the next reader starts at the beginning.
        aReadBuffer.position(0);

        // Use buffer for reuse
        aReadBuffer.get(wstData);
        // must reset position after read is done
        aReadBuffer.position(0);

        newdata.setWstData(wstData);
        parse(newdata);
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
     */
    @Override
    public void reset(final long timestamp) throws DataException
    {
        super.reset(timestamp);
        
        WSTData newdata = (WSTData) data;
        
                // After reset the payload is empty rather than 42 bytes, until the next mapFifo
                // fills it.
                newdata.setWstData(new byte[0]);
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException 
    {
        if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
