package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.BitrateData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @generated
 */
public final class DVBDataBitrateDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(DVBDataBitrateDataMapper.class);

	/**
	* Create a new DVBDataBitrateDataMapper instance with the given id.
	*
	* @param theOID
	* @param aEntity
	* @param aIndex
	* @param aValue
	* @throws DataException
	*/
	public DVBDataBitrateDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + DVBDataBitrateDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimized properties
		addOptimizedProperty(aEntity.getProperty("bitratePackets"));
		addOptimizedProperty(aEntity.getProperty("bitrateTime"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// Do nothing as we are interested in the sub-properties only
		// Note! We set the timestamp to be able in Monako to check if the entityData is updated at all
		final BitrateData newdata = (BitrateData)data;
		newdata.setTimestamp(timestamp);
	}

	protected void mapFifo(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		final BitrateData newdata = (BitrateData)data;

		aReadBuffer.order(ByteOrder.LITTLE_ENDIAN);

		newdata.setBitratePackets(aReadBuffer.getInt(1) & 0x00FFFFFF);

		newdata.setBitrateTime(aReadBuffer.getLong(5));

		newdata.adjustBitrate();
	}

	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);

		final BitrateData newdata = (BitrateData)data;
		final ProbingProperty bitratePacketsProperty = (ProbingProperty)getEntity().getProperty("bitratePackets");
		if (bitratePacketsProperty != null) {
			newdata.setBitratePackets(bitratePacketsProperty.getInitial());
		}
		final ProbingProperty bitrateTimeProperty = (ProbingProperty)getEntity().getProperty("bitrateTime");
		if (bitrateTimeProperty != null) {
			newdata.setBitrateTime(bitrateTimeProperty.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
