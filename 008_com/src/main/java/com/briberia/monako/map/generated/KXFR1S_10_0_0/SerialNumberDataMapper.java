/*
 * Converts the raw bytes of a serial number block into SerialNumberData. map() copies four
 * adjacent 16-bit values, starting at the mapper's index, into part1 to part4. reset() puts each
 * part back to its property's initial value. The constructor registers the four part ids as
 * optimized, and addEntityPropertyMapper uses that set to skip them.
 */
package com.briberia.monako.map.generated.KXFR1S_10_0_0;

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
	
    public SerialNumberDataMapper(String theOID,Entity aEntity,int aIndex,EntityData aValue) throws DataException {
        super(theOID,aEntity,aIndex,aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper "+SerialNumberDataMapper.class.getName()+" with OID="+theOID);
        }
        // These four registered ids are the ones map() writes directly, and
        // addEntityPropertyMapper checks incoming mappers against this set.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part2"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
    }

    /**
     * Absolute getShort calls leave the buffer position unchanged and use the buffer's byte order.
     * Offsets 0, 2, 4 and 6 give four adjacent shorts, so the buffer needs at least index + 8
     * bytes, or getShort throws IndexOutOfBoundsException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SerialNumberData newdata = (SerialNumberData)data;
        newdata.setTimestamp(timestamp);
;
      newdata.setPart1((short) aReadBuffer.getShort(index));;
      newdata.setPart2((short) aReadBuffer.getShort(index + 0x2));;
      newdata.setPart3((short) aReadBuffer.getShort(index + 0x4));;
      newdata.setPart4((short) aReadBuffer.getShort(index + 0x6));;
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        // super.reset runs first, and then each part takes its property's initial value narrowed
        // to a short. A part whose property is absent from the entity keeps whatever the
        // superclass reset left.
        super.reset(timestamp);
        SerialNumberData newdata = (SerialNumberData)data;

        ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
        if (part1Property != null)
            newdata.setPart1((short)part1Property.getInitial());
        ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty("part2");
        if (part2Property != null)
            newdata.setPart2((short)part2Property.getInitial());
        ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty("part3");
        if (part3Property != null)
            newdata.setPart3((short)part3Property.getInitial());
        ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty("part4");
        if (part4Property != null)
            newdata.setPart4((short)part4Property.getInitial());

    }
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // Mappers for the optimized part ids are dropped because map() already fills those fields.
        // Every other id is passed on to the superclass.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }

}
