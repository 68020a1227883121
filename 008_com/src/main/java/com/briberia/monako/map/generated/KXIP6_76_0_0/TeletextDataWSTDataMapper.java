package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.WSTData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.map.basic.AbstractWSTFifoMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mapper to handle Entity "WSTData" belonging to EntityType TeletextData, as defined by Model KXIP6_76_0.
 */
public final class TeletextDataWSTDataMapper extends AbstractWSTFifoMapper {
    
    static private Log log = LogFactory.getLog(TeletextDataWSTDataMapper.class);

    public TeletextDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
        if (log.isDebugEnabled()) {
            log.debug("At index "+aIndex+"; created mapper " + TeletextDataWSTDataMapper.class.getName() + " with OID=" + theOID);
        }
	    /*
	     * We must register the optimized properties used to parse the buffer, so they don't get instanciated when adding 
	     * property mappers of values/statuses
	     */
        addOptimizedProperty(aEntity.getProperty("pageNumber"));
        // Registration has to happen before addEntityPropertyMapper is called, because that method
        // filters mappers against this set.
        addOptimizedProperty(aEntity.getProperty("wstData"));
    }
    
    /**
     * One 42-byte array is reused for every record and passed to setWstData each time. Its
     * contents are overwritten by the next mapFifo call.
     */
    private byte[] wstData = new byte[42];
    
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException
    {
        WSTData newdata = (WSTData) data;
        // Update the timestamp
        newdata.setTimestamp(timestamp);
        clearOldData(newdata);
    }
    
    /**
     * The record layout is bytes 0-1 for the page number and bytes 2-43 for the 42 WST bytes. A
     * buffer shorter than 44 bytes throws BufferUnderflowException.
     */
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        WSTData newdata = (WSTData) data;
        // This is an absolute read at offset 0 in the buffer's current byte order, keeping the low
        // 12 bits. For example, 0xF123 gives 0x123 (291).
        newdata.setPageNumber((int) aReadBuffer.getShort(0) & 0x0FFF);
        //Read aReadBuffer at the correct position for wstData
         aReadBuffer.position(2);
        //Fill the pre-instanciated array from the buffer and pass it to the newdata property
        aReadBuffer.get(wstData);
        //Reset the pointer to its initial position for later use by the facilities.
        aReadBuffer.position(0);
        // Both pageNumber and wstData are set before parse runs on newdata.
        newdata.setWstData(wstData);
     	//Delegate to the parse method 
        parse(newdata); 
    }
    
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        WSTData newdata = (WSTData) data;
                ProbingProperty pageNumberProperty = (ProbingProperty) getEntity().getProperty("pageNumber");
        if (pageNumberProperty != null) {
        // The initial value is restored only when the model defines pageNumber. Otherwise the last
        // parsed page number stays.
        newdata.setPageNumber(pageNumberProperty.getInitial());
        }
        // This is a new empty array rather than the reused 42-byte buffer, so readers see length 0
        // after a reset.
        newdata.setWstData(new byte[0]);
    }
    
    /**
     * Adds the property mapper only if its model property is not an optimized property.<br>
     * {@inheritDoc}
     */
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
	    // Mappers for pageNumber and wstData, registered in the constructor, are never added.
	    if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
		    super.addEntityPropertyMapper(aPropertyMapper);
	    }
    }
}
