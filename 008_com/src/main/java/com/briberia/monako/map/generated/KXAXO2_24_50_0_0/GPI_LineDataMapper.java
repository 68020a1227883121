package com.briberia.monako.map.generated.KXAXO2_24_50_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.GPI_LineData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a generated EntityDataMapper class representing the entity GPI_Line
 * and its properties.
 */
public final class GPI_LineDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(GPI_LineDataMapper.class);

    /**
     * No properties are marked optimized, so every mapper passed to addEntityPropertyMapper is
     * forwarded to the base class.
     */
    public GPI_LineDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException{
		super(theOID, aEntity,aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + GPI_LineDataMapper.class.getName() + " with OID="+theOID);
		}
	}
	
	/**
	 * Only the timestamp is refreshed. Nothing is read from aReadBuffer, so index puts no bound on
	 * the buffer size.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// a pointer to the GPI_LineData object, which is the runtime type of the provided 'data' object
		GPI_LineData newdata = (GPI_LineData) data;
		
		//Pick up the timestamp
		newdata.setTimestamp(timestamp);
		
		
		
	}

	/**
	 * Reset the EntityData object state to its default
	 * values.
	 */
	@Override
	public void reset(long timestamp) throws DataException{
		super.reset(timestamp);
		// The cast throws ClassCastException if data is not a GPI_LineData. No field is reset
		// beyond what the base reset does.
		GPI_LineData newdata=(GPI_LineData) data;
		
		
	}


	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Add the mapper only if the mapped property has not been identified as being part of this complex itself.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
