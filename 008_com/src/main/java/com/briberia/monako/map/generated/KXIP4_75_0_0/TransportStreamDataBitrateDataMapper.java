package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class extends the base abstract AbstractEntityMapper and implements the logic
 * used to process all properties and data received related to the entity BitrateData.
 */
public final class TransportStreamDataBitrateDataMapper extends AbstractEntityMapper {

    /** Log for this class */
    private static Log log = LogFactory.getLog(TransportStreamDataBitrateDataMapper.class);

    /**
     * Create a new TransportStreamDataBitrateDataMapper for the special EntityData instance, and injects it into the class.
     *
     * @param theOID The OID relating to this entity/parameter.
     * @param aEntity  The description of the measurement entity.
     * @param aIndex The numerical index on the vector (when used) that passes data to this property.
     * @param aValue The entity data to be used when returning information based on the data received for this entity
     * @throws DataException In case of error creating this mapper.
     */
    public TransportStreamDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        // The guard avoids building the concatenated message when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataBitrateDataMapper.class.getName() + " with OID=" + theOID);

        // mapFifo writes bitratePackets and bitrateTime directly. Marking them optimized makes
        // addEntityPropertyMapper skip any separate property mapper for them.
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

    /**
     * This operation is called if the message received from the communicator is only a single document message and not a fifo document message.
     *
     * @param aReadBuffer The byte buffer with the information received from the data source.
     * @param timestamp   The reception timestamp of the data.
     * @throws DataException In case the reading of data fails at some point.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        //get bitratedata
        BitrateData newdata = (BitrateData) data;

        //set the timestamp to that of reference (shall be the same in case of FIFO).
        newdata.setTimestamp(timestamp);

    }

    /**
     * This operation is called if the message received from the communicator is a  fifo document message and not a single document message.
     *
     * @param aReadBuffer The byte buffer with content of the fifo data.
     * @param timestamp   The reception timestamp of the data.
     * @throws DataException In case the reading of data fails at some point.
     */
    protected void mapFifo(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        //get bitratedata
        BitrateData newdata = (BitrateData) data;

        // order() changes the buffer object itself, not a view. Later readers of this same buffer
        // also see little-endian. Without it, multi-byte reads default to big-endian and both
        // values come out byte-swapped.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);

        //set important fields
        newdata.setBitratePackets(aReadBuffer.getInt(0) & 0xFFFFFF);
        // Bytes 0..2 carry the packet count, and the 24-bit mask drops byte 3. For example, bytes
        // 10 20 30 FF give 0xFF302010 & 0xFFFFFF = 0x302010 = 3153936. Bytes 4..11 carry the time.
        // The buffer needs at least 12 bytes, or getLong throws IndexOutOfBoundsException. These
        // absolute reads leave the position unchanged.
        newdata.setBitrateTime(aReadBuffer.getLong(4));
        // This must follow both setters so the adjustment uses this message's packet and time
        // pair.
        newdata.adjustBitrate();
    }

    /**
     * In case a new reference is set all data is cleared and information shall be clean to avoid errors.
     * Note: for the EntityMapper status change is made by calling activate or deactivate on the EntityData.
     *
     * @param timestamp The reception timestamp of the reference data.
     * @throws DataException In case of error while clearing EntityData values.
     */
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. The two fields are then set back to the model's initial
        // values.
        super.reset(timestamp);

        BitrateData newdata = (BitrateData) data;
        ProbingProperty mp;

        //clear all fields
        mp = (ProbingProperty)getEntity().getProperty("bitratePackets");
        // If the property is absent from the model, the field keeps its current value.
        if (mp != null) {
            newdata.setBitratePackets(mp.getInitial());
        }
        mp = (ProbingProperty)getEntity().getProperty("bitrateTime");
        if (mp != null) {
            newdata.setBitrateTime(mp.getInitial());
        }
    }

    /**
     * Checks if the property is optimized and block it from being added to the propery mappers if so.
     * @param aPropertyMapper The property mapper that will be added.
     * @throws DataMapperException In case of error adding the property mapper.
     */
     public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
       // A mapper for an optimized property is silently not added, and no exception is thrown.
       if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
          super.addEntityPropertyMapper(aPropertyMapper);
     }
}
