/*
 * Reads a video entity's bitrate record into its BitrateData. mapFifo decodes a packet count and a
 * time from the buffer, then calls adjustBitrate. map only stamps the timestamp. reset restores
 * both fields to their model initial values. The two properties registered in the constructor are
 * filled here directly, so property mappers for them are dropped when added.
 */
package com.briberia.monako.map.generated.KXIP4_75_0_0;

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

public final class VideoDataBitrateDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog (VideoDataBitrateDataMapper.class);

	
	public VideoDataBitrateDataMapper (final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		
		if (VideoDataBitrateDataMapper.log.isDebugEnabled()) {
			VideoDataBitrateDataMapper.log.debug("At index " + aIndex + "; created mapper " + VideoDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
		}

		// These registrations are what isOptimizedProperty checks in addEntityPropertyMapper, so
		// the two properties get no separate mappers.
		this.addOptimizedProperty(aEntity.getProperty("bitratePackets"));
		this.addOptimizedProperty(aEntity.getProperty("bitrateTime"));
	}
	
	@Override
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		final BitrateData newdata = (BitrateData) this.data;

		newdata.setTimestamp (timestamp);
	}
	
	@Override
	protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException
	{
		final BitrateData newdata = (BitrateData) this.data;

        // 24-bit packet count at offset 1, 64-bit time at offset 5, little-endian
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // getInt takes four bytes from offset 1, and the mask keeps the low three. For example,
        // bytes 10 20 30 FF give 0xFF302010, which masks to 0x302010. The absolute reads leave the
        // position unchanged, but the buffer stays little-endian after return.
        newdata.setBitratePackets( aReadBuffer.getInt(1) & 0x00ffffff );
        newdata.setBitrateTime( aReadBuffer.getLong(5) );
        // Runs only after both fields are set, so it sees the new pair.
        newdata.adjustBitrate();
	}
	

	@Override
	public void reset(final long timestamp) throws DataException {
		super.reset(timestamp);

        final BitrateData newdata = (BitrateData) this.data;
        ProbingProperty bitratePacketsProperty =  (ProbingProperty) this.getEntity().getProperty("bitratePackets");
        // If the entity model lacks the property, the field keeps its current value.
        if (bitratePacketsProperty != null) {
        	newdata.setBitratePackets(bitratePacketsProperty.getInitial());
		}
        ProbingProperty bitrateTimeProperty =  (ProbingProperty) this.getEntity().getProperty("bitrateTime");
        if(bitrateTimeProperty != null) {
        	newdata.setBitrateTime(bitrateTimeProperty.getInitial());
        }
	}

	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Skipped because mapFifo already writes these fields.
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
		// else ignore it
	}
}
