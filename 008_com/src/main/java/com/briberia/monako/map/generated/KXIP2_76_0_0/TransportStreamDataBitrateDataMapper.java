/*
 * Decodes transport stream bitrate records into a BitrateData entity. map stamps the timestamp.
 * mapFifo reads a little-endian record: a 24-bit packet count at offset 0 and a 64-bit time at
 * offset 4, then asks the data to adjust its bitrate. The constructor marks both fields optimized,
 * so separate property mappers for them are not added. Reset restores each field's initial value
 * where the entity defines that property.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

public final class TransportStreamDataBitrateDataMapper extends AbstractEntityMapper {

	/** Pick up any Log instance from the hierarchy */
	private static Log log = LogFactory.getLog(TransportStreamDataBitrateDataMapper.class);
        
	/**
	 * Constructor
	 */
    public TransportStreamDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        }
        // mapFifo writes these two fields itself, which is why addEntityPropertyMapper excludes
        // mappers for them.
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        BitrateData newdata = (BitrateData) data;
        newdata.setTimestamp(timestamp);

    }

    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The record must reach at least 12 bytes. The absolute reads at offsets 0 and 4 leave the
        // position unchanged, and a shorter limit throws IndexOutOfBoundsException.
        BitrateData newdata = (BitrateData) data;
        
        // reads int bitratePackets
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The order call changes the buffer itself, so later readers of it also see little-endian
        // order. The mask keeps the low 24 bits: bytes 10 27 00 FF read as 0xFF002710 and become
        // 0x002710, which is 10000.
        newdata.setBitratePackets(aReadBuffer.getInt(0) & 0x00FFFFFF); // int aligned, 24 bits
        // reads long bitrateTime
        newdata.setBitrateTime(aReadBuffer.getLong(4));
        
        // Called after both fields are set, so the adjustment uses the packet count and time from
        // this record.
        newdata.adjustBitrate();
    }    
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        BitrateData newdata = (BitrateData) data;
        // Each property is looked up by name. A missing one leaves the matching field at its
        // current value.
        ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
        if ( bitratePacketsProperty != null ) 
            newdata.setBitratePackets(bitratePacketsProperty.getInitial());
        ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
        if ( bitrateTimeProperty != null ) 
            newdata.setBitrateTime(bitrateTimeProperty.getInitial());
    }
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
