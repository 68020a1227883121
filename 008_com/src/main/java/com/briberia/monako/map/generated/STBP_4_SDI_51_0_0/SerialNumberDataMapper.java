/*
 * Maps four consecutive 16-bit words of a status frame, starting at index, into the four parts of
 * a serial number record. The constructor registers part1 to part4 as optimized properties.
 * addEntityPropertyMapper therefore drops the per-property mappers for those parts, and map fills
 * all four directly. reset sets each part that the model defines back to its initial value.
 */
package com.briberia.monako.map.generated.STBP_4_SDI_51_0_0;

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
 * <p>
 * Generated class for entity 'serialNumber' and
 * device type 'STBP_4_SDI_51_0_0'.
 * </p>
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    /**
     * <p>
     * Creates a new entity mapper with the specified entity.
     * </p>
     * 
     * @param theOID
     *            - the object identifier, never {@code null}.
     * @param aEntity
     *            - the entity, never {@code null}.
     * @param aIndex
     *            - the index in the status frame this entry must be read from.
     * @param aValue
     *            - {@inherit}
     * @throws DataException
     *             - {@inherit}
     */
    public SerialNumberDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue)
            throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName()
                    + " with OID=" + theOID);
        }
        // Marking the parts here is what makes addEntityPropertyMapper skip their property
        // mappers, so each part is written only by map.
        this.addOptimizedProperty(aEntity.getProperty("part1"));
        this.addOptimizedProperty(aEntity.getProperty("part2"));
        this.addOptimizedProperty(aEntity.getProperty("part3"));
        this.addOptimizedProperty(aEntity.getProperty("part4"));
    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        // The cast fails with ClassCastException if the data given to the constructor is not a
        // SerialNumberData.
        SerialNumberData newdata = (SerialNumberData) data;

        newdata.setTimestamp(timestamp);
        // Parts sit 2 bytes apart: with index 10 they come from offsets 10, 12, 14 and 16, so the
        // buffer needs at least index + 8 bytes or getShort throws IndexOutOfBoundsException.
        newdata.setPart1((short) aReadBuffer.getShort(index));
        newdata.setPart2((short) aReadBuffer.getShort(index + 2));
        newdata.setPart3((short) aReadBuffer.getShort(index + 4));
        newdata.setPart4((short) aReadBuffer.getShort(index + 6));

    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    @Override
    public void reset(final long timestamp) throws DataException {
        // The base reset runs first; then each part found in the entity is overwritten with its
        // initial value, and a missing part is left as super.reset left it.
        super.reset(timestamp);

        SerialNumberData newdata = (SerialNumberData) data;
        // The cast throws ClassCastException if the entity defines part1 with a property type
        // other than ProbingProperty.
        ProbingProperty part1Property = (ProbingProperty) this.getEntity().getProperty("part1");
        if (part1Property != null) {
            newdata.setPart1((short) part1Property.getInitial());
        }
        ProbingProperty part2Property = (ProbingProperty) this.getEntity().getProperty("part2");
        if (part2Property != null) {
            newdata.setPart2((short) part2Property.getInitial());
        }
        ProbingProperty part3Property = (ProbingProperty) this.getEntity().getProperty("part3");
        if (part3Property != null) {
            newdata.setPart3((short) part3Property.getInitial());
        }
        ProbingProperty part4Property = (ProbingProperty) this.getEntity().getProperty("part4");
        if (part4Property != null) {
            newdata.setPart4((short) part4Property.getInitial());
        }
    }

    /**
     * <p>
     * {@inheritDoc}
     * </p>
     */
    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for optimized ids, the four parts, are dropped instead of registered, which
        // keeps map as the only writer for them.
        if (!(this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
