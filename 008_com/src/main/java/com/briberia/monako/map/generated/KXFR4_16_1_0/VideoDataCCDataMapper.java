/*
 * Entity mapper for CCData that reads nothing from the buffer. map only stamps the shared data
 * with the timestamp, and reset defers to the superclass. When property mappers are registered,
 * the ones whose model property id is optimised are dropped, so they never attach to this entity.
 */
package com.briberia.monako.map.generated.KXFR4_16_1_0;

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

	// Commons Logging initialisation
	private static Log log = LogFactory.getLog(VideoDataCCDataMapper.class);

	public VideoDataCCDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// The guard avoids building the log string when debug output is off.
		if (VideoDataCCDataMapper.log.isDebugEnabled()) {
			VideoDataCCDataMapper.log.debug("At index " + aIndex + "; created mapper " + VideoDataCCDataMapper.class.getName() + " with OID=" + theOID);
		}
	}

	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The data must be a CCData, or this cast throws ClassCastException.
		CCData newdata = (CCData) data;

		// update data timestamp
		newdata.setTimestamp(timestamp);
	}

	@Override
	public void reset(long timestamp) throws DataException {
		// The superclass reset runs first, so any state it clears is cleared before this method
		// returns.
		super.reset(timestamp);

		CCData newdata = (CCData) data;
		// assume CCData has no buffer-based fields that need to be reset() here
	}

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)  throws DataMapperException {
                // only add property mappers to this data if they don't
                // represent optimized properties.
                if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
                        // Non-optimised mappers are passed up; optimised ones are ignored
                        // silently, with no error and no log entry.
                        super.addEntityPropertyMapper(aPropertyMapper);
                }
    }

}
