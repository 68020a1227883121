package com.briberia.monako.map.generated.KXIP4_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TransportStreamData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class extends the base abstract AbstractEntityMapper and implements the logic
 * used to process all properties and data received related to the entity TransportStreamData.
 */
public final class TransportStreamDataMapper extends AbstractEntityMapper {

    /** Log for this class */
    private static Log log = LogFactory.getLog(TransportStreamDataMapper.class);

    /**
     * Create a new TransportStreamDataMapper for the special EntityData instance, and injects it into the class.
     *
     * @param theOID The OID relating to this entity/parameter.
     * @param aEntity  The description of the measurement entity.
     * @param aIndex The numerical index on the vector (when used) that passes data to this property.
     * @param aValue The entity data to be used when returning information based on the data received for this entity
     * @throws DataException In case of error creating this mapper.
     */
    public TransportStreamDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        // This constructor registers no optimized properties. Only the base class decides what
        // addEntityPropertyMapper filters for this entity.
        super(theOID, aEntity, aIndex, aValue);
        // The guard avoids building the concatenated debug message when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataMapper.class.getName() + " with OID=" + theOID);

    }

    /**
     * This is the entity mapper for the transportstream entity; it only updates the timestamp.
     *
     * @param aReadBuffer The byte buffer with the information received from the data source.
     * @param timestamp   The reception timestamp of the data.
     * @throws DataException In case the reading of data fails at some point.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
//get transportstreamdata
        TransportStreamData newdata = (TransportStreamData) data;

        //set the timestamp
        newdata.setTimestamp(timestamp);

    }

    /**
     * In case a new reference is set all data is cleared and information shall be clean to avoid errors.
     * Note: for the EntityMapper status change is made by calling activate or deactivate on the EntityData.
     *
     * @param timestamp The reception timestamp of the reference data.
     * @throws DataException In case of error while clearing EntityData values.
     */
    public void reset(long timestamp) throws DataException {
        // Only the base reset applies here. No TransportStreamData field is set back to an initial
        // value in this class.
        super.reset(timestamp);

        // The cast throws ClassCastException if data is not a TransportStreamData, even though
        // nothing further is done with it.
        TransportStreamData newdata = (TransportStreamData) data;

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
