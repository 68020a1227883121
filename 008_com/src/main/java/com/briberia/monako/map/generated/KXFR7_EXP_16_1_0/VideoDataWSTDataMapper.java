/*
 * Decodes a WST block into WSTData: packet number, valid-packet count and page number from header
 * bytes, then a fixed 129-byte payload starting at index+4. The payload is read into one array
 * owned by the mapper, and that same array is passed to setWstData on every call. While the data
 * is not flagged recalibrated, map also copies two calibration values. The inherited parse runs
 * last on the filled data. The constructor registers four properties as optimized, so
 * addEntityPropertyMapper drops their ordinary mappers.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Title: VideoDataWSTDataMapper.java
 * </p>
 *
 * <p>
 * Description: The basic mapper implementation for some WST status fields
 * </p>
 */
public final class VideoDataWSTDataMapper extends AbstractWSTMapper
{
    private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);

    /**
     * This array is allocated once with 129 bytes, which sets how many bytes the bulk get in map
     * reads.
     */
    private byte[]     wstData;

    public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex,
            EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        wstData = new byte[129];

        if (log.isDebugEnabled())
        {
            log.debug(
                        "At index " + aIndex + "; created mapper " +
                        VideoDataWSTDataMapper.class.getName() + " with OID=" +
                        theOID);
        }

        // Optimized properties
        addOptimizedProperty(aEntity.getProperty("packetNumber"));
        addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
        addOptimizedProperty(aEntity.getProperty("pageNumber"));
        addOptimizedProperty(aEntity.getProperty("wstData"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
            throws DataException
    {
        WSTData newdata = (WSTData) data;
        newdata.setTimestamp(timestamp);
        // The byte at index+3 holds two fields: bits 3..7 are the packet number and bits 0..2 the
        // valid-packet count. For example 0x2B gives packet 5 and count 3.
        newdata.setPacketNumber((
                byte) ((aReadBuffer.get((int) (index + 3))>>>3)&0x001F));
        newdata.setNbValidPacket((
                byte) ((aReadBuffer.get((int) (index + 3)))&0x0007));
        // The page number is the low 3 bits of the byte at index+2, giving 0..7.
        newdata.setPageNumber(((
                int) aReadBuffer.get((int) (index + 2)))&0x0007);
        // The relative bulk get reads 129 bytes from index+4 and throws BufferUnderflowException
        // if fewer remain, leaving the position unrestored. On success the position is set back to
        // 0 instead of being left at index+133.
        aReadBuffer.position((int) index + 4);
        aReadBuffer.get(wstData);
        aReadBuffer.position(0);
        newdata.setWstData(wstData);

        // The flag is set before the lookups, so the two calibration values are copied only until
        // something clears it.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);

            PrimitiveCalibration calibration = getCalibration("wstHold");
            newdata.setWstHold(calibration.getValue().intValue());
            calibration = getCalibration("textPresenceTimeout");
            newdata.setTextPresenceTimeout(calibration.getValue().intValue());
        }
        // parse runs after every field and calibration value is stored for this sample.
        parse(newdata);
    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        WSTData newdata = (WSTData) data;
        ProbingProperty packetNumberProperty =
                (ProbingProperty) getEntity().getProperty("packetNumber");
        if (packetNumberProperty != null)
            newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
        ProbingProperty nbValidPacketProperty =
                (ProbingProperty) getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty != null)
            newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
        ProbingProperty pageNumberProperty =
                (ProbingProperty) getEntity().getProperty("pageNumber");
        if (pageNumberProperty != null)
            newdata.setPageNumber(pageNumberProperty.getInitial());
        // The model supplies no initial value for wstData; it becomes an empty array, while map
        // keeps using the mapper's 129-byte array.
        newdata.setWstData(new byte[0]);
    }

    /**
     * Mappers for the four properties registered in the constructor are dropped; all others go to
     * the superclass.
     */
    @Override
    public void addEntityPropertyMapper(
            EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Optimized properties are mapped directly, so their property mappers are skipped
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
