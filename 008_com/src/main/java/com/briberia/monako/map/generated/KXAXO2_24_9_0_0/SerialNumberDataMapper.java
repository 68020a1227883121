/*
 * Decodes four 16-bit serial number parts from a shared read buffer into a SerialNumberData
 * entity. The constructor registers the four part properties as optimized. map then fills those
 * parts straight from the buffer on each sample, and reset restores them from each property's
 * initial value. addEntityPropertyMapper keeps generic property mappers for those same parts away
 * from the superclass.
 */
package com.briberia.monako.map.generated.KXAXO2_24_9_0_0;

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

public final class SerialNumberDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    public SerialNumberDataMapper(
            final String theOID,
            final Entity aEntity,
            final int aIndex,
            final EntityData aValue
    ) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
        }

        // The optimized set built here is what addEntityPropertyMapper checks, so a part named in
        // these calls is written only by map and reset in this class.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
        addOptimizedProperty(aEntity.getProperty("part2"));
    }

    /**
     * Uses absolute getShort calls, so the buffer position never moves, and the buffer's current
     * byte order decides how each byte pair combines. The parts fill consecutive 2-byte slots:
     * part1 at index, part2 at index+2, part3 at index+4 and part4 at index+6. The buffer
     * therefore needs at least index+8 bytes, or getShort throws IndexOutOfBoundsException.
     */
    protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final SerialNumberData newdata = (SerialNumberData) this.data;

        newdata.setTimestamp(timestamp);


        newdata.setPart1((short) aReadBuffer.getShort(index));


        newdata.setPart3((short) aReadBuffer.getShort(index + 4));


        newdata.setPart4((short) aReadBuffer.getShort(index + 6));


        newdata.setPart2((short) aReadBuffer.getShort(index + 2));
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The superclass reset runs first. Each part then takes its property's initial value, cast
        // to int and then to short, which keeps only the low 16 bits (an initial of 70000 becomes
        // 4464). A part whose property the entity lacks is left as it was.
        super.reset(timestamp);

        SerialNumberData newdata = (SerialNumberData) this.data;

        ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
        if (part1Property != null)
            newdata.setPart1((short) ((int) part1Property.getInitial()));

        ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
        if (part3Property != null)
            newdata.setPart3((short) ((int) part3Property.getInitial()));

        ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
        if (part4Property != null)
            newdata.setPart4((short) ((int) part4Property.getInitial()));

        ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
        if (part2Property != null)
            newdata.setPart2((short) ((int) part2Property.getInitial()));

    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // A mapper whose model property id is in the optimized set is dropped, since map already
        // fills that field; every other mapper goes to the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
