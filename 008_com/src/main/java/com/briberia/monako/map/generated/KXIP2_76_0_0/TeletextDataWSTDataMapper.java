/*
 * Decodes teletext WST records into a WSTData entity. map stamps the timestamp and clears old
 * data. mapFifo decodes one record: a 12-bit page number from the first two bytes, then a 42-byte
 * payload copied into a reused array, after which parse is run on the data. The constructor marks
 * page number and payload as optimized, so separate property mappers for them are not added. Reset
 * restores the page number's initial value and sets an empty payload.
 */
package com.briberia.monako.map.generated.KXIP2_76_0_0;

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

public final class TeletextDataWSTDataMapper extends AbstractWSTFifoMapper {

	/** Pick up any Log instance from the hierarchy */
	private static Log log = LogFactory.getLog(TeletextDataWSTDataMapper.class);
    
	/**
	 * buffer holding the wstData read from the stream
	 */
	private byte[] wstData = new byte[42];
	
	/**
	 * Constructor
	 */
    public TeletextDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
        super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + TeletextDataWSTDataMapper.class.getName() + " with OID=" + theOID);
        }
        // Marking both properties optimized makes addEntityPropertyMapper skip mappers for them,
        // since mapFifo sets these fields directly.
        addOptimizedProperty(aEntity.getProperty("pageNumber"));
        addOptimizedProperty(aEntity.getProperty("wstData"));
    }

    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        WSTData newdata = (WSTData) data;
        newdata.setTimestamp(timestamp);
        clearOldData(newdata);
    }
    
	@Override
	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {

		// The page number comes from an absolute getShort at index 0 in the buffer's current byte
		// order, masked to its low 12 bits. For example, a short of 0x7123 yields 0x123, which is
		// 291.
		WSTData newdata = (WSTData) data;
		
		// reads short pageNumber
		newdata.setPageNumber(aReadBuffer.getShort(0) & 0x00000FFF); // short aligned, 12 bits
				
		// reads the actual data
		aReadBuffer.position(2);
		// The relative get starts at position 2 and copies 42 bytes. The buffer must therefore
		// reach at least byte 44, or a BufferUnderflowException is thrown.
		aReadBuffer.get(wstData);
		// Moving the position back to 0 means the next reader starts at the record start rather
		// than just after the payload.
		aReadBuffer.position(0);
		
		
		// populates Teletext Data
		newdata.setWstData(wstData);
		
		// parse runs last so it sees the page number and payload stored just above.
		parse(newdata);
	}
    
	@Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        WSTData newdata = (WSTData) data;
        // If the entity has no pageNumber property, the page number keeps its current value. The
        // payload is replaced by a new empty array in every case, not by the reused 42-byte
        // buffer.
        ProbingProperty pageNumberProperty = (ProbingProperty) getEntity().getProperty("pageNumber");
        if ( pageNumberProperty != null ) 
            newdata.setPageNumber(pageNumberProperty.getInitial());
        newdata.setWstData(new byte[0]);
    }
    
    @Override
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
