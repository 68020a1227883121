/*
 * Reads two 16-bit update status values from a read buffer into a CardUpdateStateData entity. The
 * constructor marks both properties as optimized, so addEntityPropertyMapper skips their
 * per-property mappers and map() fills them directly. reset() first runs the superclass reset and
 * then restores both values from their model initial values.
 */
package com.briberia.monako.map.generated.KXFR1S_10_0_0;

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

public final class CardUpdateStateDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

	public CardUpdateStateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + CardUpdateStateDataMapper.class.getName() + " with OID=" + theOID);
		}
		// These registrations must match the fields that map() writes, or the skipped property
		// mappers would write the same values a second time.
		addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
		addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
		
	}

	/**
	 * The first status is read from index and the second from index+2, in the buffer's byte order,
	 * so the buffer needs at least index+4 bytes. With big-endian order the bytes 0x00 0x05 at
	 * index give a first status of 5.
	 */
	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CardUpdateStateData newdata = (CardUpdateStateData) data;
		newdata.setTimestamp(timestamp);
		newdata.setFirstUpdateStatus((short) (aReadBuffer.getShort(index)));
		newdata.setSecondUpdateStatus((short) (aReadBuffer.getShort(index+2)));
		
	}

	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		CardUpdateStateData newdata = (CardUpdateStateData) data;

		// Each initial value is cast to short, which keeps its low 16 bits; a property absent from
		// the model keeps the value that super.reset left.
		ProbingProperty firstUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("firstUpdateStatus");
		if (firstUpdateStatusProperty != null) {
			newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
		}
		ProbingProperty secondUpdateStatusProperty = (ProbingProperty) getEntity().getProperty("secondUpdateStatus");
		if (secondUpdateStatusProperty != null) {
			newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
		}
		
	}
	
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		//optimized properties are mapped directly in map(), so their mappers are skipped
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
