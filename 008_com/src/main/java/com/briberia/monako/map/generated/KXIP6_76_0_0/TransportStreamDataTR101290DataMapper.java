/*
 * Maps the TR101290Data entity of a transport stream. map only stamps the timestamp, while mapFifo
 * switches the buffer to little-endian and hands it to process from AbstractTR101290FifoMapper to
 * decode. Status mappers such as catMissing and crcErrorStatus then read the decoded flags from
 * this parent data through its getters and pass them on with setData. Unlike the bitrate mapper,
 * the constructor registers no optimized properties, so property mappers are filtered only by what
 * the base class registers.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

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

/**
 * Mapper to handle Entity "TR101290Data" belonging to EntityType TransportStreamData, as defined by Model KXIP6_76_0.
 */
public final class TransportStreamDataTR101290DataMapper extends AbstractTR101290FifoMapper {
    
    static private Log log = LogFactory.getLog(TransportStreamDataTR101290DataMapper.class);

    public TransportStreamDataTR101290DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper " + TransportStreamDataTR101290DataMapper.class.getName() + " with OID=" + theOID);
        }
    }
    
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        // The cast requires the constructor's data to be a TR101290Data; another type throws
        // ClassCastException.
        TR101290Data newdata = (TR101290Data) data;
        // Update the timestamp
        newdata.setTimestamp(timestamp);
    }
    
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        TR101290Data newdata = (TR101290Data) data;
        // The order must be set before process runs, because any multibyte get on this buffer
        // follows its current order; the setting stays on the buffer after the call returns.
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
     	//Delegate to the process method 
        process(aReadBuffer); 
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // Only the base reset acts; no TR101290Data fields are given initial values here.
        super.reset(timestamp);
        TR101290Data newdata = (TR101290Data) data;
    }
    
    /**
     * Adds the property mapper only if its model property is not an optimized property.<br>
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	    // A mapper for an optimized property is dropped without any exception and is not added to
	    // this entity mapper.
	    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
		    super.addEntityPropertyMapper(aPropertyMapper);
	    }
    }
}
