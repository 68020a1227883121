package com.briberia.monako.map.generated.KXIP4_76_0_0;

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
 * A class used for mapping data for the entity WSTData
 *
 * This class was generated automatically.
 * DO NOT MODIFY
 */
public final class TeletextDataWSTDataMapper extends AbstractWSTFifoMapper
{
    private static Log log = LogFactory.getLog(TeletextDataWSTDataMapper.class);

    /**
     * Holds the 42 WST bytes that follow the 2-byte page number in each FIFO record. The same
     * array is reused and handed to setWstData on every record.
     */
    private byte[] wstData = new byte[42];



    public TeletextDataWSTDataMapper(String theOID, Entity aEntity, int aIndex,
                                    EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);

        if (log.isDebugEnabled())
            log.debug("At index "+aIndex+"; created mapper " + TeletextDataWSTDataMapper.class.getName() + " with OID="+theOID);
        // pageNumber and wstData are both filled by mapFifo, so they are marked optimized and
        // addEntityPropertyMapper drops any mapper offered for them.
        addOptimizedProperty( aEntity.getProperty("pageNumber") );
        addOptimizedProperty( aEntity.getProperty("wstData") );
    }

    /**
     * Contains the access-specific code required to map data into the object
     * @param aReadBuffer a ByteBuffer containing the data
     * @param timestamp the timestamp the data was gathered at
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        WSTData newdata = (WSTData)data;

        // map only stamps the time and clears old data; the field values come from mapFifo.
        newdata.setTimestamp(timestamp);

        clearOldData(newdata);
    }

    // Method used for the FIFO eval
    protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        WSTData newdata = (WSTData)data;

        
        // The page number is the low 12 bits of the short at offset 0, read in the buffer's
        // current byte order. For example, 0x7123 becomes 0x123, which is 291.
        newdata.setPageNumber(aReadBuffer.getShort(0) & 0xFFF);
        
        // The record is 2 bytes of page number followed by 42 bytes of WST data. The buffer needs
        // at least 44 bytes, or get throws BufferUnderflowException.
        aReadBuffer.position(2);
        aReadBuffer.get(wstData);
        // Position goes back to 0 so later reads of this buffer start at the record start.
        aReadBuffer.position(0);
        newdata.setWstData(wstData);
        
        // parse runs last, so it sees both fields of this record.
        parse(newdata);
    }


    /**
     * A method for resetting all entity childs to their default state
     */
    
    public void reset(long timestamp) throws DataException {
        // invoke the super class implementation
        super.reset(timestamp);

        WSTData newdata = (WSTData)data;

            // The page number goes back to the model's initial value only if the entity defines
            // pageNumber. wstData is always emptied to a zero-length array.
            ProbingProperty pageNumberProperty = (ProbingProperty)((Entity)getEntity()).getProperty("pageNumber");
            
            if (pageNumberProperty!=null)
                {
                    newdata.setPageNumber(pageNumberProperty.getInitial());
                }
        newdata.setWstData(new byte[0]);
    }
    

    /**
     * A method used for un-filtering properties from the fifo read requests
     * After every read request fifo data is reset; when adding mappers we first check the property against the internal list
     * and only add the mapper if the property is not optimized
     * @see #addOptimizedProperty(com.briberia.monako.sam.Property)
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {

        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
            super.addEntityPropertyMapper(aPropertyMapper);

    }

}
