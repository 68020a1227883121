/*
 * Copies two consecutive 16-bit status words from a read buffer into a CardUpdateStateData entity,
 * starting at the mapper's index offset. The constructor registers both properties as optimized,
 * and addEntityPropertyMapper then refuses per-property mappers with those ids, so map alone fills
 * the two fields from bytes index to index+3. reset first runs the superclass reset, then puts
 * each field back to its property's initial value.
 */
package com.briberia.monako.map.generated.KXFR4_47_0_0;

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
 * Data mapper class for entity entity type CardUpdateStateData.<br>
 * 
 *
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper {

	private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

	/**
	 * Constructs a new CardUpdateStateDataMapper instance.
	 */
	public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue)
			throws DataException {
        super(theOID, aEntity, aIndex, aValue);


        // The guard avoids building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName()
					+ " with OID=" + theOID);
		}

        // These property ids are the ones addEntityPropertyMapper later checks, so they must be
        // registered here.
        addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
        addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));        
	}

    /**
     * {@inheritDoc}
     */
    protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        CardUpdateStateData newdata = (CardUpdateStateData) data;
                    newdata.setTimestamp(timestamp);
                    // An absolute getShort reads in the buffer's byte order and leaves its
                    // position unchanged; e.g. big-endian bytes 01 02 give 258.
                    newdata.setFirstUpdateStatus((short) aReadBuffer.getShort(index + 0));
                    // The second word starts two bytes later, so the buffer needs at least index+4
                    // bytes before its limit or getShort throws IndexOutOfBoundsException.
                    newdata.setSecondUpdateStatus((short) aReadBuffer.getShort(index + 2));
                    
    }

    /**
     * {@inheritDoc}
     */
    public void reset(long timestamp) throws DataException {
        super.reset(timestamp);
        CardUpdateStateData newdata = (CardUpdateStateData) data;

                    // If the entity lacks the property, the field keeps whatever the superclass
                    // reset left; otherwise the initial value is narrowed to short.
                    ProbingProperty firstUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("firstUpdateStatus");
                    if (firstUpdateStatusProperty != null) {
                        newdata.setFirstUpdateStatus((short) firstUpdateStatusProperty.getInitial());
                    }
                    ProbingProperty secondUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("secondUpdateStatus");
                    if (secondUpdateStatusProperty != null) {
                        newdata.setSecondUpdateStatus((short) secondUpdateStatusProperty.getInitial());
                    }
                    
    }

    /**
     * Mappers for optimized ids are dropped because map already writes those fields; any other
     * property mapper goes to the superclass.
     */
    public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
        if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
            super.addEntityPropertyMapper(aPropertyMapper);
        }
    }
}
