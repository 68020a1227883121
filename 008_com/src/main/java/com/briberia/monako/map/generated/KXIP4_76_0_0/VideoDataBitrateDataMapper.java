package com.briberia.monako.map.generated.KXIP4_76_0_0;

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

//-----------------------------------------------------------------
// This class has been generated from a template
//-----------------------------------------------------------------
/**
 * The class <code>VideoDataBitrateDataMapper</code> is an entity mapper
 * associated to the entity <code>BitrateData</code>.
 */
public final class VideoDataBitrateDataMapper extends AbstractEntityMapper {

    /** The logger. */
    private static Log log = LogFactory.getLog(VideoDataBitrateDataMapper.class);

// ------------------------------------------------
// Constructor(s)
// ------------------------------------------------

    /**
     * Creates a new instance of mapper <code>BitrateData</code>.
     * <br>
     *
     * @param theOID The system OID
     * @param aEntity The entity SAM model
     * @param aIndex The mapper index
     * @param aValue The entity data
     * @throws DataException If creation fails
     */
    public VideoDataBitrateDataMapper(String theOID,
                            Entity aEntity,
                            int aIndex,
                            EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            // The guard avoids building the message string when debug logging is off.
            log.debug("At index " + aIndex + "; created mapper " + VideoDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
        }
        //Create an optimized property mapper
        addOptimizedProperty(aEntity.getProperty("bitratePackets"));
        // Both properties are filled directly in mapFifo, so they are registered here as
        // optimized. addEntityPropertyMapper then drops their separate property mappers. A
        // property read in mapFifo must also be listed here.
        addOptimizedProperty(aEntity.getProperty("bitrateTime"));
    }


// ------------------------------------------------
// Protected methods
// ------------------------------------------------

    /**
     * {@inheritDoc}
     * Stamps the entity data with the given timestamp.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        BitrateData newdata = (BitrateData) this.data;
        // Only the timestamp is set here. The bitrate values are read in mapFifo.
        newdata.setTimestamp(timestamp);
    }

    /**
     * {@inheritDoc}
     * Maps the FIFO data into the listed properties.
     */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // order() changes the byte order of the buffer itself. The change stays in effect for
        // anyone who reads this buffer afterwards.
        BitrateData newdata = (BitrateData) this.data;
        //Set the buffer order to LITTLE_ENDIAN to read the values
        aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // These reads use absolute offsets 1 and 5, not index, and do not move the position, so
        // the buffer needs at least 13 bytes. getInt(1) reads bytes 1 to 4, and the mask keeps
        // bytes 1 to 3. For example, bytes 10 27 00 FF give 0xFF002710, which masks to 0x2710 =
        // 10000.
        newdata.setBitratePackets( (aReadBuffer.getInt(1) & 0xFFFFFF) );
        // This reads eight little-endian bytes at offsets 5 to 12. adjustBitrate below relies on
        // both values being set before it runs.
        newdata.setBitrateTime( aReadBuffer.getLong(5) );
        //Compute the actual bitrate in the entity
        newdata.adjustBitrate();
    }

    /** {@inheritDoc} */
    @Override
    public void reset(long timestamp) throws DataException {
        // super.reset runs first, then the model's initial values overwrite the two fields. A
        // property missing from the model leaves its field as super.reset left it. A property that
        // is not a ProbingProperty throws ClassCastException.
        super.reset(timestamp);
        BitrateData newdata = (BitrateData) this.data;
        ProbingProperty bitratePacketsProperty = (ProbingProperty) getEntity().getProperty("bitratePackets");
        if (bitratePacketsProperty != null) newdata.setBitratePackets( bitratePacketsProperty.getInitial() );
        ProbingProperty bitrateTimeProperty = (ProbingProperty) getEntity().getProperty("bitrateTime");
        if (bitrateTimeProperty != null) newdata.setBitrateTime( bitrateTimeProperty.getInitial() );
    }

    /** {@inheritDoc} */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
                throws DataMapperException {
        // Optimized properties are already set in mapFifo, so their mappers are dropped without
        // notice. All other mappers are added normally.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
