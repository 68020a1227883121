package com.briberia.monako.map.generated.KXFR4_32_0_0;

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

/**
 * Represents a data mapper for entity data Card Update State . Representation of the update state of a FRM card.
 * Do not change this generated class!
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);
	
	/**
	 * Constructor for data mapper for protocol.
	 *
	 */
	public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		// Guarded so the message string is built only when debug logging is on.
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID="
					+ theOID);
		}
		
		// map decodes these two properties straight from the buffer, and addEntityPropertyMapper
		// below skips mappers for them, so map is their only decoder.
		addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
		addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
	}

   /**
     * Map the given input bytes to the data object.
     *
     * @param aReadBuffer input
     * @param timestamp timestamp
     * @throws DataException on error
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        // Reads two 16-bit values with absolute gets, so the buffer position does not move. Bytes
        // index to index + 3 must lie below the limit; for example, index 10 reads bytes 10-11 and
        // 12-13. The buffer's own byte order applies.
        CardUpdateStateData newdata = (CardUpdateStateData) this.data;

        newdata.setTimestamp(timestamp);
        // first update Status
        newdata.setFirstUpdateStatus(aReadBuffer.getShort( index));
        
        // second update Status
        newdata.setSecondUpdateStatus(aReadBuffer.getShort( (index + 2)));
        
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
        CardUpdateStateData newdata = (CardUpdateStateData) this.data;
        
        // Runs after super.reset, so these initial values are what remains. A property the entity
        // lacks leaves its field as super.reset left it.
        ProbingProperty firstUpdateStatusProperty = (ProbingProperty) this.getEntity().getProperty("firstUpdateStatus");
		if (firstUpdateStatusProperty != null) {
			// The cast keeps only the low 16 bits, so an integer initial value of 70000 becomes
			// 4464.
			newdata.setFirstUpdateStatus((short) firstUpdateStatusProperty.getInitial());
		}
        
        ProbingProperty secondUpdateStatusProperty = (ProbingProperty) this.getEntity().getProperty("secondUpdateStatus");
		if (secondUpdateStatusProperty != null) {
			newdata.setSecondUpdateStatus((short) secondUpdateStatusProperty.getInitial());
		}
 
    }

	
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		// Mappers for properties registered in the constructor are dropped, because map already
		// fills those fields.
		if (!this.isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
	
	
}
