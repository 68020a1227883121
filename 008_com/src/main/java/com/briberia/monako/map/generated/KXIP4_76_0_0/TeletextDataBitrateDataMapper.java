/*
 * Fills a BitrateData entity from binary records. map only stamps the timestamp, while mapFifo
 * decodes a packet count and a time value at fixed buffer offsets and then has the entity adjust
 * its bitrate. The constructor marks bitratePackets and bitrateTime as optimized properties.
 * addEntityPropertyMapper does not pass on mappers whose property isOptimizedProperty flags. reset
 * restores both values to their model initials after the base reset.
 */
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

public final class TeletextDataBitrateDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(TeletextDataBitrateDataMapper.class);

    public TeletextDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		
        // The debug check skips building the message string when debug logging is off.
        if (log.isDebugEnabled())
        	log.debug("At index " + aIndex + "; created mapper " + TeletextDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
        
    }

    /**
     * Touches only the timestamp; the bitrate fields change in mapFifo and reset.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    	BitrateData newdata = (BitrateData)(data);
    	newdata.setTimestamp(timestamp);
   }

	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
    	BitrateData newdata = (BitrateData)(data);

    	// Sets little-endian order on the caller's buffer, and the setting stays after this call
    	// returns.
    	aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
    	// Absolute reads leave the buffer position unchanged. The mask keeps the low 24 bits,
    	// bytes 1 to 3: bytes 10 20 30 40 read as 0x40302010, and the mask gives 0x302010
    	// (3153936). The long at offset 5 covers bytes 5 to 12, so the buffer needs at least 13
    	// bytes or IndexOutOfBoundsException is thrown.
    	newdata.setBitratePackets(aReadBuffer.getInt(1) & 0x00FFFFFF);
    	newdata.setBitrateTime(aReadBuffer.getLong(5));
    	// Called only after both fields hold the new values.
    	newdata.adjustBitrate();
    }

    @Override
    public void reset(long timestamp) throws DataException {
    	// The base reset runs first, so the property initials set below are the values left in
    	// place.
    	super.reset(timestamp);
    	BitrateData newdata = (BitrateData)(data);
    	ProbingProperty bitratePacketsProperty = (ProbingProperty)(this.getEntity().getProperty("bitratePackets"));
    	// Each initial is restored only if the entity defines that property; otherwise the field
    	// keeps whatever value the base reset left.
    	if (bitratePacketsProperty != null) {
        	newdata.setBitratePackets(bitratePacketsProperty.getInitial());
    	}
    	ProbingProperty bitrateTimeProperty = (ProbingProperty)(this.getEntity().getProperty("bitrateTime"));
    	if (bitrateTimeProperty != null) {
        	newdata.setBitrateTime(bitrateTimeProperty.getInitial());
    	}
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for ids that isOptimizedProperty flags are dropped without error, because
        // mapFifo writes those values itself.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
        	super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
