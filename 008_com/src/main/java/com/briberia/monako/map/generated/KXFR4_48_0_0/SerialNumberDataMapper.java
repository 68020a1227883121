package com.briberia.monako.map.generated.KXFR4_48_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SerialNumberData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is GENERATED - changes will be overridden!
 *
 * Mapper class for entity SerialNumberData
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

    /** Logger */
    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    /**
     * Creates an instance of this class
     *
     * @param theOID the OID for this entity
     * @param aEntity The model data for this entity
     * @param aIndex the index
     * @param aValue the value for this entity
     * @throws DataException if data cannot get instantiated
     */
    public SerialNumberDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
        }
        // All four parts are decoded directly in map; registering them as optimized makes
        // addEntityPropertyMapper drop their generic mappers, so none is decoded twice.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
        addOptimizedProperty(aEntity.getProperty("part2"));
    }

    /**
     * Maps data to SerialNumberData
     *
     * @param aReadBuffer the read buffer
     * @param timestamp the timestamp
     * @throws DataException if mapping fails
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {

        SerialNumberData newdata = (SerialNumberData) data;
        newdata.setTimestamp(timestamp);
        // Offsets, not call order, fix the layout: eight bytes from index, part1 at +0, part2 at
        // +2, part3 at +4, part4 at +6. With index 20, part4 reads bytes 26–27. Absolute reads
        // keep the buffer position; a buffer shorter than index + 8 throws
        // IndexOutOfBoundsException.
        newdata.setPart1((short) aReadBuffer.getShort(index));
        newdata.setPart3((short) aReadBuffer.getShort(index + 4));
        newdata.setPart4((short) aReadBuffer.getShort(index + 6));
        newdata.setPart2((short) aReadBuffer.getShort(index + 2));
    }

    /**
     * {@inheritDoc}
     */
    @Override()
    public void reset(final long timestamp) throws DataException {

        // The base reset runs first so the model initial values set below are the ones left in the
        // data.
        super.reset(timestamp);
        SerialNumberData newdata = (SerialNumberData) this.data;

            // Each part is reset only if the model defines it, otherwise it keeps what super.reset
            // left; a property that is not a ProbingProperty fails the cast.
            ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
            if (part1Property != null) {
                newdata.setPart1((short) part1Property.getInitial());
            }
            ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
            if (part3Property != null) {
                newdata.setPart3((short) part3Property.getInitial());
            }
            ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
            if (part4Property != null) {
                newdata.setPart4((short) part4Property.getInitial());
            }
            ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
            if (part2Property != null) {
                newdata.setPart2((short) part2Property.getInitial());
            }

    }

    /**
     * {@inheritDoc}
     */
    @Override()
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized parts are skipped because map already writes them.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
