package com.briberia.monako.map.generated.KXFR1_20_0_0;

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
 *
 * Mapper for SerialNumberData.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {

    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    /**
     * Constructor.
     *
     * @param theOID   object identifier in snmp format as string
     * @param aEntity  static model Entity information for this mapper
     * @param aIndex   resolved index into snmp byte array
     * @param aValue   destination value
     */
    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
        }

        // The four parts are read straight from the buffer in map. addEntityPropertyMapper drops
        // mappers with these ids so they are not mapped twice.
        addOptimizedProperty( aEntity.getProperty( "part1" ));
        addOptimizedProperty( aEntity.getProperty( "part2" ));
        addOptimizedProperty( aEntity.getProperty( "part3" ));
        addOptimizedProperty( aEntity.getProperty( "part4" ));


    }

    /**
     * Maps the contents of the byte buffer starting at the given index. The mapper must maintain its own internal index.
     *
     * @param aReadBuffer the buffer to read from
     * @param timestamp   the debug timestamp
     * @throws DataException if destination data point could not be set with source data
     */
    @Override
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {

        // data must be a SerialNumberData, or the cast throws ClassCastException.
        SerialNumberData newdata = (SerialNumberData)data;

        newdata.setTimestamp( timestamp );

        // Four consecutive shorts take 8 bytes in the buffer's byte order. With index 10, part1 is
        // bytes 10-11 and part4 is bytes 16-17. Absolute reads leave the buffer position
        // unchanged, and a buffer shorter than index+8 throws IndexOutOfBoundsException.
        newdata.setPart1((short) aReadBuffer.getShort(index));
        newdata.setPart2((short) aReadBuffer.getShort(index+2));
        newdata.setPart3((short) aReadBuffer.getShort(index+4));
        newdata.setPart4((short) aReadBuffer.getShort(index+6));

    }


    /**
     * Reset all PropertyMappers created for this SerialNumberDataMapper.
     *
     * @param timestamp the debug timestamp to store as last update
     * @throws DataException
     */
    @Override
    public void reset(long timestamp) throws DataException {

        // The base reset runs first, so the initial values below take precedence.
        super.reset(timestamp);

        SerialNumberData newdata = (SerialNumberData)data;

        // Each part missing from the model keeps what the base reset left. Narrowing to short
        // keeps the low 16 bits, so an initial 70000 becomes 4464.
        ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");

        if(part1Property != null){
            newdata.setPart1((short)part1Property.getInitial());
        }
    
        ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");

        if(part2Property != null){
            newdata.setPart2((short)part2Property.getInitial());
        }
    
        ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");

        if(part3Property != null){
            newdata.setPart3((short)part3Property.getInitial());
        }
    
        ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");

        if(part4Property != null){
            newdata.setPart4((short)part4Property.getInitial());
        }
    

    }

    /**
     * Optimized ids are skipped because map already fills them.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
