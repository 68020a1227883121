/*
 * Decodes four 16-bit parts of a serial number from eight bytes at index into the shared
 * SerialNumberData entity. The constructor marks the four part properties as optimized, so
 * addEntityPropertyMapper discards their generic mappers and map sets them directly. reset fills
 * the same fields from each property's initial value instead.
 */
package com.briberia.monako.map.generated.KXAXO2_24_23_1_0;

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
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID="+ theOID);
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
        addOptimizedProperty(aEntity.getProperty("part2"));
    }

    /**
     * Each part is an absolute getShort at index plus twice its position, in the buffer's current
     * byte order, so the position is untouched; bytes 0x12 0x34 at index give part1 4660 in
     * big-endian order. The buffer must hold index + 8 bytes, or the get throws
     * IndexOutOfBoundsException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SerialNumberData newdata= (SerialNumberData)data;
        newdata.setTimestamp(timestamp);
        newdata.setPart1((short) aReadBuffer.getShort(index + 0));
        newdata.setPart3((short) aReadBuffer.getShort(index + 4));
        newdata.setPart4((short) aReadBuffer.getShort(index + 6));
        newdata.setPart2((short) aReadBuffer.getShort(index + 2));
    }

    /**
     * Re-initializes the data values from the initial values of the entity properties.
     */
    @Override
    public void reset(long timestamp)  throws DataException{
        // Properties absent from the entity are skipped and keep what the base reset left; present
        // initial values are narrowed to short, so an initial of 70000 becomes 4464.
        super.reset(timestamp);
        SerialNumberData newdata= (SerialNumberData) data;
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

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Only mappers for properties other than part1 to part4 reach the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) super.addEntityPropertyMapper(aPropertyMapper);        
    }
    
}
