package com.briberia.monako.map.generated.KXFR1S_20_0_0;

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
 * Entity mapper for {@link CardUpdateStateData}.
 * 
 * @see CardUpdateStateData
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper {
	
	/** Class log instance. */
	private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);
	
	/** General constructor signature. 
	 * @param theOID An OID for this mapper
	 * @param aEntity the <code>Entity</code> model associated with this mapper
	 * @param aIndex index in the received byte array (aReadBuffer)
	 * @param aValue the field the values will be read into
	 * @exception DataException if an error occurs
	 */
	public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue ) throws DataException {
		super(theOID, aEntity, aIndex, aValue );
		// The guard skips building the message string when debug logging is off.
		if ( log.isDebugEnabled() ) {
			log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID );
		}
		// ---- initialize mappers for all optimized properties
		addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
		// Both fields are registered as optimized, so map() sets them itself and
		// addEntityPropertyMapper drops separate mappers for them.
		addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
		// ---- end initialize mappers
	}

	/** Maps byte data read from <code>aReadBuffer</code> to Java types of the fields in the <code>Entity</code> model. */
	@Override
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The same data instance is updated on every call; it must be a CardUpdateStateData or the
		// cast throws.
		CardUpdateStateData newdata = (CardUpdateStateData) this.data;
		newdata.setTimestamp(timestamp);
		// ---- call set-method on fieldData for all fields in the model
		newdata.setFirstUpdateStatus((short)aReadBuffer.getShort(index));
		// Two shorts at offsets 0 and 2 from index, so the buffer must hold index+4 bytes; reading
		// past the limit throws IndexOutOfBoundsException.
		newdata.setSecondUpdateStatus((short)aReadBuffer.getShort(index+2));
		// ---- end call set-method on fieldData for all fields in the model
	}

	/** Initialize entity properties to provide probing behavior. */
	@Override
	public void reset(long timestamp) throws DataException {
		// The base reset runs first, then each field takes its model's initial value.
		super.reset(timestamp);
		CardUpdateStateData newdata = (CardUpdateStateData) data;
		// ---- reset all floating point and integer properties
		ProbingProperty firstUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("firstUpdateStatus");
		// A property missing from the model leaves its field unchanged. getInitial() is narrowed
		// to short, so values outside -32768..32767 wrap.
		if ( firstUpdateStatusProperty != null ) {
			newdata.setFirstUpdateStatus( (short) firstUpdateStatusProperty.getInitial());
		}
		ProbingProperty secondUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("secondUpdateStatus");
		if ( secondUpdateStatusProperty != null ) {
			newdata.setSecondUpdateStatus( (short) secondUpdateStatusProperty.getInitial());
		}
		// ---- end reset floating point and integer properties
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
