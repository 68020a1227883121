/*
 * Decodes a bitrate record from a read buffer into the BitrateData entity. The packet count and
 * the elapsed time are read at fixed little-endian offsets, and then adjustBitrate derives the
 * bitrate from them. map only stamps the entity with the timestamp, while mapFifo does the
 * decoding. Both decoded properties are registered as optimized in the constructor, so
 * addEntityPropertyMapper drops separate property mappers for them, and reset restores both to
 * their model initial values.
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

public final class TeletextDataBitrateDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(TeletextDataBitrateDataMapper.class);
	
	public TeletextDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		
		super(theOID, aEntity, aIndex, aValue);
		
		if (log.isDebugEnabled()) {log.debug("At index " + aIndex + "; created mapper " + TeletextDataBitrateDataMapper.class.getName() + " with OID=" + theOID); }
		
		
		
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

		// This sets the order on the buffer object itself, so the buffer stays little-endian after
		// this method returns.
		aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// bitrate packets: 3 bytes at offset 1; bitrate time: 8 bytes at offset 5
		newdata.setBitratePackets(aReadBuffer.getInt(1) & 0xffffff);
		newdata.setBitrateTime(aReadBuffer.getLong(5));

		
		// This runs after both fields are set, so the bitrate is computed from this record's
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
