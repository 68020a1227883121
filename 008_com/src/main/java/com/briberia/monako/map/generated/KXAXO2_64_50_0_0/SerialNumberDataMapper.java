/*
 * Decodes a serial number entity from the read buffer as four 16-bit parts taken at fixed offsets
 * from the mapper's base index, and stamps each update with the read time. The constructor
 * registers the four parts as optimized properties, so addEntityPropertyMapper drops any sub
 * mapper offered for them and map writes them directly. reset restores each part to its model's
 * initial value after the base reset has run.
 */
package com.briberia.monako.map.generated.KXAXO2_64_50_0_0;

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
 * Data mapper for 'SerialNumberData' entity. 
 */
public final  class SerialNumberDataMapper extends AbstractEntityMapper {
    static private Log log = LogFactory.getLog( SerialNumberDataMapper.class  );
    
    /**
     * Registering part1 to part4 after the super call means a property mapper later offered for
     * one of those ids is skipped rather than handed to the base class.
     */
    public SerialNumberDataMapper(String theOID, 
                                Entity aEntity, 
                                int aIndex, 
                                EntityData aValue) throws DataException {
        super( theOID, aEntity, aIndex, aValue);
        if ( log.isDebugEnabled() ) {
            log.debug( "At index " + aIndex +
                        "; created mapper " +
                        SerialNumberDataMapper.class.getName() +
                        " with OID=" +
                        theOID);
        }
        
        // register those properties as optimised properties...
        // this tells the parent class not to add these property as sub mapper
        addOptimizedProperty( aEntity.getProperty( "part1" ) );addOptimizedProperty( aEntity.getProperty( "part3" ) );addOptimizedProperty( aEntity.getProperty( "part4" ) );addOptimizedProperty( aEntity.getProperty( "part2" ) );
    }
    
    /**
     * All reads are absolute, so the buffer position is left as it was and the setters can run in
     * any order; the buffer must hold at least index + 8 bytes or getShort throws
     * IndexOutOfBoundsException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SerialNumberData newdata = (SerialNumberData) data;
        newdata.setTimestamp( timestamp );
        
        // Each part is two bytes in the buffer's byte order, stored as a signed short: bytes 0xFF
        // then 0xFE at index + 2 under big-endian order give part2 = -2.
        newdata.setPart1( (short)(aReadBuffer.getShort( index + 0 )  & 0xFFFF) );newdata.setPart3( (short)(aReadBuffer.getShort( index + 4 ) & 0xFFFF) );newdata.setPart4( (short)(aReadBuffer.getShort( index + 6 ) & 0xFFFF) );newdata.setPart2( (short)(aReadBuffer.getShort( index + 2 ) & 0xFFFF) );
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        
        // Initialize the members that belong to this mapper.
        SerialNumberData newdata = (SerialNumberData) data;
        // A property the model lacks yields null and leaves that part as the base reset set it; a
        // property of another type makes this cast throw ClassCastException.
        ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");
        if ( part1Property != null ) {
            // Narrowing to short keeps only the low 16 bits of the initial value, so 70000 becomes
            // 4464.
            newdata.setPart1( (short)part1Property.getInitial() );
           
        }
        ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");
        if ( part3Property != null ) {
            newdata.setPart3( (short)part3Property.getInitial() );
           
        }
        ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");
        if ( part4Property != null ) {
            newdata.setPart4( (short)part4Property.getInitial() );
           
        }
        ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");
        if ( part2Property != null ) {
            newdata.setPart2( (short)part2Property.getInitial() );
           
        }
    }
    
    /** 
     * Adds a property mapper unless the property is mapped directly by this class.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        // for the optimized properties, we don't need a mapper for them! 
        if (  !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) {
            // it's not one of the optimized properties, so add the mapper....
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
