package com.briberia.monako.map.generated.KXFR1_8_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

//<generated>
/**
 * <p>The model defines no optimized probing properties for this entity; only the timestamp is mapped here.
 * </p>
 */
//</generated>
public final class SelfDiagDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);
	
	public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);

                //<generated>//<debug>
		if (log.isDebugEnabled())
			log.debug("At index "
				+ aIndex
				+ "; created mapper "
				+ SelfDiagDataMapper.class.getName()
				+ " with OID="
				+ theOID);
                //</debug>
                //</generated>
	}

    // Specialized read data mapping method
	
	protected void map(ByteBuffer aReadBuffer, long timestamp)
		throws DataException
	{
        // The cast assumes the constructor was given a SelfDiagData. Any other EntityData type
        // throws ClassCastException here on every read.
        SelfDiagData newdata = (SelfDiagData) data; // performance casting
		
		// A read only refreshes the timestamp. The buffer and index are never dereferenced, so any
		// buffer size is accepted.
		newdata.setTimestamp(timestamp);
	}

    // Specialized reset data mapping method
	
	@Override
	public void reset(long timestamp)
		throws DataException
	{
		// The base reset is the only work done here. The cast below has no effect beyond failing
		// for a wrong data type.
		super.reset(timestamp); // base class call throws DataException
		
        SelfDiagData newdata = (SelfDiagData) data; // performance casting
	}

    // properties probed by map() are not mapped individually
    //<generated>
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
        // Only ids not registered as optimized reach the base class. This constructor registers
        // none itself, so normally every property mapper is passed on.
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}
    //</generated>


}
