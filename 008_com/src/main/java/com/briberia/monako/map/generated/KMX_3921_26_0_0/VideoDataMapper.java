/*
 * Maps the top-level video data entity. Its only buffer-time work is stamping the timestamp on the
 * VideoData object; its reset relies entirely on the superclass. It registers no optimized
 * properties itself, so addEntityPropertyMapper forwards a property mapper unless the superclass
 * has marked that id as optimized.
 */
package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.VideoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final  class  VideoDataMapper extends AbstractEntityMapper {
	
	//logger
	private static Log log = LogFactory.getLog(VideoDataMapper.class);
	
	
	
	//constructor
	public  VideoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + VideoDataMapper.class.getName() + " with OID=" + theOID);
		
	}

	
	//methods
	protected void  map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The cast requires the data passed at construction to be a VideoData, or map throws
		// ClassCastException.
		VideoData newdata = (VideoData)data;
		
		newdata.setTimestamp(timestamp);

		
		
	}
	
	
	
	public void  reset(long timestamp) throws DataException {
		super.reset(timestamp);
		VideoData newdata = (VideoData)data;
				
		
	}
	
	
	/**
	 * Property mappers whose id is marked optimized are ignored; all others are passed to the
	 * superclass.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

		if(! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
}
