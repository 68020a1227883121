/*
 * Copies four 16-bit values from a read buffer into a SerialNumberData entity, and resets them to
 * the model's initial values. The constructor marks part1 to part4 as optimized properties.
 * addEntityPropertyMapper then refuses property mappers for those ids, and map() fills them
 * directly at fixed offsets from this.index. map() and reset() both work on the one data object
 * held by the base class.
 */
package com.briberia.monako.map.generated.KXAXO2_8_50_0_0;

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
 * The data mapper class SerialNumberDataMapper.
 */
public final class SerialNumberDataMapper extends AbstractEntityMapper {    
	/** Logger for this class */
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
    
    /**
     * Constructor for this class or subclasses
     * 
     * @param theOID
     * @param aEntity
     * @param aIndex
     * @param aValue
     * @throws DataException
     */
    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
    throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);  
        if (log.isDebugEnabled()) log.debug("At index " + aIndex + "; created mapper " + 
            SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
  		// Each name registered here must also be read in map() and set in reset(). Its generic
  		// property mapper is dropped, so a name left out of map() would never be updated.
  		this.addOptimizedProperty(aEntity.getProperty("part1"));
		this.addOptimizedProperty(aEntity.getProperty("part3"));
		this.addOptimizedProperty(aEntity.getProperty("part4"));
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
        SerialNumberData newdata = (SerialNumberData)this.data;        
        newdata.setTimestamp(timestamp);
        // The fields take 8 consecutive bytes from this.index: part1 +0, part2 +2, part3 +4, part4
        // +6. Each read is absolute and leaves the buffer position alone, so the setter order has
        // no effect. The buffer needs index+8 bytes, or the read at +6 throws
        // IndexOutOfBoundsException.
        newdata.setPart1((short) aReadBuffer.getShort(this.index));
        newdata.setPart3((short) aReadBuffer.getShort(this.index+4));
        newdata.setPart4((short) aReadBuffer.getShort(this.index+6));
        newdata.setPart2((short) aReadBuffer.getShort(this.index+2));
    }

	/* (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
	 */
	@Override
	public void reset(long timestamp) throws DataException {
		// The base reset runs first, so the per-part initial values below win over anything it
		// writes.
		super.reset(timestamp);

        SerialNumberData newdata = (SerialNumberData)this.data;        
		ProbingProperty part1Property =  (ProbingProperty) this.getEntity().getProperty("part1");
		// The entity model may lack a part. Then the lookup returns null, the field is left as
		// super.reset set it, and the initial value is narrowed to short only when the property
		// exists.
		if(part1Property != null){
			newdata.setPart1((short)(part1Property.getInitial()));
		}
		ProbingProperty part3Property =  (ProbingProperty) this.getEntity().getProperty("part3");
		if(part3Property != null){
			newdata.setPart3((short)(part3Property.getInitial()));
		}
		ProbingProperty part4Property =  (ProbingProperty) this.getEntity().getProperty("part4");
		if(part4Property != null){
			newdata.setPart4((short)(part4Property.getInitial()));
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
		// Mappers for optimized ids are skipped so each part has one writer. Any other property
		// mapper is passed on to the base class.
		if( !isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ){
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
