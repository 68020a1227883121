package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.monako.data.entity.DolbyVancData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractDolbyVancMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is an automatically generated Mapping Invoker instance for
 * a Hydra Model Entity instance.
 */
public final class VideoDataDolbyVancDataMapper extends AbstractDolbyVancMapper {
	private static Log log = LogFactory.getLog(VideoDataDolbyVancDataMapper.class);

	/**
	 * Creates a new Mapper instance.
	 * @param theOID the probe's OID.
	 * @param aEntity Entity reference.
	 * @param aIndex index into the data buffer where this property's data was captured
	 * @param aValue Entity reference.
	 * @throws DataException on error.
	 */
	public VideoDataDolbyVancDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataDolbyVancDataMapper.class.getName() + " with OID=" + theOID);
		}
		// dialnormValid is set directly in map, so addEntityPropertyMapper drops its separate
		// property mapper.
		addOptimizedProperty(aEntity.getProperty("dialnormValid"));
	}

	/**
	 * Map the buffer of data onto the DolbyVancData for this sample time.
	 * @param aReadBuffer a byte buffer of model instances.
	 * @param timestamp a time of capture.
	 * @throws DataException on error.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Unlike the FIFO mappers, this reads at this mapper's own index in the shared buffer, not
		// at position 0.
		DolbyVancData newdata = (DolbyVancData)data;
		newdata.setTimestamp(timestamp);

		//
		// Primitives
		//
		newdata.setDialnormValid(aReadBuffer.get(index + 0) & 0);

		//
		// Parse the data
		//
		parse(newdata);
	}


	@Override
	public void reset(long timestamp) throws DataException {

		// The base class reset runs before dialnormValid is restored.
		super.reset(timestamp);

		DolbyVancData newdata = (DolbyVancData)data;

		//
		// Primitives
		//
		ProbingProperty dialnormValidProperty = (ProbingProperty)getEntity().getProperty("dialnormValid");
		// A property the entity lacks leaves dialnormValid unchanged.
		if(dialnormValidProperty != null) {
			newdata.setDialnormValid(dialnormValidProperty.getInitial());
		}
	}


	/**
	 * Adds a property mapper unless its property is optimized.
	 * @param aPropertyMapper the property mapper
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
