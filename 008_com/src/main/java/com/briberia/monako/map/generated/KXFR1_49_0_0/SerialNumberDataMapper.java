package com.briberia.monako.map.generated.KXFR1_49_0_0;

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

//<generated>
/**
 * <p>The model defines optimized probing of 4 properties with property group of mostly INTEGER_TYPE. Therefore
 * optimized probing is done by ByteBuffer methods, like <tt>getShort</tt> and any other required modifications
 * based on probing data against the data item's probing property method configuration defined by the data model.
 * </p>
 */
//</generated>
public final class SerialNumberDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);
	
	public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

                //<generated>//<debug>
		if (log.isDebugEnabled())
			log.debug("At index "
				+ aIndex
				+ "; created mapper "
				+ SerialNumberDataMapper.class.getName()
				+ " with OID="
				+ theOID);
                //</debug>
                //</generated>

		// set the optimized probed entity properties
    	addOptimizedProperty(aEntity.getProperty("part1"));
    	// Together with part1, all four parts are registered. This means addEntityPropertyMapper
    	// drops their mappers, and map() and reset() must set every part themselves.
    	addOptimizedProperty(aEntity.getProperty("part2"));
    	addOptimizedProperty(aEntity.getProperty("part3"));
    	addOptimizedProperty(aEntity.getProperty("part4"));
	}

    // Specialized read data mapping method
	
	protected void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
        SerialNumberData newdata = (SerialNumberData) data; // performance casting
		
		// The timestamp is set before the buffer reads. If a read throws
		// IndexOutOfBoundsException, the data keeps the new timestamp with the old parts.
		newdata.setTimestamp(timestamp);

        // optimized probing - size == 8 (4)

        //<generated>
        newdata.setPart1(aReadBuffer.getShort(index + 0)); // 16-bit read operation
        // The parts are consecutive 16-bit values at offsets 0, 2, 4 and 6 from index, so the
        // buffer needs at least index + 8 bytes. These absolute reads use the buffer's byte order
        // and leave its position unchanged.
        newdata.setPart2(aReadBuffer.getShort(index + 2)); // 16-bit read operation
        newdata.setPart3(aReadBuffer.getShort(index + 4)); // 16-bit read operation
        newdata.setPart4(aReadBuffer.getShort(index + 6)); // 16-bit read operation
        //</generated>
	}

    // Specialized reset data mapping method
	
	@Override
	public void reset(long timestamp)
		throws DataException
	{
		// The base reset runs before the parts are reinitialised, so the initial values below are
		// applied after it.
		super.reset(timestamp); // base class call throws DataException
		
        SerialNumberData newdata = (SerialNumberData) data; // performance casting
		
        //<generated>
		ProbingProperty part1Property = (ProbingProperty) getEntity().getProperty("part1");	
		// A property absent from the entity leaves that part at its previous value. The initial
		// value is narrowed to short, keeping only its low 16 bits: 0x12345 becomes 0x2345.
		if (part1Property != null)
			newdata.setPart1((short) part1Property.getInitial()); // assign initial value
		ProbingProperty part2Property = (ProbingProperty) getEntity().getProperty("part2");	
		if (part2Property != null)
			newdata.setPart2((short) part2Property.getInitial()); // assign initial value
		ProbingProperty part3Property = (ProbingProperty) getEntity().getProperty("part3");	
		if (part3Property != null)
			newdata.setPart3((short) part3Property.getInitial()); // assign initial value
		ProbingProperty part4Property = (ProbingProperty) getEntity().getProperty("part4");	
		if (part4Property != null)
			newdata.setPart4((short) part4Property.getInitial()); // assign initial value
        //</generated>
	}

    // properties probed by map() are not mapped individually
    //<generated>
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
        // Filtering by id stops the four parts from also being mapped by a separate property
        // mapper, which would set them twice per read.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
    //</generated>


}
