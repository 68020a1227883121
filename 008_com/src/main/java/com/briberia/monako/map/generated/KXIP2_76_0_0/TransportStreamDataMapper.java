/*
 * Maps records for a transport stream entity. Each record only stamps its timestamp on the entity
 * data, and the buffer contents are not read. Reset defers to the base class. Property mappers are
 * handed to the base class unless their property id is marked optimized.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TransportStreamData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class TransportStreamDataMapper extends AbstractEntityMapper {

	/** Pick up any Log instance from the hierarchy */
	private static Log log = LogFactory.getLog(TransportStreamDataMapper.class);
    
	/**
	 * Constructor
	 */
    public TransportStreamDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
		// The debug check skips building the message string when debug logging is disabled.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataMapper.class.getName() + " with OID=" + theOID);
        }
    }

    /**
     * Only the timestamp changes; the cast requires the data given at construction to be a
     * TransportStreamData.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        TransportStreamData newdata = (TransportStreamData) data;
        newdata.setTimestamp(timestamp);
    }


	@Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        TransportStreamData newdata = (TransportStreamData) data;
    }
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for optimized property ids are skipped without error. This class marks none
        // itself.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
