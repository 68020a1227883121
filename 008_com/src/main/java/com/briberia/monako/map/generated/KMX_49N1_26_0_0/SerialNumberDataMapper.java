/*
 * Decodes a serial number held in four 16-bit words from a host ByteBuffer into a SerialNumberData
 * entity. The constructor marks the four part properties as optimized, so map writes them straight
 * from the buffer and addEntityPropertyMapper turns away any separate mapper whose model property
 * id is one of them. map reads eight consecutive bytes starting at the mapper's index and stamps
 * the entity with the read time. reset restores each part to the initial value its probing
 * property declares.
 */
package com.briberia.monako.map.generated.KMX_49N1_26_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SerialNumberDataMapper extends AbstractEntityMapper
{

    /**
     * Gets the logging gateway for this Monako component.
     */
    private static Log log = LogFactory.getLog(com.briberia.monako.map.generated.KMX_49N1_26_0_0.SerialNumberDataMapper.class);
    
    /**
     * Creates a SerialNumberDataMapper
     *
     * @param theOID the object identifier that operates on the ByteBuffer
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException if data object construction fails
     */
    public SerialNumberDataMapper(String theOID, 
                                 Entity aEntity, 
                                 int aIndex,
                                 EntityData aValue) throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        
        if (log.isDebugEnabled()) {
          log.debug("At index " + aIndex + "; created mapper " + com.briberia.monako.map.generated.KMX_49N1_26_0_0.SerialNumberDataMapper.class.getName() + " with OID=" + theOID);	
        }
        
        // Registration must happen here, before property mappers are added, or
        // addEntityPropertyMapper would accept duplicate mappers for these parts.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part2"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
        
    }

    /**
     * Maps a host buffer to the object attached to this mapper.
     *
     * @param aReadBuffer
     * @param timestamp
     * @throws DataException
     */
    protected void map(java.nio.ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        
        com.briberia.monako.data.entity.SerialNumberData newdata = (com.briberia.monako.data.entity.SerialNumberData) data;
        
        // The timestamp is written even though the part reads below may still fail.
        newdata.setTimestamp(timestamp);
        
        // Absolute getShort reads at the given offset without moving the buffer's position and
        // uses the buffer's byte order; for index 10 the parts come from bytes 10-11, 12-13, 14-15
        // and 16-17, and a buffer whose limit is below index + 8 makes a read throw
        // IndexOutOfBoundsException.
        newdata.setPart1((short) aReadBuffer.getShort(index));
        
        newdata.setPart2((short) aReadBuffer.getShort(index + 2));
        
        newdata.setPart3((short) aReadBuffer.getShort(index + 4));
        
        newdata.setPart4((short) aReadBuffer.getShort(index + 6));
    }
    
    /**
     * Resets the entity data on this mapper if necessary
     *
     * @param timestamp
     * @throws DataException
     */
    public void reset(long timestamp) throws DataException
    {
    	// The base reset runs first, so the initial values set below win over whatever it leaves
    	// in the entity.
    	super.reset(timestamp);
        
        com.briberia.monako.data.entity.SerialNumberData newdata = (com.briberia.monako.data.entity.SerialNumberData) data;
        
        com.briberia.monako.sam.ProbingProperty part1Property = 
            (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("part1");
        // A part the entity model does not define is left with its current value instead of
        // failing.
        if (part1Property != null) {
            newdata.setPart1((short) part1Property.getInitial());
        } 
        
        com.briberia.monako.sam.ProbingProperty part2Property = 
            (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("part2");
        if (part2Property != null) {
            newdata.setPart2((short) part2Property.getInitial());
        } 
        
        com.briberia.monako.sam.ProbingProperty part3Property = 
            (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("part3");
        if (part3Property != null) {
            newdata.setPart3((short) part3Property.getInitial());
        } 
        
        com.briberia.monako.sam.ProbingProperty part4Property = 
            (com.briberia.monako.sam.ProbingProperty) getEntity().getProperty("part4");
        if (part4Property != null) {
            newdata.setPart4((short) part4Property.getInitial());
        } 
        
    }
    
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
    	// Properties filled directly by map are skipped silently rather than rejected with an
    	// exception.
    	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
    		super.addEntityPropertyMapper(aPropertyMapper);
    	}
    }
    
}
