/*
 * Maps the BitrateData entity of a transport stream. map only stamps the timestamp, while mapFifo
 * decodes a packet count and a time from a little-endian buffer and then calls adjustBitrate. That
 * refreshes the value the bitrateText mapper later reads through getDisplayableBitrate. The two
 * raw fields are registered as optimized, so property mappers for them are skipped, and reset
 * restores both fields to their model initial values.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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
 * Mapper to handle Entity "BitrateData" belonging to EntityType TransportStreamData, as defined by Model
 * KXIP6_76_0.
 */
public final class TransportStreamDataBitrateDataMapper extends AbstractEntityMapper {
    
    static private Log log = LogFactory.getLog(TransportStreamDataBitrateDataMapper.class);

    public TransportStreamDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper " + TransportStreamDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        }
	    /*
	     * We must register the optimized properties used to parse the buffer, so they don't get instanciated when adding 
	     * property mappers of values/statuses
	     */
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        // Both ids must be registered here in the constructor, before any property mapper is
        // added, because addEntityPropertyMapper checks isOptimizedProperty at the moment of
        // adding.
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }
    
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        BitrateData newdata = (BitrateData) data;
        // Update the timestamp
        newdata.setTimestamp(timestamp);
    }
    
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        BitrateData newdata = (BitrateData) data;
        // The order is set on the buffer itself, so it stays little-endian for later readers; the
        // reads below are absolute and leave the position unchanged.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // This reads 4 bytes at offset 0 and keeps the low 24 bits, e.g. bytes 01 02 03 04 give
        // 0x04030201, masked to 0x030201 = 197121, so the byte at offset 3 is discarded.
        newdata.setBitratePackets((int) aReadBuffer.getInt(0) & 0x00FFFFFF);
        // This reads 8 bytes at offset 4, so the buffer needs at least 12 bytes; the all-ones mask
        // keeps every bit, giving the raw long.
        newdata.setBitrateTime((long) aReadBuffer.getLong(4) & 0xFFFFFFFFFFFFFFFFL);
     	//Adjust bitrate for display.
     	newdata.adjustBitrate(); 
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        BitrateData newdata = (BitrateData) data;
                // When the model lacks this property, the field keeps whatever value it held
                // before reset.
                ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
        if (bitratePacketsProperty != null) {
        newdata.setBitratePackets(bitratePacketsProperty.getInitial());
        }
        ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
        if (bitrateTimeProperty != null) {
        newdata.setBitrateTime(bitrateTimeProperty.getInitial());
        }
    }
    
    /**
     * Adds the property mapper only if its model property is not an optimized property.<br>
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
		    super.addEntityPropertyMapper(aPropertyMapper);
	    }
    }
}
