package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.NetworkUsageData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * The entity mapper for the network usage data.
 *
 */
public final class NetworkUsageDataMapper extends
		AbstractEntityMapper {

	/**
	 * our log
	 */
	private static Log log = LogFactory.getLog(NetworkUsageDataMapper.class);

	/**
	 * Constructs the entity mapper
	 *
	 * @param theOID the OID supplied by this mapper for identification
	 * @param aEntity The proper model being mapped by this mapper
	 * @param aIndex  The index of the model to use
	 * @param aValue  The data for which data is being populated.
	 * @throws DataException
	 */
    public NetworkUsageDataMapper (final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        // The base constructor runs first, so the data object is in place before logging or
        // mapping uses it.
        super(theOID, aEntity, aIndex, aValue);

        // The check skips building the debug message when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + NetworkUsageDataMapper.class.getName() +
                        " with OID=" + theOID);

    }

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The data object must be a NetworkUsageData; any other type makes this cast throw
        // ClassCastException.
        final NetworkUsageData newdata = (NetworkUsageData)data;

	    // The buffer is not read here. Only the timestamp is set on the data, and the child
	    // mappers take the property values from it.
	    newdata.setTimestamp(timestamp);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
	 */
	public void reset(final long timestamp) throws DataException {
		// The base reset runs first. This class resets no fields of its own.
		super.reset(timestamp);

		final NetworkUsageData newdata = (NetworkUsageData)data;
	}


    public void addEntityPropertyMapper (final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Nothing is marked optimized in this constructor, so every mapper passes unless a
        // property was registered as optimized elsewhere.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }
}
