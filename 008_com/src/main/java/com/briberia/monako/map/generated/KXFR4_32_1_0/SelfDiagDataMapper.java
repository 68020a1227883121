package com.briberia.monako.map.generated.KXFR4_32_1_0;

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
 * Represents a data mapper for entity data Selftest . FRM card selftest (L2)
Do not change this generated class!
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);
	
	/**
	 * Constructor for data mapper for protocol.
	 *
	 */
	public SelfDiagDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// Guarded so the message string is built only when debug logging is on.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + SelfDiagDataMapper.class.getName() + " with OID="
					+ theOID);
		}
		
	}

   /**
     * Map the given input bytes to the data object.
     *
     * @param aReadBuffer input
     * @param timestamp timestamp
     * @throws DataException on error
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        SelfDiagData newdata = (SelfDiagData) this.data;

        // Only the timestamp is recorded. No bytes are read, so the buffer's contents and position
        // do not affect this entity.
        newdata.setTimestamp(timestamp);
        
    }

    /**
	 * Reset all properties for timestamp
	 *
     * @param timestamp timestamp
     * @throws DataException on error
     */
    @Override
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        SelfDiagData newdata = (SelfDiagData) this.data;
 
    }

	
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// This class registers no optimized properties, so each mapper goes to the base class
		// unless isOptimizedProperty reports its id.
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
	
}
