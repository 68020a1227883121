package com.briberia.monako.map.generated.KXFR1_8_0_0;

import com.briberia.monako.data.entity.CardUpdateStateData;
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

//<generated>
/**
 * <p>The model defines optimized probing of 2 properties with property group of mostly INTEGER_TYPE. Therefore
 * optimized probing is done by ByteBuffer methods, like <tt>getShort</tt> and any other required modifications
 * based on probing data against the data item's probing property method configuration defined by the data model.
 * </p>
 */
//</generated>
public final class CardUpdateStateDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);
	
	public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

                //<generated>//<debug>
		if (log.isDebugEnabled())
			log.debug("At index "
				+ aIndex
				+ "; created mapper "
				+ CardUpdateStateDataMapper.class.getName()
				+ " with OID="
				+ theOID);
                //</debug>
                //</generated>

		// set the optimized probed entity properties
    	addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
    	// Both statuses are registered as optimized. addEntityPropertyMapper therefore drops their
    	// mappers, and only map() and reset() assign them.
    	addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
	}

    // Specialized read data mapping method
	
	protected void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
        CardUpdateStateData newdata = (CardUpdateStateData) data; // performance casting
		
		// The timestamp is set before the reads. If the buffer is too short, the data keeps the
		// new timestamp with the old statuses.
		newdata.setTimestamp(timestamp);

        // optimized probing - size == 4 (2)

        //<generated>
        newdata.setFirstUpdateStatus(aReadBuffer.getShort(index + 0)); // 16-bit read operation
        // The statuses are adjacent 16-bit values at index and index + 2, so the buffer needs at
        // least index + 4 bytes. The absolute reads do not move the buffer position.
        newdata.setSecondUpdateStatus(aReadBuffer.getShort(index + 2)); // 16-bit read operation
        //</generated>
	}

    // Specialized reset data mapping method
	
	@Override
	public void reset(long timestamp)
		throws DataException
	{
		super.reset(timestamp); // base class call throws DataException
		
        CardUpdateStateData newdata = (CardUpdateStateData) data; // performance casting
		
        //<generated>
		ProbingProperty firstUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("firstUpdateStatus");	
		// A missing property leaves its status unchanged. The initial value keeps only its low 16
		// bits after the short cast: 0x10002 becomes 2.
		if (firstUpdateStatusProperty != null)
			newdata.setFirstUpdateStatus((short) firstUpdateStatusProperty.getInitial()); // assign initial value
		ProbingProperty secondUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("secondUpdateStatus");	
		if (secondUpdateStatusProperty != null)
			newdata.setSecondUpdateStatus((short) secondUpdateStatusProperty.getInitial()); // assign initial value
        //</generated>
	}

    // properties probed by map() are not mapped individually
    //<generated>
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
        // Optimized ids are filtered out so each status is written only by map(), not also by a
        // per-property mapper.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
    //</generated>


}
