/*
 * Decodes six 32-bit performance counters, an I, P and B value for each of the hq and lq streams,
 * from a raw ByteBuffer into a CodecInfoData object. The constructor registers all six as
 * optimized properties, so map reads them itself at fixed offsets from index.
 * addEntityPropertyMapper keeps generic mappers for those ids out of the superclass. reset first
 * lets the superclass reset, then overwrites each counter with its property's initial value.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.entity.CodecInfoData;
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

public final class CodecInfoDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(CodecInfoDataMapper.class);
	

	public CodecInfoDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + CodecInfoDataMapper.class.getName() + " with OID=" + theOID);
		}

		addOptimizedProperty(aEntity.getProperty("hqPerfI"));
		addOptimizedProperty(aEntity.getProperty("hqPerfP"));
		addOptimizedProperty(aEntity.getProperty("hqPerfB"));
		addOptimizedProperty(aEntity.getProperty("lqPerfI"));
		addOptimizedProperty(aEntity.getProperty("lqPerfP"));
		addOptimizedProperty(aEntity.getProperty("lqPerfB"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CodecInfoData newdata = (CodecInfoData)data;
		newdata.setTimestamp(timestamp);
		// Each counter takes four bytes: hq at offsets 28, 32 and 36, and lq at 56, 60 and 64.
		// Widening to long, masking and casting back to int keeps the same 32 bits, so raw bytes
		// FF FF FF FF are stored as -1.
		newdata.setHqPerfI((int) (0xffffffffL & aReadBuffer.getInt(index + 28)));
		newdata.setHqPerfP((int) (0xffffffffL & aReadBuffer.getInt(index + 32)));
		newdata.setHqPerfB((int) (0xffffffffL & aReadBuffer.getInt(index + 36)));
		newdata.setLqPerfI((int) (0xffffffffL & aReadBuffer.getInt(index + 56)));
		newdata.setLqPerfP((int) (0xffffffffL & aReadBuffer.getInt(index + 60)));
		newdata.setLqPerfB((int) (0xffffffffL & aReadBuffer.getInt(index + 64)));
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		CodecInfoData newdata = (CodecInfoData)data;

		// The cast requires the property to be a ProbingProperty, otherwise it throws
		// ClassCastException; a missing property (null) leaves the value set by super.reset in
		// place. The same holds for the five counters below.
		ProbingProperty hqPerfIProperty = (ProbingProperty)getEntity().getProperty("hqPerfI");
		{
			if (hqPerfIProperty != null) {
				newdata.setHqPerfI(hqPerfIProperty.getInitial());
			}
		}
		ProbingProperty hqPerfPProperty = (ProbingProperty)getEntity().getProperty("hqPerfP");
		{
			if (hqPerfPProperty != null) {
				newdata.setHqPerfP(hqPerfPProperty.getInitial());
			}
		}
		ProbingProperty hqPerfBProperty = (ProbingProperty)getEntity().getProperty("hqPerfB");
		{
			if (hqPerfBProperty != null) {
				newdata.setHqPerfB(hqPerfBProperty.getInitial());
			}
		}
		ProbingProperty lqPerfIProperty = (ProbingProperty)getEntity().getProperty("lqPerfI");
		{
			if (lqPerfIProperty != null) {
				newdata.setLqPerfI(lqPerfIProperty.getInitial());
			}
		}
		ProbingProperty lqPerfPProperty = (ProbingProperty)getEntity().getProperty("lqPerfP");
		{
			if (lqPerfPProperty != null) {
				newdata.setLqPerfP(lqPerfPProperty.getInitial());
			}
		}
		ProbingProperty lqPerfBProperty = (ProbingProperty)getEntity().getProperty("lqPerfB");
		{
			if (lqPerfBProperty != null) {
				newdata.setLqPerfB(lqPerfBProperty.getInitial());
			}
		}
	
	}
	/**
	 * Ids registered in the constructor are filtered out here, so no second mapper decodes the
	 * same counter.
	 */
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}


}
