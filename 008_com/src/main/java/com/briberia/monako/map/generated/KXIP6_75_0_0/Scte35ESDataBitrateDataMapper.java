package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Entity mapper for bitrate data. The packet count and time are read straight from the FIFO record
 * in mapFifo, not through property mappers.
 */
public final class Scte35ESDataBitrateDataMapper extends
		AbstractEntityMapper {

	/**
	 * our log
	 */
	private static Log log = LogFactory.getLog(Scte35ESDataBitrateDataMapper.class);

	/**
	 * Constructs the entity mapper
	 *
	 * @param theOID the OID supplied by this mapper for identification
	 * @param aEntity The proper model being mapped by this mapper
	 * @param aIndex  The index of the model to use
	 * @param aValue  The data for which data is being populated.
	 * @throws DataException
	 */
    public Scte35ESDataBitrateDataMapper (final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + Scte35ESDataBitrateDataMapper.class.getName() +
                        " with OID=" + theOID);


		// Marking these properties optimized makes addEntityPropertyMapper drop their mappers.
		// This has to happen before those mappers are added, because the check is made only when a
		// mapper is added.
		addOptimizedProperty(aEntity.getProperty("bitratePackets"));
		addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#map(java.nio.ByteBuffer, long)
	 */
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final BitrateData newdata = (BitrateData)data;

	    newdata.setTimestamp(timestamp);
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#mapFifo(java.nio.ByteBuffer, long)
	 */
	protected void mapFifo(final ByteBuffer aReadBuffer, final long timestamp)
			throws DataException {

		final BitrateData newdata = (BitrateData)data;

		// This changes the byte order of the shared buffer itself, so any later reader of the
		// buffer also sees little-endian.
		aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// The absolute get reads bytes 1 to 4 and leaves the position unchanged. The mask keeps
		// bytes 1 to 3 as a 24-bit count. For example, bytes 10 27 00 FF give 0xFF002710, which
		// masks to 0x002710, or 10000.
		newdata.setBitratePackets(aReadBuffer.getInt(1) & 0x00ffffff);
		// Bytes 5 to 12 are read as a little-endian long, so the buffer must hold at least 13
		// bytes.
		newdata.setBitrateTime(aReadBuffer.getLong(5));
		// This is called only after both the packet count and the time from this record are set.
		newdata.adjustBitrate();
		
	}

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
	 */
	public void reset(final long timestamp) throws DataException {
		// The base reset runs first, so the initial values below override whatever it leaves.
		super.reset(timestamp);

		final BitrateData newdata = (BitrateData)data;
		// A property missing from the model is skipped, and that field keeps its current value. A
		// property that is not a ProbingProperty makes the cast throw.
		final ProbingProperty bitratePacketsProperty = (ProbingProperty)this.getEntity().getProperty("bitratePackets");

		if (bitratePacketsProperty != null)
			newdata.setBitratePackets(bitratePacketsProperty.getInitial());

		final ProbingProperty bitrateTimeProperty = (ProbingProperty)this.getEntity().getProperty("bitrateTime");

		if (bitrateTimeProperty != null)
			newdata.setBitrateTime(bitrateTimeProperty.getInitial());

	}


	/**
	 * Adds the property mapper unless its property is optimized, i.e. set directly in mapFifo.
	 */
    public void addEntityPropertyMapper (final EntityPropertyMapper aPropertyMapper) throws DataMapperException {

		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);

	}

}
