/*
 * Maps a Scte35Data entity whose decoding is done by AbstractScte35FifoMapper. map records the
 * read time and then calls clearOldData on the buffer, while mapFifo hands the buffer to parse.
 * The Direction, EventId, dtmfBreak and dtmfSequence mappers in this package read their values
 * from a Scte35Data parent. As in the other entity mappers here, addEntityPropertyMapper drops
 * mappers for optimized properties.
 */
package com.briberia.monako.map.generated.KXIP4_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractScte35FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class Scte35ESDataScte35DataMapper extends AbstractScte35FifoMapper {
	private static Log log = LogFactory.getLog(Scte35ESDataScte35DataMapper.class);
	
	public Scte35ESDataScte35DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "+Scte35ESDataScte35DataMapper.class.getName()+" with OID="+theOID);
		}
	}
	
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		Scte35Data newdata = (Scte35Data)this.data;
		// The timestamp is set before clearOldData runs, so it is already in place if clearing
		// throws.
		newdata.setTimestamp(timestamp);
		clearOldData(aReadBuffer);
	}
	
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		Scte35Data newdata = (Scte35Data)this.data;
		// The buffer is passed on as the caller left it, because this method sets neither byte
		// order nor position.
		parse(aReadBuffer);
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		Scte35Data newdata = (Scte35Data)this.data;
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (! this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
