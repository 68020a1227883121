package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTFifoMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class extends the base abstract AbstractWSTFifoMapper and implements the logic
 * used to process all properties and data received related to the entity WSTData.
 */
public final class TeletextDataWSTDataMapper extends AbstractWSTFifoMapper {

    /** Log for this class */
    private static Log log = LogFactory.getLog(TeletextDataWSTDataMapper.class);

    /** Temporary fifo buffer for storing data to avoid creating the buffer. */
    private byte[] wstData = new byte[42];

    /**
     * Create a new TeletextDataWSTDataMapper for the special EntityData instance, and injects it into the class.
     *
     * @param theOID The OID relating to this entity/parameter.
     * @param aEntity  The description of the measurement entity.
     * @param aIndex The numerical index on the vector (when used) that passes data to this property.
     * @param aValue The entity data to be used when returning information based on the data received for this entity
     * @throws DataException In case of error creating this mapper.
     */
    public TeletextDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + TeletextDataWSTDataMapper.class.getName() + " with OID=" + theOID);

        // mapFifo writes pageNumber and wstData directly. Marking them optimized makes
        // addEntityPropertyMapper skip any separate property mapper for them.
        addOptimizedProperty(aEntity.getProperty("pageNumber"));
        addOptimizedProperty(aEntity.getProperty("wstData"));
    }

    /**
     * This operation is called if the message received from the communicator is only a single document message and not a fifo document message.
     *
     * @param aReadBuffer The byte buffer with the information received from the data source.
     * @param timestamp   The reception timestamp of the data.
     * @throws DataException In case the reading of data fails at some point.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        //get wstdata
        WSTData newdata = (WSTData) data;

        //set the timestamp to that of reference (shall be the same in case of FIFO).
        newdata.setTimestamp(timestamp);
        //cleaning old data if required
        clearOldData(newdata);

    }

    /**
     * This operation is called if the message received from the communicator is a  fifo document message and not a single document message.
     *
     * @param aReadBuffer The byte buffer with content of the fifo data.
     * @param timestamp   The reception timestamp of the data.
     * @throws DataException In case the reading of data fails at some point.
     */
    protected void mapFifo(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        //get wstdata
        WSTData newdata = (WSTData) data;

        //set important fields
        newdata.setPageNumber(aReadBuffer.getShort(0) & 0xfff);
        // The page number uses the buffer's current byte order, which this method does not set.
        // The mask keeps the low 12 bits, so 0x1234 gives 0x234 = 564. A negative short such as
        // 0xF123 also masks to 0x123. The payload starts right after those two bytes.
        aReadBuffer.position(2);

        // Exactly 42 bytes, bytes 2..43, are copied into the reused array. If fewer remain,
        // BufferUnderflowException is thrown, so the buffer needs at least 44 bytes.
        aReadBuffer.get(wstData);
        // Restoring position 0 lets the next reader of this buffer start at the beginning.
        aReadBuffer.position(0);
        // The same 42-byte array instance is refilled on every call instead of being allocated
        // again.
        newdata.setWstData(wstData);
        // parse receives newdata only after this message's page number and payload are stored on
        // it.
        parse(newdata);

    }

    /**
     * In case a new reference is set all data is cleared and information shall be clean to avoid errors.
     * Note: for the EntityMapper status change is made by calling activate or deactivate on the EntityData.
     *
     * @param timestamp The reception timestamp of the reference data.
     * @throws DataException In case of error while clearing EntityData values.
     */
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. If the model lacks pageNumber, it keeps its current value.
        super.reset(timestamp);

        WSTData newdata = (WSTData) data;
        ProbingProperty mp;

        //clear all fields
        mp = (ProbingProperty)getEntity().getProperty("pageNumber");
        if (mp != null) {
            newdata.setPageNumber(mp.getInitial());
        }
        // The payload is reset to an empty array, not to null.
        newdata.setWstData(new byte[0]);

    }

    /**
     * Checks if the property is optimized and block it from being added to the propery mappers if so.
     * @param aPropertyMapper The property mapper that will be added.
     * @throws DataMapperException In case of error adding the property mapper.
     */
     public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
       if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
          super.addEntityPropertyMapper(aPropertyMapper);
     }
}
