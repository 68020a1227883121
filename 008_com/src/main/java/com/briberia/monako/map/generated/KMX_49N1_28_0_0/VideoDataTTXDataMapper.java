/*
 * Maps a TTX entity during traversal. Each map call only stamps the entity with the current time,
 * while reset and property mapping are handled by the base entity mapper. Property mappers whose
 * model property id counts as optimized are never registered, so they take no part in later
 * mapping.
 */
package com.briberia.monako.map.generated.KMX_49N1_28_0_0;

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

public final class VideoDataTTXDataMapper extends AbstractEntityMapper {

    /**
     * This is a single logger shared by all instances, used only for the debug message on
     * construction.
     */
    static private Log log = LogFactory.getLog(VideoDataTTXDataMapper.class);

    public VideoDataTTXDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
		// The guard skips building the concatenated message when debug logging is off.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataTTXDataMapper.class.getName() + " with OID=" + theOID);
		}
    }

    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // The data must be a TTXData or the cast throws ClassCastException. Only the timestamp is
        // recorded, and the buffer is not read.
        TTXData newdata = (TTXData)data;
        newdata.setTimestamp(timestamp);
    }

    /**
     * resets the data structures when traversal starts
     *
     * @param timestamp : the current time
     * @throws DataException : invalid operation
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        TTXData newdata = (TTXData)data;
    }

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Filtering is done by the model property's id. A mapper whose id is reported as optimized
		// is dropped without any exception; every other mapper is passed on to the base class.
		if (! isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
