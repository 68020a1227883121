/*
 * Entity-level mapper for SysInfoData. The property mappers in this package read from this entity
 * through data.getParent(). Its map reads nothing from the buffer and only stamps the entity with
 * the timestamp. reset defers to the superclass, and addEntityPropertyMapper decides which
 * property mappers get registered.
 */
package com.briberia.monako.map.generated.KXIP6_11_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SysInfoData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class SysInfoDataMapper extends AbstractEntityMapper {

	/**
	 * One static logger shared by all instances; it is used only for the debug message written on
	 * construction.
	 */
	private static Log log = LogFactory.getLog(SysInfoDataMapper.class);

	
	
	public SysInfoDataMapper(final String theOID, final Entity aEntity, final int aIndex, final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
				
		// The guard means the message string is built only when debug logging is on.
		if (log.isDebugEnabled()) {
			
			log.debug("At index "+aIndex+"; created mapper "+SysInfoDataMapper.class.getName()+" with OID="+theOID);
		}
		
	}
	

	
    /**
     * aReadBuffer is not read. The cast requires the constructor's aValue to be a SysInfoData, or
     * it throws ClassCastException.
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        SysInfoData newdata = (SysInfoData)data;
        newdata.setTimestamp(timestamp);
       
    }

    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        SysInfoData  newdata = (SysInfoData)data;
        
        
        
    }
    
    /**
     * Any mapper whose model property id isOptimizedProperty accepts is dropped without error. All
     * other mappers are passed to the superclass.
     */
    public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)throws DataMapperException {
		
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	
	}

}
