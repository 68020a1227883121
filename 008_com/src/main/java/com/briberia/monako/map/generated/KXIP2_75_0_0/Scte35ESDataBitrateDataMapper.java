package com.briberia.monako.map.generated.KXIP2_75_0_0;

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
 * Specialized bitrate data mapper for entity: BitrateData
 */
public final class Scte35ESDataBitrateDataMapper extends AbstractEntityMapper {    
    /**
     * One logger shared by every instance of this mapper.
     */
    private static Log log = LogFactory.getLog(Scte35ESDataBitrateDataMapper.class);
    
    /**
     * Constructor
     * 
     * @param theOID Is the OID of the created data
     * @param aEntity Entity description
     * @param aIndex Buffer index
     * @param aValue Associated data model type
     * @throws DataException If there is a problem creating the mapper
     */
    public Scte35ESDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        
        // The guard skips building the message string when debug logging is off.
        if(log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + Scte35ESDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        
        /*
         * Set optimized properties
         */
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        // Together with the previous call, this marks both bitrate fields optimized.
        // addEntityPropertyMapper then skips their property mappers, and mapFifo writes these
        // fields straight into BitrateData instead.
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }
    
    /**
     * Map an incoming value into the data model
     * 
     * @param aReadBuffer Incoming buffer at a particular active range
     * @param timestamp Timestamp of the request
     * @throws DataException If a problem occurs
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Only the timestamp is set here; packets and time are filled only by mapFifo.
        BitrateData newdata = (BitrateData) this.data;

        newdata.setTimestamp(timestamp);
    }
    
    /**
     * Map using a FIFO buffer strategy
     * 
     * @param aReadBuffer Incoming buffer at a particular active range
     * @param timestamp Timestamp of the request
     * @throws DataException If a problem occurs
     */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Setting the byte order below changes aReadBuffer itself, so later readers of the same
        // buffer also see little endian.
        BitrateData newdata = (BitrateData) this.data;

        /*
         * Fields are read as little endian
         */
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);

        // Absolute read of bytes 1..4, ignoring the buffer position; the mask drops byte 4.
        // Example: bytes 01 02 03 04 read as 0x04030201, masked to 0x030201 = 197121.
        newdata.setBitratePackets(aReadBuffer.getInt(1) & 0xffffff);  // Keep only the low 24 bits
        // Absolute 8-byte read of bytes 5..12, so the buffer must hold at least 13 bytes from
        // index 0 or this throws IndexOutOfBoundsException.
        newdata.setBitrateTime(aReadBuffer.getLong(5));
        // Runs after both fields are set so it works on the new packet and time pair.
        newdata.adjustBitrate();
    }
    
    /**
     * Reset data to the initial values of the bitrate properties
     * 
     * @param timestamp Timestamp of the reset 
     * @throws DataException If a problem occurs
     */
    @Override
    public void reset(long timestamp) throws DataException {
        // The superclass reset runs first, so the initial values set below take precedence.
        super.reset(timestamp);
        
        /*
         * Cast to entity type
         */
        BitrateData newdata = (BitrateData) this.data;
        
        /*
         * The property may be absent
         */
        ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
        // When the property is missing, the packets field keeps whatever value it had after
        // super.reset.
        if(bitratePacketsProperty != null) 
            newdata.setBitratePackets(bitratePacketsProperty.getInitial());
            
        /*
         * The property may be absent
         */
        ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
        // When the property is missing, the time field keeps whatever value it had after
        // super.reset.
        if(bitrateTimeProperty != null)
            newdata.setBitrateTime(bitrateTimeProperty.getInitial());
    }    
    
    /**
     * Specialized override that filters out optimized properties
     * 
     * @param aPropertyMapper EntityPropertyMapper to add
     * @throws DataMapperException If source already in list
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // The two bitrate properties registered in the constructor are filtered out here; all
        // others go to the superclass, which throws on a duplicate.
        if(!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
