/*
 * Hands a TR 101 290 record to the inherited process method after switching the buffer to
 * little-endian order. map only stamps the TR101290Data with the timestamp, and reset only runs
 * the base reset. The constructor registers no optimized properties, so property mappers are
 * forwarded to the base class unless their id was marked optimized elsewhere.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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

	private static Log log = LogFactory.getLog(TransportStreamDataTR101290DataMapper.class);
	
	public TransportStreamDataTR101290DataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		
		super(theOID, aEntity, aIndex, aValue);
		
		if (log.isDebugEnabled()) {log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataTR101290DataMapper.class.getName() + " with OID=" + theOID); }
		
		
				}
 
   
	@Override
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {

		TR101290Data newdata = (TR101290Data) this.data;
		
		newdata.setTimestamp(timestamp);

	}
	
	@Override
	protected void mapFifo(ByteBuffer aReadBuffer,long timestamp) throws DataException {
	
		TR101290Data newdata = (TR101290Data) this.data;
		
		
		// The order change stays on the buffer object, so process and any later reader of this
		// buffer see little-endian values.
		aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
		

		this.process(aReadBuffer);	

		
	}
 
 	@Override
	public void reset(long timestamp) throws DataException	{

	super.reset(timestamp);
TR101290Data newdata = (TR101290Data) this.data;

		}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException	{
		
		// Skips mappers only for ids registered through addOptimizedProperty.
		if (!(isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))) { super.addEntityPropertyMapper(aPropertyMapper); }
		
	}		
}
