package com.briberia.monako.map.generated.KMX_3921_26_0_0;

import com.briberia.monako.data.entity.CardRearData;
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
 * <code>CardRearDataMapper</code>
 */
public final class CardRearDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(CardRearDataMapper.class);
	

    /**
     * Constructor for <code>CardRearDataMapper</code> object.
     * 
     * @param theOID the OID of the mapper
     * @param aEntity the entity this mapper is based upon
     * @param aIndex the index of this mapper's data in the buffer
     * @param aValue the value of this mapper's data
     * @throws DataException if there's a problem creating the mapper
     */
	public CardRearDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException
	{
		// Only rearMismatch is registered as optimized, so mappers for any other property of the
		// entity are still passed to the superclass.
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled())
		{
			log.debug("At index " + aIndex + "; created mapper " + CardRearDataMapper.class.getName() + " with OID=" + theOID);
		}
	    
	    // All the mappers for these properties are this mapper, so add them as 'optimized' - they're already contained
	    // in this mapper. See the addEntityPropertyMapper method.
	    
	    addOptimizedProperty(aEntity.getProperty("rearMismatch"));
	    	    
	}

	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException 
	{
		// Downcast the data held by this mapper
		CardRearData newdata = (CardRearData)data;
		
		// All bit ops are done as ints since byte ops are signed and therefore
		// things like 0xFF come out as -1 etc.
		newdata.setTimestamp(timestamp);

		// The offset is fixed at 0 rather than taken from a probing property. Bit 1 of the word is
		// kept: 0x0002 gives 1, 0x0001 gives 0.
		newdata.setRearMismatch((byte)((aReadBuffer.getShort(index + 0) >>> 1) & 0x01));

	}
	
	/**
	 * After super.reset, rearMismatch takes the model's initial value narrowed to a byte. If the
	 * property is absent, the field is left as super.reset set it.
	 */
	@Override
	public void reset(long timestamp) throws DataException 
	{
		super.reset(timestamp);

		// Downcast the data held by this mapper
		CardRearData newdata = (CardRearData)data;
		
		ProbingProperty rearMismatchProperty = (ProbingProperty)getEntity().getProperty("rearMismatch");
		if (rearMismatchProperty!=null)
		{
		    newdata.setRearMismatch((byte)rearMismatchProperty.getInitial());
		}
		

	}	

	/**
	 * Add an EntityPropertyMapper to this mapper. The mapper is only passed on to the super mapper
	 * if its property is not already covered by this mapper.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

	
}
