package com.briberia.monako.map.generated.KXFR7_EXP_16_0_0;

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
 * Mapper for Entity SerialNumber, which provide mechanism to
 * knows when is due to start mapping data to Model data classes.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    /**
     * @param theOID      String representing entity OID
     * @param aEntity     Sentity entity
     * @param aIndex      Byte index to provide current Data from given Index in entity
     * @param aValue      Entity Property Data
     * @throws DataException
     *          DataException thrown during mapper creation
     */
    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Optimised properties
        addOptimizedProperty(aEntity.getProperty("part1"));
        // All four parts are optimised. map() reads them straight from the buffer, and
        // addEntityPropertyMapper drops their per-property mappers.
        addOptimizedProperty(aEntity.getProperty("part2"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
    }

    /**
     * This method map Binary data from buffer into Entity Property.
     *
     * @param aReadBuffer
     *          Binary data
     * @param timestamp
     *            timestamp at which the event occured
     * @throws DataException
     *          Thrown when fail to map data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SerialNumberData newdata = (SerialNumberData) data;
        newdata.setTimestamp(timestamp);

        // The four parts are consecutive shorts at index, index+2, index+4 and index+6. They are
        // read at absolute offsets in the buffer's byte order, without moving its position. The
        // limit must be at least index+8 (index 4 needs 12 bytes). Otherwise getShort throws
        // IndexOutOfBoundsException, after the earlier parts have already been set.
        newdata.setPart1((short)aReadBuffer.getShort(index));
        newdata.setPart2((short)aReadBuffer.getShort(index+2));
        newdata.setPart3((short)aReadBuffer.getShort(index+4));
        newdata.setPart4((short)aReadBuffer.getShort(index+6));
    }

    @Override
    public void reset(long timestamp) throws DataException
    {
        // After the base reset, each part takes its property's initial value, narrowed to short.
        super.reset(timestamp);

        SerialNumberData newdata = (SerialNumberData)data;

        // Initialize part1
        ProbingProperty part1Property = (ProbingProperty) this.getEntity().getProperty("part1");
        // A part whose property the entity does not define keeps its previous value rather than
        // being zeroed.
        if (part1Property != null)
        {
            newdata.setPart1((short)part1Property.getInitial());
        }

        // Initialize part2
        ProbingProperty part2Property = (ProbingProperty) this.getEntity().getProperty("part2");
        if (part2Property != null)
        {
            newdata.setPart2((short)part2Property.getInitial());
        }

        // Initialize part3
        ProbingProperty part3Property = (ProbingProperty) this.getEntity().getProperty("part3");
        if (part3Property != null)
        {
            newdata.setPart3((short)part3Property.getInitial());
        }

        // Initialize part4
        ProbingProperty part4Property = (ProbingProperty) this.getEntity().getProperty("part4");
        if (part4Property != null)
        {
            newdata.setPart4((short)part4Property.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimised parts are skipped, because map() already fills them.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
