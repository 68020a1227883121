/*
 * Decodes a WST packet record into WSTData. map reads the packet number, valid-packet count and
 * page number from two header bytes at the mapper's index, then copies the 129-byte payload that
 * follows into a reusable array. It loads two calibration values once per recalibration cycle and
 * then passes the data to parse. reset restores the header fields from model initial values and
 * empties the payload. map moves the byte buffer's position and sets it back to 0 afterwards.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
 * <pre>
 * <b>Project:<i> KXFR7_EXP_16_0_0 </i></b>
 * <b>Entity name:<i>VideoData.WSTData </i></b>
 * </pre> */
public final class VideoDataWSTDataMapper extends AbstractWSTMapper
{
    /**
     * Static; it is used only for the creation trace.
     */
    private static Log log = LogFactory.getLog(VideoDataWSTDataMapper.class);
    /**
     * Payload buffer reused across map calls. Its length of 129 sets how many bytes are copied,
     * and the same array is passed to setWstData each time.
     */
    private byte[] wstData = new byte[129];

    public VideoDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + VideoDataWSTDataMapper.class.getName() + " with OID=" + theOID);
        }

        //-------------------------------------
        // OPTIMIZED PROPERTIES

        this.addOptimizedProperty(aEntity.getProperty("packetNumber"));
        this.addOptimizedProperty(aEntity.getProperty("nbValidPacket"));
        this.addOptimizedProperty(aEntity.getProperty("pageNumber"));
        this.addOptimizedProperty(aEntity.getProperty("wstData"));

    }

    // -----------------------------------------------------------------------------------------------------------------

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        WSTData newdata = (WSTData) data;
        newdata.setTimestamp(timestamp);

        //------------------------
        // Simple properties

        newdata.setPacketNumber((byte ) ((aReadBuffer.get(index + 3) >>> 3) & 0x1f));
        // Byte index+3 packs two fields: bits 3 to 7 hold packetNumber and bits 0 to 2 hold
        // nbValidPacket. For example, 0x5B gives packetNumber 11 and nbValidPacket 3.
        newdata.setNbValidPacket((byte ) ((aReadBuffer.get(index + 3)) & 0x7));
        // pageNumber is the low three bits of byte index+2, so it ranges from 0 to 7.
        newdata.setPageNumber((aReadBuffer.get(index + 2)) & 0x7);

        //------------------------
        // Raw WST payload
        aReadBuffer.position(index + 4);
        // The relative bulk get copies the 129 bytes from index+4 through index+132 and advances
        // the position. It throws BufferUnderflowException when fewer bytes remain.
        aReadBuffer.get(wstData);
        // Puts the shared buffer's position back to 0 after the bulk read moved it.
        aReadBuffer.position(0);
        newdata.setWstData(wstData);

        // Calibration values are copied only while the recalibrated flag is clear, and the flag is
        // set first.
        if (!newdata.isRecalibrated())
        {
            newdata.setRecalibrated(true);
			PrimitiveCalibration calibration;
            
            calibration = this.getCalibration("wstHold");
			newdata.setWstHold(calibration.getValue().intValue()); 

            calibration = this.getCalibration("textPresenceTimeout");
			newdata.setTextPresenceTimeout(calibration.getValue().intValue()); 

        }

        // parse runs last, so it receives the header fields, the fresh payload and the calibration
        // values from this call.
        this.parse(newdata);
    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first; the fields below are then restored.
        super.reset(timestamp);

        WSTData newdata = (WSTData) data;

        // Simple properties
        ProbingProperty packetNumberProperty = (ProbingProperty) getEntity().getProperty("packetNumber");
        // A property missing from the model is skipped, and its field stays as it was.
        if (packetNumberProperty != null)
        {
            newdata.setPacketNumber((byte) packetNumberProperty.getInitial());
        }
        ProbingProperty nbValidPacketProperty = (ProbingProperty) getEntity().getProperty("nbValidPacket");
        if (nbValidPacketProperty != null)
        {
            newdata.setNbValidPacket((byte) nbValidPacketProperty.getInitial());
        }
        ProbingProperty pageNumberProperty = (ProbingProperty) getEntity().getProperty("pageNumber");
        if (pageNumberProperty != null)
        {
            newdata.setPageNumber(pageNumberProperty.getInitial());
        }

        // The payload becomes an empty array, so readers see zero length until the next map.
        newdata.setWstData(new byte[0]);

    }

    // -----------------------------------------------------------------------------------------------------------------

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Properties decoded in map do not get a second, generic mapper.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
