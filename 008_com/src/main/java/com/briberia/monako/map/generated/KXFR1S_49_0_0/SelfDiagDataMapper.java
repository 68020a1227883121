package com.briberia.monako.map.generated.KXFR1S_49_0_0;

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

/**
 * Mapper for SelfDiagData. map() reads no bytes from the buffer and only stamps the data with the
 * sample time.
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {
    
	private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);
	
	/**
	 * Creates a new {@link SelfDiagDataMapper} instance for the
	 * given OID; the base offset is given by aIndex.
	 * 
	 * @param theOID       the OID of the mapped entity
	 * 
	 * @param aEntity      the self addressable entity to be mapped
	 *                     at this source entity's context
	 * 
	 * @param aIndex       the global context byte offset
	 * 
	 * @param aValue       the data object to be updated and filled
	 */
	public SelfDiagDataMapper(String theOID, final Entity aEntity, final int aIndex,
			                final EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled() == true) {
			log.debug("At index " + aIndex + "; created mapper " 
					+ SelfDiagDataMapper.class.getName() + " with OID=" + theOID);
		}
		

	}

	
	/**
	 * Only the timestamp is written. Nothing at index is read, so the buffer contents never change
	 * this data.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		
      final SelfDiagData newdata = (SelfDiagData)data;

      /*
       * Start for all properties and lazy probes to add mappings
       */
      newdata.setTimestamp(timestamp);

      
      /*
       * End for all properties and lazy probes to add mappings
       */
      
	}


	/*
	 * (non-Javadoc)
	 * @see com.briberia.monako.map.AbstractEntityMapper#reset(long)
	 */
	@Override
	public void reset(long timestamp) throws DataException  {
		super.reset(timestamp);
		
      final SelfDiagData newdata = (SelfDiagData)data;

	}
    
	
	/**
	 * Skips property mappers whose id is registered as optimized. This class registers none
	 * itself, so whether anything is skipped depends on the base class.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
			throws DataMapperException {
		if (isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) == false) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
