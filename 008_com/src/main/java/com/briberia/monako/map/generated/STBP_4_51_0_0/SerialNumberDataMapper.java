/*
 * Decodes a serial number entity from a shared byte buffer into its SerialNumberData object. The
 * constructor registers the four parts as optimized. map reads them as four consecutive 16-bit
 * values starting at the mapper's index and stamps the time, and reset puts each part back to its
 * model property's initial value. Because map fills the parts directly, addEntityPropertyMapper
 * drops any property mapper for them and hands all others to the base class.
 */
package com.briberia.monako.map.generated.STBP_4_51_0_0;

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

public final class SerialNumberDataMapper extends AbstractEntityMapper
{
    private static Log log = LogFactory.getLog(SerialNumberDataMapper.class);

    /**
     * Constructor for SerialNumberDataMapper.
     */
    public SerialNumberDataMapper(String theOID, Entity aEntity, int aIndex, 
        EntityData aValue)
        throws DataException
    {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled())
        {
            log.debug("At index " + aIndex + "; created mapper " + SerialNumberDataMapper.class.getName() + " with OID=" + theOID);
        }

        // Registered here, before any property mapper can be added, so addEntityPropertyMapper
        // already knows to skip these four parts.
        addOptimizedProperty(aEntity.getProperty("part1"));
        addOptimizedProperty(aEntity.getProperty("part2"));
        addOptimizedProperty(aEntity.getProperty("part3"));
        addOptimizedProperty(aEntity.getProperty("part4"));
    }

    /**
     * Reads the four serial number parts from the buffer.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        final SerialNumberData newdata = (SerialNumberData)this.data;
        newdata.setTimestamp(timestamp);

	// These are absolute reads: they leave the buffer position unchanged and use the buffer's byte
	// order. The parts take eight bytes, so with index 10 they come from bytes 10–11, 12–13, 14–15
	// and 16–17, and getShort throws IndexOutOfBoundsException if fewer than eight bytes remain
	// before the limit.
	newdata.setPart1((short)aReadBuffer.getShort(this.index));
	newdata.setPart2((short)aReadBuffer.getShort(this.index + 2 /* bytes */ ));
	newdata.setPart3((short)aReadBuffer.getShort(this.index + 4 /* bytes */ ));
	newdata.setPart4((short)aReadBuffer.getShort(this.index + 6 /* bytes */ ));
    }

    /**
     * Resets the mapper.
     * @param timestamp the time stamp at which the reset occur.
     * @throws DataException for data access exception.
     */
    @Override
    public void reset(long timestamp) throws DataException
    {
        super.reset(timestamp);
        final SerialNumberData newdata = (SerialNumberData)this.data;

        final ProbingProperty part1Property = (ProbingProperty)getEntity().getProperty("part1");
	    // A part whose property is absent from the entity keeps the value it had before the reset.
	    if (part1Property != null)
  		{
			newdata.setPart1((short)(part1Property.getInitial()));
		}

        final ProbingProperty part2Property = (ProbingProperty)getEntity().getProperty("part2");
	    if (part2Property != null)
  		{
			newdata.setPart2((short)(part2Property.getInitial()));
		}

        final ProbingProperty part3Property = (ProbingProperty)getEntity().getProperty("part3");
	    if (part3Property != null)
  		{
			newdata.setPart3((short)(part3Property.getInitial()));
		}

        final ProbingProperty part4Property = (ProbingProperty)getEntity().getProperty("part4");
	    if (part4Property != null)
  		{
			newdata.setPart4((short)(part4Property.getInitial()));
		}
    }

    /**
     * Adds the property mapper unless its property is optimized.
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
        throws DataMapperException
    {
        String propertyID = aPropertyMapper.getModelProperty().getId();
        // Only the four parts registered in the constructor match here, so only their mappers are
        // discarded.
        if (isOptimizedProperty(propertyID))
        {
            //
            // Optimized properties are mapped by this entity mapper itself.
            // Do nothing more
            //
        }
        else
        {
            //
            // A property mapper has not been create for this probing property
            //
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
