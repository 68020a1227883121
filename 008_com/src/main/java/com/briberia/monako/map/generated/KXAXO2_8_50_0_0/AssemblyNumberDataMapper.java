/*
 * Copies a fixed block of three 16-bit values from a read buffer into an AssemblyNumberData
 * entity, and puts the same fields back to the model's initial values on reset. The constructor
 * registers part1, part2 and part3 as optimized properties. The addEntityPropertyMapper override
 * then drops any property mapper for them, so map() writes these fields itself instead of through
 * per-property mappers. map() stamps the shared data object first and then reads each part at a
 * fixed byte offset from this.index.
 */
package com.briberia.monako.map.generated.KXAXO2_8_50_0_0;

import com.briberia.monako.data.entity.AssemblyNumberData;
import com.briberia.monako.data.entity.EntityData;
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
 * The data mapper class AssemblyNumberDataMapper.
 */
public final class AssemblyNumberDataMapper extends AbstractEntityMapper {    
	/** Logger for this class */
	private static Log log = LogFactory.getLog(AssemblyNumberDataMapper.class);
    
    /**
     * Constructor for this class or subclasses
     * 
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public AssemblyNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);  
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + 
            AssemblyNumberDataMapper.class.getName() + " with OID=" + theOID);
  		// These three names must match the fields that map() and reset() set. A property
  		// registered here gets no property mapper, so if it is not also read in map() it is never
  		// updated.
  		this.addOptimizedProperty(aEntity.getProperty("part1"));
		this.addOptimizedProperty(aEntity.getProperty("part3"));
		this.addOptimizedProperty(aEntity.getProperty("part2"));
    }

    /**
     * Implement the <code>map()</code> method required by the 
     * <code>AbstractEntityMapper</code>
     * 
     * @throws DataException
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp)
    throws DataException
    {
        // The fields take 6 bytes from this.index: part1 at +0, part2 at +2 and part3 at +4. The
        // offsets are absolute and getShort(int) does not move the buffer position, so the order
        // of the setter calls does not matter. The buffer must have at least index+6 bytes, or the
        // read at +4 throws IndexOutOfBoundsException.
        AssemblyNumberData newdata = (AssemblyNumberData)this.data;        
        newdata.setTimestamp(timestamp);
        newdata.setPart1((short) aReadBuffer.getShort(this.index));
        newdata.setPart3((short) aReadBuffer.getShort(this.index+4));
        newdata.setPart2((short) aReadBuffer.getShort(this.index+2));
    }

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// super.reset runs first, so the initial values written below are not overwritten by the
		// base reset.
		super.reset(timestamp);

        AssemblyNumberData newdata = (AssemblyNumberData)this.data;        
		ProbingProperty part1Property =  (ProbingProperty) this.getEntity().getProperty("part1");
		// A part the entity model does not define is skipped and keeps whatever value super.reset
		// left in it. The initial value is narrowed to short.
		if(part1Property != null){
			newdata.setPart1((short)(part1Property.getInitial()));
		}
		ProbingProperty part3Property =  (ProbingProperty) this.getEntity().getProperty("part3");
		if(part3Property != null){
			newdata.setPart3((short)(part3Property.getInitial()));
		}
		ProbingProperty part2Property =  (ProbingProperty) this.getEntity().getProperty("part2");
		if(part2Property != null){
			newdata.setPart2((short)(part2Property.getInitial()));
		}
	}
	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#addEntityPropertyMapper(com.briberia.monako.map.EntityPropertyMapper)
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for ids registered as optimized are dropped so the field is not written twice.
		// All other mappers go to the base class as usual.
		if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
