/*
 * Extracts three single-bit flags from a received ByteBuffer into PsuDiagData, stamping each
 * update with the caller's timestamp. The constructor registers psuOption, psuA and psuB as
 * optimized, so addEntityPropertyMapper ignores generic handlers for those ids. reset restores
 * each flag from its ProbingProperty initial value after the base reset, and the PSU_A_OK and
 * PSU_B_OK status mappers later read psuA and psuB back from this data.
 */
package com.briberia.monako.map.generated.KXFR1S_49_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PsuDiagData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class PsuDiagDataMapper extends AbstractEntityMapper 
{
	// Create basic logging for the class ----------------------------------------------------------

	private static Log log = LogFactory.getLog(PsuDiagDataMapper.class);
	
	// Construct: ----------------------------------------------------------------------------------

	public PsuDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException 
	{
		super(theOID, aEntity, aIndex, aValue);
		
		if(log.isDebugEnabled())
			log.debug("At index " + aIndex + "; created mapper " + PsuDiagDataMapper.class.getName() + " with OID=" + theOID);
		
		/*
		 * Optimise for direct access, to ensure fastest possible retrieval of specific Entity data
		 * properties if needed.
		 */
		addOptimizedProperty(aEntity.getProperty("psuOption"));
		addOptimizedProperty(aEntity.getProperty("psuA"));
		addOptimizedProperty(aEntity.getProperty("psuB"));
	}

	// Map: ----------------------------------------------------------------------------------------
	
	protected void map(ByteBuffer aReadBuffer, final long timestamp) throws DataException 
	{
		final PsuDiagData newdata = (PsuDiagData)data;
		
		newdata.setTimestamp(timestamp);
		
		// Takes bit 8 of the 16-bit value at index; in big-endian order that is the lowest bit of
		// the byte at index, so bytes 0x01 0x00 give psuOption = 1.
		newdata.setPsuOption((byte)((aReadBuffer.getShort(index + 0) >>> 8) & 0x01));
		// Bits 14 and 15 of the value at index + 3 hold psuA and psuB: 0x4000 gives psuA = 1 and
		// psuB = 0, and 0xC000 gives both 1, because the 0x01 mask discards the sign bits that >>>
		// shifts in from the sign-extended short.
		newdata.setPsuA((byte)((aReadBuffer.getShort(index + 3) >>> 14) & 0x01));
		newdata.setPsuB((byte)((aReadBuffer.getShort(index + 3) >>> 15) & 0x01));
	}
	
	@Override
	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);
		final PsuDiagData newdata = (PsuDiagData)data;
		ProbingProperty psuOptionProperty;
		ProbingProperty psuAProperty;
		ProbingProperty psuBProperty;
		
		// The cast throws ClassCastException for a property that is not a ProbingProperty, and a
		// missing property leaves the flag at its previous value.
		psuOptionProperty = (ProbingProperty)getEntity().getProperty("psuOption");
		if(psuOptionProperty != null)
			newdata.setPsuOption((byte)psuOptionProperty.getInitial());
		
		psuAProperty = (ProbingProperty)getEntity().getProperty("psuA");
		if(psuAProperty != null)
			newdata.setPsuA((byte)psuAProperty.getInitial());
		
		psuBProperty = (ProbingProperty)getEntity().getProperty("psuB");
		if(psuBProperty != null)
			newdata.setPsuB((byte)psuBProperty.getInitial());
	}
	
	// Mapper manager: -----------------------------------------------------------------------------

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException
	{
		/*
		 * Add handler as normal, unless it's an optimized property. In this case,
		 * an optimised property handler has already been added (see constructor),
		 * and it's not possible to register the more generic handler too.
		 */
		if(!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
			super.addEntityPropertyMapper(aPropertyMapper);
	}	
}
