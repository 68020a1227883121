/*
 * Reads four consecutive 16-bit values from the read buffer into the parts of a SerialNumberData
 * record and sets them back to their model defaults on reset. The constructor marks all four parts
 * as optimized, so addEntityPropertyMapper skips generic mappers for them and map is their only
 * reader. Both map and reset cast the inherited data object to SerialNumberData, so the mapper
 * must be built with a value of that type.
 */
package com.briberia.monako.map.generated.KXFR7_EXP_16_1_0;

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

public final class SerialNumberDataMapper
    extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + 
                SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Registering part1 here makes the hand-written read in map take the place of a generic
        // property mapper for it; part2 to part4 follow the same rule.
        addOptimizedProperty(
            aEntity.getProperty("part1"));

        // Optimize this property
        addOptimizedProperty(
            aEntity.getProperty("part2"));

        // Optimize this property
        addOptimizedProperty(
            aEntity.getProperty("part3"));

        // Optimize this property
        addOptimizedProperty(
            aEntity.getProperty("part4"));

    }

    protected void map(ByteBuffer aReadBuffer, long timestamp)
        throws DataException
    {
        final SerialNumberData newdata = (SerialNumberData) data;
        newdata.setTimestamp(timestamp);

        // Map mandatory property
        newdata.setPart1((short)aReadBuffer.getShort(index));

        // Map mandatory property
        newdata.setPart2((short)aReadBuffer.getShort(index + 2));

        // Map mandatory property
        newdata.setPart3((short)aReadBuffer.getShort(index + 4));

        // Map mandatory property
        newdata.setPart4((short)aReadBuffer.getShort(index + 6));

    }

    public void reset(long timestamp)
        throws DataException
    {
        // Reset nested entity mappers
        super.reset(timestamp);

        // After the base reset, each part that the entity model defines takes its initial value
        // narrowed to short, and a part the model lacks keeps its current value. A property that
        // exists but is not a ProbingProperty makes its cast throw ClassCastException.
        SerialNumberData newdata = (SerialNumberData) data;

        // Reset property part1
        ProbingProperty part1Property = 
            (ProbingProperty) getEntity().getProperty("part1");
        if (part1Property != null) {
            newdata.setPart1(
                (short) part1Property.getInitial());
        }// Reset property part2
        ProbingProperty part2Property = 
            (ProbingProperty) getEntity().getProperty("part2");
        if (part2Property != null) {
            newdata.setPart2(
                (short) part2Property.getInitial());
        }// Reset property part3
        ProbingProperty part3Property = 
            (ProbingProperty) getEntity().getProperty("part3");
        if (part3Property != null) {
            newdata.setPart3(
                (short) part3Property.getInitial());
        }// Reset property part4
        ProbingProperty part4Property = 
            (ProbingProperty) getEntity().getProperty("part4");
        if (part4Property != null) {
            newdata.setPart4(
                (short) part4Property.getInitial());
        }
    }

    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        // Only add if it isn't optimized already
        if (!isOptimizedProperty(
            aPropertyMapper.getModelProperty().getId()))
        {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
