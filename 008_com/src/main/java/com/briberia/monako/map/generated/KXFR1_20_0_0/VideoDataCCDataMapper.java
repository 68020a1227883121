/*
 * Maps a CCData entity without reading the buffer: map only stamps the data with the call's
 * timestamp, and reset runs the base reset. addEntityPropertyMapper forwards a property mapper to
 * the base class only when isOptimizedProperty rejects its id.
 */
package com.briberia.monako.map.generated.KXFR1_20_0_0;

import com.briberia.monako.data.entity.CCData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataCCDataMapper extends AbstractEntityMapper {
	
	private static Log log= LogFactory.getLog(VideoDataCCDataMapper.class);

	/**
	 * The constructor registers no optimized property, so any filtering in addEntityPropertyMapper
	 * depends on what isOptimizedProperty reports from the base class.
	 */
	public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		 super( theOID, aEntity, aIndex, aValue);
         // The guard skips building the message string when debug logging is off.
         if (log.isDebugEnabled()){
            log.debug("At index "+aIndex+"; created mapper "+VideoDataCCDataMapper.class.getName()+" with OID="+theOID);
         }
	}

	protected void map( ByteBuffer aReadBuffer, long timestamp) throws DataException {
	// The data field must hold a CCData, otherwise the cast throws ClassCastException. No bytes
	// are decoded here.
	CCData newdata = (CCData) data; 	
		newdata. setTimestamp( timestamp);
	}

	@Override
	public void reset( long timestamp) throws DataException {
		super. reset( timestamp);
        	CCData newdata=(( CCData)data); 
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException  {
		//We don't add properties which will be directly mapped inside the EntityMapper class (optimization)
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
