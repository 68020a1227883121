/*
 * Decodes a transport stream bitrate record into BitrateData, reading the packet count and elapsed
 * time at fixed little-endian offsets from the start of the buffer, and then lets adjustBitrate
 * derive the bitrate. map only stamps the timestamp, while mapFifo does the decoding. Both decoded
 * properties are registered as optimized, so addEntityPropertyMapper drops separate property
 * mappers for them. reset restores both values to their model initial values after the base reset.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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

	private static Log log = LogFactory.getLog(TransportStreamDataBitrateDataMapper.class);
	
	public TransportStreamDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		
		super(theOID, aEntity, aIndex, aValue);
		
		if (log.isDebugEnabled()) {log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataBitrateDataMapper.class.getName() + " with OID=" + theOID); }
		
		
		
		// Registering these ids makes addEntityPropertyMapper skip mappers for them, because
		// mapFifo writes both fields directly.
		addOptimizedProperty(aEntity.getProperty("bitratePackets"));
		addOptimizedProperty(aEntity.getProperty("bitrateTime"));
		}
 
   
	@Override
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {

		BitrateData newdata = (BitrateData) this.data;
		
		newdata.setTimestamp(timestamp);

	}
	
	@Override
	protected void mapFifo(ByteBuffer aReadBuffer,long timestamp) throws DataException {

			BitrateData newdata = (BitrateData) this.data;

			// The order is set on the buffer object itself and stays set after return. The packet
			// count uses getInt(0) masked to its low three bytes, which are bytes 0 to 2, so bytes
			// 10 27 00 FF give 10000. The time long spans bytes 4 to 11, so at least 12 bytes are
			// needed.
			aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
		
		//bitrate Packets (3bytes)
		newdata.setBitratePackets(aReadBuffer.getInt(0) & 0xffffff);

		//bitrate Time (8 bytes)
		newdata.setBitrateTime(aReadBuffer.getLong(4));
		
		// Runs only after both fields are set, so the bitrate is computed from this record's
		// values.
		newdata.adjustBitrate();
		
	}
	@Override
	public void reset(long timestamp) throws DataException {

		super.reset(timestamp);
BitrateData newdata = (BitrateData) this.data;
		
		ProbingProperty bitratePacketsProperty = null;
		bitratePacketsProperty = (ProbingProperty) (this.getEntity().getProperty("bitratePackets"));
		// A property missing from the entity model keeps whatever value the base reset left.
		if (bitratePacketsProperty != null) { newdata.setBitratePackets(bitratePacketsProperty.getInitial()); }
		
		ProbingProperty bitrateTimeProperty = null;
		bitrateTimeProperty = (ProbingProperty) (this.getEntity().getProperty("bitrateTime"));
		if (bitrateTimeProperty != null) { newdata.setBitrateTime(bitrateTimeProperty.getInitial()); }}
		
	
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException	{
		
		// Only property mappers whose model id was not registered through addOptimizedProperty
		// reach the base class.
		if (!(isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))) { super.addEntityPropertyMapper(aPropertyMapper); }
		
	}		
}
