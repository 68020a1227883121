/*
 * Decodes a codec record from a raw ByteBuffer into a CodecData object. The two stream-state flags
 * are read on every map call at fixed offsets from index. The two mux modes come from named
 * calibrations and are filled in only while the data's recalibrated flag is false. The constructor
 * registers the two state properties as optimized, so map decodes them directly, and
 * addEntityPropertyMapper drops generic property mappers whose id isOptimizedProperty reports.
 * reset restores the state fields from each property's initial value.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.entity.CodecData;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.PrimitiveCalibration;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class CodecDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(CodecDataMapper.class);
	

	public CodecDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + CodecDataMapper.class.getName() + " with OID=" + theOID);
		}

		addOptimizedProperty(aEntity.getProperty("hqStreamState"));
		addOptimizedProperty(aEntity.getProperty("lqStreamState"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		CodecData newdata = (CodecData)data;
		newdata.setTimestamp(timestamp);
		// Only bit 0 of the 16-bit word survives the mask, so a raw word of 0x0003 gives 1 and
		// 0x0002 gives 0; offsets 42 and 70 are relative to index.
		newdata.setHqStreamState((byte) (aReadBuffer.getShort(index + 42) & 0x0001));
		newdata.setLqStreamState((byte) (aReadBuffer.getShort(index + 70) & 0x0001));
		//Calibrate if needed
		if(!newdata.isRecalibrated()) {
			// The flag is set before the calibration lookups, so later map calls skip them for as
			// long as the flag stays true.
			newdata.setRecalibrated(true);
			
			//Dimension: hqStreamMuxMode
PrimitiveCalibration calibration = getCalibration("hqStreamMuxMode");
			newdata.setHqStreamMuxMode(calibration.getValue().intValue());
		
			//Dimension: lqStreamMuxMode
calibration = getCalibration("lqStreamMuxMode");
			newdata.setLqStreamMuxMode(calibration.getValue().intValue());
		
		}
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		CodecData newdata = (CodecData)data;

		ProbingProperty hqStreamStateProperty = (ProbingProperty)getEntity().getProperty("hqStreamState");
		{
			if (hqStreamStateProperty != null) {
				newdata.setHqStreamState((byte)hqStreamStateProperty.getInitial());
			}
		}
		ProbingProperty lqStreamStateProperty = (ProbingProperty)getEntity().getProperty("lqStreamState");
		{
			if (lqStreamStateProperty != null) {
				newdata.setLqStreamState((byte)lqStreamStateProperty.getInitial());
			}
		}
	
	}
	@Override
	public void addEntityPropertyMapper(EntityPropertyMapper aPropertyMapper) throws DataMapperException {
		if (!isOptimizedProperty(aPropertyMapper.getModelProperty().getId())) {
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}


}
