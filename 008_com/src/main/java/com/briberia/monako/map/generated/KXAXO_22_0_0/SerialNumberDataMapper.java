/*
 * Decodes a serial number made of four 16-bit parts from a read buffer into a SerialNumberData
 * object. The constructor registers the four part properties as optimized. map then reads the
 * parts straight from the buffer at the mapper's index, and reset restores their initial values.
 * addEntityPropertyMapper keeps generic property mappers for those parts out of the base class.
 */
package com.briberia.monako.map.generated.KXAXO_22_0_0;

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

    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper "
                    + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Registering the parts in the constructor makes the optimized set complete before this
        // instance can receive any addEntityPropertyMapper call.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part2"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SerialNumberData newdata = (SerialNumberData) data;
        newdata.setTimestamp(timestamp);
        // The parts occupy eight consecutive bytes from index, two bytes each, in the buffer's
        // byte order. A buffer with fewer than index + 8 bytes makes getShort throw
        // IndexOutOfBoundsException.
        newdata.setPart1((short) aReadBuffer.getShort(index));
        newdata.setPart2((short) aReadBuffer.getShort(index + 2));
        newdata.setPart3((short) aReadBuffer.getShort(index + 4));
        newdata.setPart4((short) aReadBuffer.getShort(index + 6));
    }

    @Override
    public void reset(long timestamp) throws DataException {
        // The base reset runs first. Then each part whose property exists is set to its initial
        // value, and a part with no property is not touched by this method.
        super.reset(timestamp);
        SerialNumberData newdata = (SerialNumberData) data;
        ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
        if (part1Property != null) {
            // The cast keeps only the low 16 bits, so an initial value of 70000 becomes 4464.
            newdata.setPart1((short) part1Property.getInitial());
        }
        ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
        if (part2Property != null) {
            newdata.setPart2((short) part2Property.getInitial());
        }
        ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
        if (part3Property != null) {
            newdata.setPart3((short) part3Property.getInitial());
        }
        ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
        if (part4Property != null) {
            newdata.setPart4((short) part4Property.getInitial());
        }
    }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Optimized parts are filled directly by map and reset, so their property mappers are
        // dropped here and only the others reach the base class.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
