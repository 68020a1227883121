package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractTR101290FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class extends the base abstract AbstractTR101290FifoMapper and implements the logic
 * used to process all properties and data received related to the entity TR101290Data.
 */
public final class TransportStreamDataTR101290DataMapper extends AbstractTR101290FifoMapper {

    /** Log for this class */
    private static Log log = LogFactory.getLog(TransportStreamDataTR101290DataMapper.class);

    /**
     * Create a new TransportStreamDataTR101290DataMapper for the special EntityData instance, and injects it into the class.
     *
     * @param theOID The OID relating to this entity/parameter.
     * @param aEntity  The description of the measurement entity.
     * @param aIndex The numerical index on the vector (when used) that passes data to this property.
     * @param aValue The entity data to be used when returning information based on the data received for this entity
     * @throws DataException In case of error creating this mapper.
     */
    public TransportStreamDataTR101290DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // This constructor registers no optimized properties. Only the base class decides what
        // addEntityPropertyMapper filters for this entity.
        super(theOID, aEntity, aIndex, aValue);
        // The guard avoids building the concatenated debug message when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataTR101290DataMapper.class.getName() + " with OID=" + theOID);
    }

    /**
     * This operation is called if the message received from the communicator is only a single document message and not a fifo document message.
     *
     * @param aReadBuffer The byte buffer with the information received from the data source.
     * @param timestamp   The reception timestamp of the data.
     * @throws DataException In case the reading of data fails at some point.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        //get tr101290data
        TR101290Data newdata = (TR101290Data) data;
        // A single document message only moves the timestamp. All TR101290 fields come from
        // mapFifo.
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
        //get tr101290data
        TR101290Data newdata = (TR101290Data) data;

        // The byte order is set before process so that its multi-byte reads are little-endian.
        // order() changes the buffer object itself, so later readers of this buffer see the same
        // order.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);

        //set important fields.
        process(aReadBuffer);
    }

    /**
     * In case a new reference is set all data is cleared and information shall be clean to avoid errors.
     * Note: for the EntityMapper status change is made by calling activate or deactivate on the EntityData.
     *
     * @param timestamp The reception timestamp of the reference data.
     * @throws DataException In case of error while clearing EntityData values.
     */
    public void reset(long timestamp) throws DataException {
        // Only the base reset applies here. No TR101290Data field is set back in this class.
        super.reset(timestamp);

        // The cast throws ClassCastException if data is not a TR101290Data.
        TR101290Data newdata = (TR101290Data) data;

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
