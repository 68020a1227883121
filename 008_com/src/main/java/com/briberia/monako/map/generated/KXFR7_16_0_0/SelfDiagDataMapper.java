/*
 * Maps a read buffer onto SelfDiagData by setting only its timestamp; no fields are read from the
 * buffer. The constructor registers no optimized properties, so addEntityPropertyMapper forwards
 * each mapper unless its property has been marked optimized through the superclass.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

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

public final class SelfDiagDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

    public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
                           

 
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException { 
    	// ClassCastException is thrown if the data object is not SelfDiagData.
    	SelfDiagData newdata = (SelfDiagData)data;
    	newdata.setTimestamp(timestamp);
    }
	
   @Override
	public void reset(long timestamp) throws DataException {
		// The superclass reset does the work; no fields are restored to initial values here.
		super.reset(timestamp);
    	SelfDiagData newdata = (SelfDiagData)data;
	 }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	// Only mappers whose model property is not optimized are passed on to the superclass.
	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
	    super.addEntityPropertyMapper(aPropertyMapper);
	}
    }
}
