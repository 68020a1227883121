package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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
 * Entity mapper for {@link SelfDiagData}.
 * 
 * @see SelfDiagData
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {
	
	/** Class log instance. */
	private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);
	
	/** General constructor signature. 
	 * @param theOID An OID for this mapper
	 * @param aEntity the <code>Entity</code> model associated with this mapper
	 * @param aIndex index in the received byte array (aReadBuffer)
	 * @param aValue the field the values will be read into
	 * @exception DataException if an error occurs
	 */
	public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
		// No optimized properties are registered here, unlike the other entity mappers.
		super(theOID, aEntity, aIndex, aValue );
		if ( log.isDebugEnabled() ) {
			log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID=" + theOID );
		}
	}

	/** Maps byte data read from <code>aReadBuffer</code> to Java types of the fields in the <code>Entity</code> model. */
	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		SelfDiagData newdata = (SelfDiagData) this.data;
		// Only the timestamp changes; no field of this entity is read from the buffer.
		newdata.setTimestamp(timestamp);
	}

	/** Initialize entity properties to provide probing behavior. */
	@Override
	public void reset(long timestamp) throws DataException {
		// Nothing beyond the base reset is initialised for this entity.
		super.reset(timestamp);
		SelfDiagData newdata = (SelfDiagData) data;
	}

	/** Add a property mapper unless the mapper has an optimized function. */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Optimized properties are already set in map(), so only the others get their own mapper.
		if ( ! this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId()) ) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
