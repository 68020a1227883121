package com.briberia.monako.map.generated.KXIP4_76_0_0;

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
 * A class used for mapping data for the entity BitrateData
 *
 * This class was generated automatically.
 * DO NOT MODIFY
 */
public final class TransportStreamDataBitrateDataMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(TransportStreamDataBitrateDataMapper.class);

    public TransportStreamDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex,
                                    EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
            log.debug("At index "+aIndex+"; created mapper " + TransportStreamDataBitrateDataMapper.class.getName() + " with OID="+theOID);
        // bitratePackets and bitrateTime are both filled by mapFifo, so they are marked optimized
        // and addEntityPropertyMapper drops any mapper offered for them.
        addOptimizedProperty( aEntity.getProperty("bitratePackets") );
        addOptimizedProperty( aEntity.getProperty("bitrateTime") );
    }

    /**
     * Contains the access-specific code required to map data into the object
     * @param aReadBuffer a ByteBuffer containing the data
     * @param timestamp the timestamp the data was gathered at
     */
     protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        BitrateData newdata = (BitrateData)data;

        // map only stamps the time; the field values come from mapFifo.
        newdata.setTimestamp(timestamp);

     }

    // Method used for the FIFO eval
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        BitrateData newdata = (BitrateData)data;

        // The record is little-endian. The order is set on the caller's buffer and stays set after
        // this method returns.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        
        // The packet count is the low 24 bits of the int at offset 0. For example, bytes 10 27 00
        // 05 read as 0x05002710, which masks to 0x002710, or 10000.
        newdata.setBitratePackets(aReadBuffer.getInt(0) & 0xFFFFFF);
        
        
        // The time is the 8-byte long at offset 4, so the record must be at least 12 bytes long.
        newdata.setBitrateTime( aReadBuffer.getLong(4));
        
        // adjustBitrate runs after both fields are set, so it works from this record's pair.
        newdata.adjustBitrate();
    }

    /**
     * A method for resetting all entity childs to their default state
     */
    public void reset(long timestamp) throws DataException {
        // invoke the super class implementation
        super.reset(timestamp);

        BitrateData newdata = (BitrateData)data;

            // Each field goes back to its model initial value only when the entity defines that
            // property; otherwise the field keeps its current value.
            ProbingProperty bitratePacketsProperty = (ProbingProperty)((Entity)getEntity()).getProperty("bitratePackets");
            
            if (bitratePacketsProperty!=null)
                {
                    newdata.setBitratePackets(bitratePacketsProperty.getInitial());
                }
            ProbingProperty bitrateTimeProperty = (ProbingProperty)((Entity)getEntity()).getProperty("bitrateTime");
            
            if (bitrateTimeProperty!=null)
                {
                    newdata.setBitrateTime(bitrateTimeProperty.getInitial());
                }
    }

    /**
     * A method used for un-filtering properties from the fifo read requests
     * After every read request fifo data is reset; when adding mappers we first check the property against the internal list
     * and only add the mapper if the property is not optimized
     * @see #addOptimizedProperty(com.briberia.monako.sam.Property)
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);

    }

}
