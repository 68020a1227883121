package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.monako.data.entity.DVBData;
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
 * @generated
 */
public final class DVBDataMapper extends AbstractEntityMapper
{
	private static Log log = LogFactory.getLog(DVBDataMapper.class);

	/**
	* Create a new DVBDataMapper instance with the given id.
	*
	* @param theOID
	* @param aEntity
	* @param aIndex
	* @param aValue
	* @throws DataException
	*/
	public DVBDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + DVBDataMapper.class.getName() + " with OID=" + theOID);
		}

		// Optimized properties
		addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageSyntax"));
		addOptimizedProperty(aEntity.getProperty("DVBSubtitleCLUTSyntax"));
		addOptimizedProperty(aEntity.getProperty("DVBSubtitleObjectSyntax"));
		addOptimizedProperty(aEntity.getProperty("DVBSubtitlePageTimeout"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		final DVBData newdata = (DVBData)data;

		newdata.setTimestamp(timestamp);

		newdata.setDVBSubtitlePageSyntax(aReadBuffer.getInt(index + 1) & 0x7FFFFFFF);

		newdata.setDVBSubtitleCLUTSyntax(aReadBuffer.getInt(index + 5) & 0x7FFFFFFF);

		newdata.setDVBSubtitleObjectSyntax(aReadBuffer.getInt(index + 9) & 0x7FFFFFFF);

		newdata.setDVBSubtitlePageTimeout(aReadBuffer.getInt(index + 13) & 0x7FFFFFFF);
	}

	public void reset(long timestamp) throws DataException
	{
		super.reset(timestamp);

		final DVBData newdata = (DVBData)data;
		final ProbingProperty DVBSubtitlePageSyntaxProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitlePageSyntax");
		if (DVBSubtitlePageSyntaxProperty != null) {
			newdata.setDVBSubtitlePageSyntax(DVBSubtitlePageSyntaxProperty.getInitial());
		}
		final ProbingProperty DVBSubtitleCLUTSyntaxProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitleCLUTSyntax");
		if (DVBSubtitleCLUTSyntaxProperty != null) {
			newdata.setDVBSubtitleCLUTSyntax(DVBSubtitleCLUTSyntaxProperty.getInitial());
		}
		final ProbingProperty DVBSubtitleObjectSyntaxProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitleObjectSyntax");
		if (DVBSubtitleObjectSyntaxProperty != null) {
			newdata.setDVBSubtitleObjectSyntax(DVBSubtitleObjectSyntaxProperty.getInitial());
		}
		final ProbingProperty DVBSubtitlePageTimeoutProperty = (ProbingProperty)getEntity().getProperty("DVBSubtitlePageTimeout");
		if (DVBSubtitlePageTimeoutProperty != null) {
			newdata.setDVBSubtitlePageTimeout(DVBSubtitlePageTimeoutProperty.getInitial());
		}
	}

	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}

}
