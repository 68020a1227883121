package com.briberia.monako.map.generated.KXFR7_EXP_1_0_0;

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
 * Data mapper that maps bytes into SelfDiagData entities.
 */
public final class SelfDiagDataMapper extends AbstractEntityMapper
{

	/** The logger */
	private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

	/**
	 * Creates the mapper.
	 * @param theOID the OID of the entity
	 * @param aEntity the entity model entry
	 * @param aIndex the index of the entity's data in the read buffer
	 * @param aValue the data entity to fill
	 * @throws DataException
	 */
	public SelfDiagDataMapper(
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
					+ SelfDiagDataMapper.class.getName()
					+ " with OID="
					+ theOID);
		}
	}

	/**
	 * Stores the timestamp of the probing in the data entity.
	 * @param aReadBuffer the probing result buffer
	 * @param aTimestamp the timestamp of the probing
	 * @throws DataException
	 */
	protected void map(ByteBuffer aReadBuffer, long aTimestamp)
		throws DataException
	{
		// No bytes are read, so neither the buffer contents nor the index has any effect. Only the
		// timestamp changes with each probing.
		SelfDiagData newdata = (SelfDiagData) data;
		newdata.setTimestamp(aTimestamp);
	}

	/** Resets the data entity. */
	@Override
	public void reset(long aTimestamp) throws DataException
	{
		// Only the base state is reset, because this class sets no fields of its own.
		super.reset(aTimestamp);
		SelfDiagData newdata = (SelfDiagData) data;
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
		// This class registers no optimized properties itself, so isOptimizedProperty alone
		// decides which mappers are kept.
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId()))
		{
			// none of the optimized data mappers; thus keep mapper
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
