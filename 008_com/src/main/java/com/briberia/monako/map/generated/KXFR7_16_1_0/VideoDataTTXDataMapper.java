package com.briberia.monako.map.generated.KXFR7_16_1_0;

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

/**
 * Entity mapper for the teletext data entity. It decodes no fields itself and only stamps the
 * entity with the read time.
 */
public final class VideoDataTTXDataMapper extends AbstractEntityMapper {

	/** Commons Logging instance. */
	private static Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);

	/**
	 * Create an instance of this mapper
	 * @param theOID OID used for minimal configuration of the entity mapper 
	 * @param aEntity Entity object description to be used when mapping information
	 * @param aValue Value object (container to be used when storing the mapped information)
	 * @throws DataException when the DataMapper metadata is not valid
	 */
	public VideoDataTTXDataMapper(String theOID,Entity aEntity,int aIndex, EntityData aValue) throws DataException {
		super(theOID,aEntity,aIndex,aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index "+ aIndex + "; created mapper "+VideoDataTTXDataMapper.class.getName()+" with OID="+theOID);
		}

	}

	/**
	 * Only the timestamp is written. No bytes are read from the buffer here.
	 */
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {
    TTXData newdata=(TTXData) data;
    newdata.setTimestamp(timestamp);
	}
	
	/**
	 * Only the base reset applies. No entity field is restored to an initial value here.
	 */
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		TTXData newdata=(TTXData) data;
	}

	/**
	 * Any property id registered as optimized is skipped, so it is not mapped twice. This
	 * constructor registers none.
	 */
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		super.addEntityPropertyMapper(aPropertyMapper);
	}
}
