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

/**
 * A mapper designed to map derived data entitys from basic data.
 * @generated
 */
/*
 * Mapper class for derived data
 */
public final class AudioDataBitrateDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(AudioDataBitrateDataMapper.class);

	public AudioDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) log.debug("At index "+aIndex+"; created mapper "+AudioDataBitrateDataMapper.class.getName()+" with OID="+theOID);
		addOptimizedProperty(aEntity.getProperty("bitratePackets"));
		addOptimizedProperty(aEntity.getProperty("bitrateTime"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		BitrateData newdata = (BitrateData) data;
		newdata.setTimestamp(timestamp);
	}
	
	/**
	 * Reads the packet count and time from the fifo buffer (little endian) and lets the data adjust the bitrate.
	 */
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		BitrateData newdata = (BitrateData) data;
		aReadBuffer.order (ByteOrder.LITTLE_ENDIAN);
		newdata.setBitratePackets ((aReadBuffer.getInt(1) & 0xFFFFFF));	
		newdata.setBitrateTime ((aReadBuffer.getLong(5)));	
		newdata.adjustBitrate();
	}
	
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		BitrateData newdata = (BitrateData) data;
		ProbingProperty bitratePacketsProperty = (ProbingProperty)getEntity().getProperty("bitratePackets");
		if (bitratePacketsProperty != null) {
			newdata.setBitratePackets( bitratePacketsProperty.getInitial() );
		}
		ProbingProperty bitrateTimeProperty = (ProbingProperty)getEntity().getProperty("bitrateTime");
		if (bitrateTimeProperty != null) {
			newdata.setBitrateTime( bitrateTimeProperty.getInitial() );
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException{
		if( ! isOptimizedProperty( aPropertyMapper.getModelProperty().getId()) )
			super.addEntityPropertyMapper(aPropertyMapper);
	}


} // AudioDataBitrateDataMapper{class}
