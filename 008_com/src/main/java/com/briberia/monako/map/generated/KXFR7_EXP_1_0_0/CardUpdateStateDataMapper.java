package com.briberia.monako.map.generated.KXFR7_EXP_1_0_0;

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
 * Data mapper that maps bytes into CardUpdateStateData entities.
 */
public final class CardUpdateStateDataMapper extends AbstractEntityMapper
{

	/** The logger */
	private static Log log = LogFactory.getLog(CardUpdateStateDataMapper.class);

	/**
	 * Creates the mapper and registers the properties that are mapped directly
	 * by this class as optimized properties.
	 * @param theOID the OID of the entity
	 * @param aEntity the entity model entry
	 * @param aIndex the index of the entity's data in the read buffer
	 * @param aValue the data entity to fill
	 * @throws DataException
	 */
	public CardUpdateStateDataMapper(
		String theOID,
		Entity aEntity,
		int aIndex,
		EntityData aValue)
		throws DataException
	{
		super(theOID, aEntity, aIndex, aValue);
		// Guarding the log call keeps the message string from being built when debug logging is
		// off.
		if (log.isDebugEnabled())
		{
			log.debug(
				"At index "
					+ aIndex
					+ "; created mapper "
					+ CardUpdateStateDataMapper.class.getName()
					+ " with OID="
					+ theOID);
		}
		// Registering these two properties as optimized makes addEntityPropertyMapper drop generic
		// mappers for them, since map and reset set them directly.
		addOptimizedProperty(aEntity.getProperty("firstUpdateStatus"));
		addOptimizedProperty(aEntity.getProperty("secondUpdateStatus"));
	}

	/**
	 * Maps the bytes of the read buffer into the data entity.
	 * @param aReadBuffer the probing result buffer
	 * @param aTimestamp the timestamp of the probing
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long aTimestamp)
		throws DataException
	{
		CardUpdateStateData newdata = (CardUpdateStateData) data;
		newdata.setTimestamp(aTimestamp);
		// Absolute reads leave the buffer position untouched. The entity takes four bytes, index
		// to index+3, and a buffer whose limit is below index+4 makes getShort throw
		// IndexOutOfBoundsException.
		newdata.setFirstUpdateStatus(
			(short) aReadBuffer.getShort(index));
		newdata.setSecondUpdateStatus(
			(short) aReadBuffer.getShort(index + 2));
	}

	/** Resets the optimized properties to their initial values. */
	@Override
	public void reset(long aTimestamp) throws DataException
	{
		super.reset(aTimestamp);
		CardUpdateStateData newdata = (CardUpdateStateData) data;
		// reset optimized data
		ProbingProperty firstUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("firstUpdateStatus");
		// A property missing from the entity model leaves its field at its current value.
		if (firstUpdateStatusProperty != null) {
			// The cast keeps only the low 16 bits of the initial value, so 70000 becomes 4464 and
			// 40000 becomes -25536.
			newdata.setFirstUpdateStatus((short)firstUpdateStatusProperty.getInitial());
		}
		ProbingProperty secondUpdateStatusProperty = (ProbingProperty)getEntity().getProperty("secondUpdateStatus");
		if (secondUpdateStatusProperty != null) {
			newdata.setSecondUpdateStatus((short)secondUpdateStatusProperty.getInitial());
		}
	}

	/**
	 * Adds the given property mapper unless its property is mapped directly
	 * by this class.
	 * @param aPropertyMapper the property mapper
	 * @throws DataMapperException
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper)
		throws DataMapperException
	{
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			// none of the optimized data mappers; thus keep mapper
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
