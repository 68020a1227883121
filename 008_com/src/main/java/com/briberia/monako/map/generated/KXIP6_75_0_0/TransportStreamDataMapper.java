/*
 * Maps the transport stream entity itself, which has no decoded fields of its own here. map only
 * stamps the TransportStreamData with the timestamp, and reset only runs the base reset. The
 * constructor registers no optimized properties, so addEntityPropertyMapper forwards every
 * property mapper unless its id was marked optimized elsewhere.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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

	private static Log log = LogFactory.getLog(TransportStreamDataMapper.class);
	
	public TransportStreamDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		
		super(theOID, aEntity, aIndex, aValue);
		
		// The guard avoids building the message string when debug logging is off.
		if (log.isDebugEnabled()) {log.debug("At index " + aIndex + "; created mapper " + TransportStreamDataMapper.class.getName() + " with OID=" + theOID); }
		
		
				}
 
   
	@Override
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {

		TransportStreamData newdata = (TransportStreamData) this.data;
		
		newdata.setTimestamp(timestamp);

	}
	@Override
	public void reset(long timestamp) throws DataException {

		super.reset(timestamp);
TransportStreamData newdata = (TransportStreamData) this.data;
		
}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException	{
		
		// Ids registered through addOptimizedProperty are skipped, and all others are passed to
		// the base class.
		if (!(isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))) { super.addEntityPropertyMapper(aPropertyMapper); }
		
	}		
}
