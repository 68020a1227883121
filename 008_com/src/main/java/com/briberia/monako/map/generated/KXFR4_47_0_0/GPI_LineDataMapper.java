/*
 * Maps a GPI_LineData entity whose only direct update is its timestamp. No property is registered
 * as optimized here. addEntityPropertyMapper therefore hands each property mapper to the
 * superclass unless the superclass itself marked its id optimized. map stamps the time without
 * reading aReadBuffer, and reset does nothing beyond the superclass reset.
 */
package com.briberia.monako.map.generated.KXFR4_47_0_0;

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
 * Data mapper class for entity entity type GPI_LineData.<br>
 * 
 *
 */
public final class GPI_LineDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(GPI_LineDataMapper.class);

	/**
	 * Constructs a new GPI_LineDataMapper instance.
	 */
	public GPI_LineDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
        super(theOID, aEntity, aIndex, aValue);


        // The guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + GPI_LineDataMapper.class.getName()
					+ " with OID=" + theOID);
		}

        
	}

    /**
     * {@inheritDoc}
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The cast throws ClassCastException if the mapper was built with an EntityData of another
        // type.
        GPI_LineData newdata = (GPI_LineData) data;
                    newdata.setTimestamp(timestamp);
                    
    }

    /**
     * {@inheritDoc}
     */
    public void reset(long timestamp) throws DataException {
        // No field is given an initial value here, so the entity keeps the superclass reset
        // result.
        super.reset(timestamp);
        GPI_LineData newdata = (GPI_LineData) data;

                    
    }

    /**
     * Only ids registered through addOptimizedProperty are filtered out, and this class registers
     * none itself.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
