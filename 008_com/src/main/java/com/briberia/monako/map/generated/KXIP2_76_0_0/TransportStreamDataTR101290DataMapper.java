/*
 * Maps transport stream error-check records into a TR101290Data entity. map only stamps the
 * timestamp. mapFifo switches the buffer to little-endian before passing it to process for
 * decoding. Reset defers to the base class. Property mappers are passed to the base class unless
 * marked optimized, and this class marks none.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.TR101290Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractTR101290FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class TransportStreamDataTR101290DataMapper extends AbstractTR101290FifoMapper {

	/** Pick up any Log instance from the hierarchy */
	private static Log log = LogFactory.getLog(TransportStreamDataTR101290DataMapper.class);
    
	/**
	 * Constructor
	 */
    public TransportStreamDataTR101290DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataTR101290DataMapper.class.getName() + " with OID=" + theOID);
        }

    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        TR101290Data newdata = (TR101290Data) data;
        newdata.setTimestamp(timestamp);
    }
    
	@Override
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		TR101290Data newdata = (TR101290Data) data;
		
		// the record is read as little-endian
		aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// Setting the order first means process starts with little-endian reads. The order change
		// stays on the buffer afterwards.
		process(aReadBuffer);
	}

	@Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        TR101290Data newdata = (TR101290Data) data;
    }
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
