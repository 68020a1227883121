package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.Scte35Data;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractScte35FifoMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * The fifo mapper for the SCTE-35 data. The parsing itself is done by the parent class.
 *
 */
public final class Scte35ESDataScte35DataMapper extends
		AbstractScte35FifoMapper {

	/**
	 * our log
	 */
	private static Log log = LogFactory.getLog(Scte35ESDataScte35DataMapper.class);

	/**
	 * Constructs the entity mapper
	 *
	 * @param theOID the OID supplied by this mapper for identification
	 * @param aEntity The proper model being mapped by this mapper
	 * @param aIndex  The index of the model to use
	 * @param aValue  The data for which data is being populated.
	 * @throws DataException
	 */
    public Scte35ESDataScte35DataMapper (final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        // The base constructor runs first, so the data object is in place before logging or
        // parsing uses it.
        super(theOID, aEntity, aIndex, aValue);

        // The check skips building the debug message when debug logging is off.
        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + Scte35ESDataScte35DataMapper.class.getName() +
                        " with OID=" + theOID);

    }

	/**
	 * Runs on each mapping, apart from the FIFO parsing done in mapFifo.
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final Scte35Data newdata = (Scte35Data)data;

	    newdata.setTimestamp(timestamp);

		// The timestamp is set first, then the parent class is given the buffer to clear the old
		// data.
		clearOldData(aReadBuffer);
	}

	/**
	 * The whole FIFO record goes to the parent class parser. No field is set directly here.
	 */
	protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final Scte35Data newdata = (Scte35Data)data;

		parse(aReadBuffer);
	}

	/**
	 * Only the base reset applies. This class keeps no state of its own.
	 */
	public void reset(final long timestamp) throws DataException {
		super.reset(timestamp);

		final Scte35Data newdata = (Scte35Data)data;
	}


    public void addEntityPropertyMapper (final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Nothing is marked optimized in this constructor, so every mapper passes unless a
        // property was registered as optimized elsewhere.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }
}
