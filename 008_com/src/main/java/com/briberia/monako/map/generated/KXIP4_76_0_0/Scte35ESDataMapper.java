/*
 * Maps a Scte35ESData entity without reading any bytes itself. map only stamps the entity with the
 * read time, and reset does no more than the superclass reset. addEntityPropertyMapper passes on
 * only the mappers whose property id is not marked optimized. Unlike the bitrate mapper in this
 * package, this constructor marks no property itself.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35ESData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Scte35ESDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(Scte35ESDataMapper.class);
	
	public Scte35ESDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		
		// The guard avoids building the log string when debug output is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "+Scte35ESDataMapper.class.getName()+" with OID="+theOID);
		}
	}
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		Scte35ESData newdata = (Scte35ESData)this.data;
		newdata.setTimestamp(timestamp);
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		Scte35ESData newdata = (Scte35ESData)this.data;
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (! this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
