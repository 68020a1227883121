/*
 * Maps an entity that carries no decoded fields. map() only stamps the EmptyProbingData with the
 * read time and reads no buffer bytes. The constructor registers no optimized properties, and
 * reset() adds nothing beyond the base reset.
 */
package com.briberia.monako.map.generated.STBP_1_SDI_24_0_0;

import com.briberia.monako.data.entity.EmptyProbingData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class EmptyProbingDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(EmptyProbingDataMapper.class);

	public EmptyProbingDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if(log.isDebugEnabled()) {
			log.debug("At index "+aIndex+"; created mapper "+EmptyProbingDataMapper.class.getName()+" with OID="+theOID);
		}

	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		EmptyProbingData newdata = (EmptyProbingData) data;
		// The buffer is not read at all, so this entity places no size requirement on it.
		newdata.setTimestamp(timestamp);

	}

    // Resets the related entity data element.
    @Override
    public void reset(long timestamp) throws DataException {
        // All of the resetting is done by the base class.
        super.reset(timestamp);
        
        EmptyProbingData newdata = (EmptyProbingData) data;
    }

    /**
     * <p>
     * Attempts to add an <code>EntityPropertyMapper</code> if and only if the associated
     * model property is not being optimized!
     * </p>
     * 
     * @see AbstractEntityMapper#addEntityPropertyMapper(EntityPropertyMapper)
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // This class registers no optimized properties. Whether a mapper is forwarded therefore
        // rests only on what the base class reports for the property id.
        if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
