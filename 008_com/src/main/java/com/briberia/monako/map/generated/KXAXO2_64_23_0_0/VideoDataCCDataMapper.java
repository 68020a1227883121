package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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

/**
 * This class is an automatically generated Mapping Invoker instance for
 * a Hydra Model Entity instance.
 */
public final class VideoDataCCDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

	/**
	 * Creates a new Mapper instance.
	 * @param theOID the probe's OID.
	 * @param aEntity Entity reference.
	 * @param aIndex index into the data buffer where this property's data was captured
	 * @param aValue Entity reference.
	 * @throws DataException on error.
	 */
	public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard avoids building the message string when debug logging is off.
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
		}
	}

	/**
	 * Stamps the CCData with this sample time.
	 * @param aReadBuffer a byte buffer of model instances.
	 * @param timestamp a time of capture.
	 * @throws DataException on error.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Only the timestamp is set; no field is read from the buffer here.
		CCData newdata = (CCData)data;
		newdata.setTimestamp(timestamp);
	}

	@Override
	public void reset(long timestamp) throws DataException {

		// The base class reset runs first; this class restores no fields of its own.
		super.reset(timestamp);

		CCData newdata = (CCData)data;

	}


	/**
	 * Adds a property mapper unless its property is optimized.
	 * @param aPropertyMapper the property mapper
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// This constructor marks no property as optimized, so a mapper is dropped only if the base
		// class has marked its property.
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
