/*
 * Entity mapper for the TTX data node whose map stamps only the timestamp and reads nothing from
 * the buffer. Reset is left to the superclass, and child property mappers are attached unless
 * their property id is marked optimized.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TTXData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataTTXDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);

	public VideoDataTTXDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException {
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+VideoDataTTXDataMapper.class.getName()+" with OID="+theOID);
		}
	}

	/**
	 * Only the timestamp is written; no field of the record is taken from the buffer.
	 */
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
		TTXData newdata = (TTXData)data;
		newdata.setTimestamp(timestamp);
	}



	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		TTXData newdata = (TTXData)data;
	}

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	// A mapper for an optimized property id is silently skipped rather than rejected with an
    	// exception.
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
    		super.addEntityPropertyMapper(aPropertyMapper);
    }
}
