/*
 * Decodes a teletext WST record into WSTData, taking a 12-bit page number from the first two bytes
 * and 42 data bytes after it, then hands the entity to the inherited parse. map stamps the
 * timestamp and calls clearOldData, while mapFifo does the decoding. The page number and the data
 * are registered as optimized, so separate property mappers for them are dropped. reset restores
 * the page number's initial value and an empty data array.
 */
package com.briberia.monako.map.generated.KXIP6_75_0_0;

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

	private static Log log = LogFactory.getLog(TeletextDataWSTDataMapper.class);
	
	/**
	 * This is a reused scratch array: every mapFifo call fills all 42 bytes and passes this same
	 * array to setWstData.
	 */
	private byte[] wstData = new byte[42];
	
	
	public TeletextDataWSTDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		
		super(theOID, aEntity, aIndex, aValue);
		
		if (log.isDebugEnabled()) {log.debug("At index " + aIndex + "; created mapper " + TeletextDataWSTDataMapper.class.getName() + " with OID=" + theOID); }
		

		
		addOptimizedProperty(aEntity.getProperty("pageNumber"));
		addOptimizedProperty(aEntity.getProperty("wstData"));
		}
 
   
	@Override
	protected void map(ByteBuffer aReadBuffer,long timestamp) throws DataException {

		WSTData newdata = (WSTData) this.data;
		
		newdata.setTimestamp(timestamp);
		
		clearOldData(newdata);

	}
	
	@Override
	protected void mapFifo(ByteBuffer aReadBuffer,long timestamp) throws DataException {

		WSTData newdata = (WSTData) this.data;
		
		// The mask keeps the low 12 bits, so a short of 0x1234 gives 0x234, which is 564. The
		// short is read in the buffer's current byte order, which this class does not set.
		newdata.setPageNumber(aReadBuffer.getShort(0) & 0x0fff);
		// Bytes 2 to 43 are copied. A buffer shorter than 44 bytes makes get throw
		// BufferUnderflowException.
		aReadBuffer.position(2);
		aReadBuffer.get(this.wstData);
		// Rewinds the buffer so that later readers of it start at byte 0.
		aReadBuffer.position(0);
		newdata.setWstData(this.wstData);
		
		// Runs after both fields are set, so parse sees this record's values.
		parse(newdata);		
		
		
	}

  
 	@Override
	public void reset(long timestamp) throws DataException	{

	super.reset(timestamp);
WSTData newdata = (WSTData) this.data;

ProbingProperty pageNumberProperty = null;
pageNumberProperty = (ProbingProperty) (this.getEntity().getProperty("pageNumber"));
// When the model has no pageNumber property, the page number keeps whatever value the base reset
// left.
if (pageNumberProperty != null) { newdata.setPageNumber(pageNumberProperty.getInitial()); }

// The data goes back to an empty array rather than null.
newdata.setWstData(new byte[0]);		}
		
		

	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException	{
		
		if (!(isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))) { super.addEntityPropertyMapper(aPropertyMapper); }
		
	}		
}
