/*
 * Decodes a serial number entity from the I/O buffer into its SerialNumberData as four 16-bit
 * parts read at the mapper's index. The constructor marks part1 to part4 as optimized, so
 * addEntityPropertyMapper drops separate property mappers for them and map fills all four parts
 * directly. reset restores each part from its model property's initial value.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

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
 * This object serves as a specialized mapper for the serial number entity.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
    
    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) log.debug("At index "+ aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID="+theOID);
        // These registrations are what isOptimizedProperty checks later, so a property mapper
        // attached for one of these parts is filtered out by addEntityPropertyMapper.
        this.addOptimizedProperty(aEntity.getProperty("part1"));
        this.addOptimizedProperty(aEntity.getProperty("part2"));
        this.addOptimizedProperty(aEntity.getProperty("part3"));
        this.addOptimizedProperty(aEntity.getProperty("part4"));
    }
    
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        SerialNumberData newdata = (SerialNumberData)data;
        newdata.setTimestamp(timestamp);
        
        // Absolute reads leave the buffer position unchanged; the four parts span eight bytes, so
        // with index 16 they come from offsets 16, 18, 20 and 22, in the buffer's byte order.
        newdata.setPart1((short)aReadBuffer.getShort(index));
        newdata.setPart2((short)aReadBuffer.getShort(index+2));
        newdata.setPart3((short)aReadBuffer.getShort(index+4));
        newdata.setPart4((short)aReadBuffer.getShort(index+6));
        
        
    }
    
    @Override
    public void reset(long timestamp) throws DataException
    {
        // The base reset runs first, so the initial values set below are what the parts hold once
        // reset returns.
        super.reset(timestamp);
        SerialNumberData newdata = (SerialNumberData) data;
        
        ProbingProperty part1Property = (ProbingProperty) this.getEntity().getProperty("part1");
        // A property missing from the entity is skipped and its part keeps the value left by the
        // base reset; a property of another type fails the ProbingProperty cast above.
        if (part1Property != null) {
            newdata.setPart1((short)part1Property.getInitial());
        }
        
        ProbingProperty part2Property = (ProbingProperty) this.getEntity().getProperty("part2");
        if (part2Property != null) {
            newdata.setPart2((short)part2Property.getInitial());
        }
        
        ProbingProperty part3Property = (ProbingProperty) this.getEntity().getProperty("part3");
        if (part3Property != null) {
            newdata.setPart3((short)part3Property.getInitial());
        }
        
        ProbingProperty part4Property = (ProbingProperty) this.getEntity().getProperty("part4");
        if (part4Property != null) {
            newdata.setPart4((short)part4Property.getInitial());
        }
        
    }
    
    /*
     * overridden to avoid adding properties mapped by the optimized map(buffer, timestamp) method.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
    {
        // Optimized ids are left out so that a part is not decoded twice, once by map and once by
        // its own property mapper.
        if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
