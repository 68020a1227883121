/*
 * Fills a BitrateData entity from a binary record. The constructor marks bitratePackets and
 * bitrateTime as optimized. So addEntityPropertyMapper skips separate mappers for them, and
 * mapFifo writes both fields itself from fixed offsets, then calls adjustBitrate on the data
 * object. map only stamps the read time, and reset restores the initial values that the model
 * declares.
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

public final class Scte35ESDataBitrateDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(Scte35ESDataBitrateDataMapper.class);
	
	public Scte35ESDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "+Scte35ESDataBitrateDataMapper.class.getName()+" with OID="+theOID);
		}
		this.addOptimizedProperty(aEntity.getProperty("bitratePackets"));
		this.addOptimizedProperty(aEntity.getProperty("bitrateTime"));
	}
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		BitrateData newdata = (BitrateData)this.data;
		newdata.setTimestamp(timestamp);
	}
	
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		BitrateData newdata = (BitrateData)this.data;
		// This sets the byte order on the caller's buffer itself, so the buffer stays
		// little-endian for any code that reads it afterwards.
		aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// This is an absolute read at index 1, so the buffer position does not move, and the mask
		// keeps the low three bytes. Example: bytes 1 to 4 of 10 27 00 FF give 0xFF002710, which
		// the mask turns into 0x002710, or 10000.
		newdata.setBitratePackets(aReadBuffer.getInt(1)& 0x00ffffff);
		// This reads eight bytes, at indexes 5 to 12. The record must therefore be at least 13
		// bytes long, or getLong throws IndexOutOfBoundsException.
		newdata.setBitrateTime(aReadBuffer.getLong(5));
		newdata.adjustBitrate();
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		BitrateData newdata = (BitrateData)this.data;
		ProbingProperty bitratePacketsProperty = (ProbingProperty) this.getEntity().getProperty("bitratePackets");
		// Either property may be missing from the model. In that case the field keeps whatever
		// value it held before the reset.
		if (bitratePacketsProperty != null) {
			newdata.setBitratePackets(bitratePacketsProperty.getInitial());
		}
		ProbingProperty bitrateTimeProperty = (ProbingProperty) this.getEntity().getProperty("bitrateTime");
		if (bitrateTimeProperty != null) {
			newdata.setBitrateTime(bitrateTimeProperty.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for the two optimized ids are dropped without error, because mapFifo already
		// writes those fields.
		if (! this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
