/*
 * Copies two 16-bit fields from a read buffer into the mapper's CardUpdateStateData and restores
 * them to their model defaults on reset. The constructor marks both model properties as optimized,
 * which makes addEntityPropertyMapper drop separate mappers for them, so map alone writes them.
 * map and reset both cast the shared data object to CardUpdateStateData.
 */
package com.briberia.monako.map.generated.KXFR7_16_0_0;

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

public final class CardUpdateStateDataMapper extends AbstractEntityMapper {
    
    private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

    public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
            log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
                           
// Registers both properties as optimized so addEntityPropertyMapper will skip mappers for them.
addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
 
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException { 
    	// ClassCastException is thrown if the data object is not CardUpdateStateData.
    	CardUpdateStateData newdata = (CardUpdateStateData)data;
    	newdata.setTimestamp(timestamp);
    
    	// Absolute reads that leave the buffer position unchanged; they need four bytes starting
    	// at index, or IndexOutOfBoundsException is thrown.
    	newdata.setFirstUpdateStatus((short) aReadBuffer.getShort(index+0));
    	// In big-endian order, bytes 0x00 0x05 at index+2 give 5.
    	newdata.setSecondUpdateStatus((short) aReadBuffer.getShort(index+2));
    }
	
   @Override
	public void reset(long timestamp) throws DataException {
		// The superclass reset runs first, so the initial values below are applied on top of it.
		super.reset(timestamp);
    	CardUpdateStateData newdata = (CardUpdateStateData)data;
	    	// A property that is present but not a ProbingProperty makes this cast throw.
	    	ProbingProperty firstUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("firstUpdateStatus");
	
	    	if (firstUpdateStatusProperty != null) {
	    	    // If the property is absent, the field keeps whatever value it had after
	    	    // super.reset.
	    	    newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
	    	}
	
	    	ProbingProperty secondUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("secondUpdateStatus");
	
	    	if (secondUpdateStatusProperty != null) {
	    	    newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
	    	}
	 }

    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	// Mappers for optimized properties are ignored because map already writes those fields; the
	// rest go to the superclass.
	if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
	    super.addEntityPropertyMapper(aPropertyMapper);
	}
    }
}
