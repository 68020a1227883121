/*
 * Decodes a serial-number entity from a read buffer into the SerialNumberData held by the base
 * mapper. The constructor registers part1 to part4 as optimized. map then fills those fields
 * directly from four consecutive 16-bit values at the entity's start index, and
 * addEntityPropertyMapper turns away per-property mappers for the same ids. reset lets the base
 * class reset first, then restores each part to its probing property's initial value.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_1_1_0;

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

   /** 
    * Logger for this class
    */
    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    /**
     * Creates the mapper for the given entity
     * @param theOID    for the given entity
     * @param entity    for the given entity
     * @param index    the index where the entity starts
     * @param value    the entity value
     * @throws DataException if the mapper cannot be created
     */
    public SerialNumberDataMapper(String theOID, Entity entity, int index, EntityData value) throws DataException {
        super(theOID, entity, index, value);

        // The guard keeps the message string from being built when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("At index " + index + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);            
        }

        // These are the ids that addEntityPropertyMapper later checks with isOptimizedProperty.
        // Any property not registered here goes to the generic property mapping instead.
        this.addOptimizedProperty(entity.getProperty("part1"));
        this.addOptimizedProperty(entity.getProperty("part2"));
        this.addOptimizedProperty(entity.getProperty("part3"));
        this.addOptimizedProperty(entity.getProperty("part4"));
    }

    protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException {
        final SerialNumberData newdata = (SerialNumberData) data;
        newdata.setTimestamp(timestamp);


        // Absolute getShort reads leave the buffer position unchanged and follow the buffer's byte
        // order. With index 10, the parts come from bytes 10-11, 12-13, 14-15 and 16-17, so eight
        // bytes from index must lie inside the buffer.
        newdata.setPart1((short)aReadBuffer.getShort(index));
        newdata.setPart2((short)aReadBuffer.getShort(index + 2));
        newdata.setPart3((short)aReadBuffer.getShort(index + 4));
        newdata.setPart4((short)aReadBuffer.getShort(index + 6));
    }
    
    @Override
    public void reset(final long timestamp) throws DataException {
        // The base reset runs first, so the initial values set below are applied on top of it.
        super.reset(timestamp);
        final SerialNumberData newdata = (SerialNumberData) data;

        // A property the entity lacks keeps whatever super.reset left. A property of another kind
        // makes this cast throw ClassCastException.
        final ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
        if (part1Property != null) {
            newdata.setPart1((short) part1Property.getInitial());
        }
        final ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
        if (part2Property != null) {
            newdata.setPart2((short) part2Property.getInitial());
        }
        final ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
        if (part3Property != null) {
            newdata.setPart3((short) part3Property.getInitial());
        }
        final ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
        if (part4Property != null) {
            newdata.setPart4((short) part4Property.getInitial());
        }
}

    @Override
    public void addEntityPropertyMapper(final EntityPropertyMapper propertyMapper) throws DataMapperException{
        // Mappers for optimized ids are dropped because map already decodes those fields; every
        // other property goes to the base class.
        if(!isOptimizedProperty(propertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(propertyMapper);
    }

}
