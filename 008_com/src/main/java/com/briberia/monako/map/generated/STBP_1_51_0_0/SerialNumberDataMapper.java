/*
 * Decodes a serial number stored as four 16-bit parts, back to back in the stream from the
 * mapper's index. The constructor registers part1 to part4 through addOptimizedProperty.
 * addEntityPropertyMapper skips any mapper whose property id isOptimizedProperty reports, and map
 * fills the four parts directly. reset sets each part to its model property's initial value after
 * the base reset.
 */
package com.briberia.monako.map.generated.STBP_1_51_0_0;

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
 * Generated mapper for complex property of type SerialNumberData.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

    /**
     * Logging
     */
    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
        throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName()
                    + " with OID=" + theOID);
        }
        // These names must match the ones reset looks up. Registration follows the super call, so
        // the entity passed in is already handed to the base class.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part2"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
    }

    protected void map(final ByteBuffer aReadBuffer, final long timestamp)
        throws DataException {

        SerialNumberData newdata = ((SerialNumberData) data);

        newdata.setTimestamp(timestamp);

        // Absolute getShort reads leave the buffer position unchanged, in the buffer's byte order.
        // With index 10, the parts come from bytes 10–11, 12–13, 14–15 and 16–17. If fewer than
        // eight bytes lie between index and the limit, an IndexOutOfBoundsException is thrown.
        newdata.setPart1((short)aReadBuffer.getShort(index));
        newdata.setPart2((short)aReadBuffer.getShort(index+2));
        newdata.setPart3((short)aReadBuffer.getShort(index+4));
        newdata.setPart4((short)aReadBuffer.getShort(index+6));
    }
    

    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        SerialNumberData newdata = ((SerialNumberData) data);

        // A part is reset only when the model defines it. A property that is not a ProbingProperty
        // fails the cast. The (short) cast keeps only the low 16 bits of an integral initial
        // value, so 70000 becomes 4464.
        ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
        if (part1Property != null)
        	newdata.setPart1((short)part1Property.getInitial());

        ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
        if (part2Property != null)
        	newdata.setPart2((short)part2Property.getInitial());

        ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
        if (part3Property != null)
        	newdata.setPart3((short)part3Property.getInitial());

        ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
        if (part4Property != null)
        	newdata.setPart4((short)part4Property.getInitial());

    }    
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);
    }

}
