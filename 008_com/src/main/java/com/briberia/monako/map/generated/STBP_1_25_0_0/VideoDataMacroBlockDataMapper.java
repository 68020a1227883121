/*
 * Decodes one macroblock sum from a raw ByteBuffer into MacroBlockData, scaling the raw 16-bit
 * word by 10/1024. The constructor marks sum as optimized, so only map decodes it. reset writes
 * the property's initial value through the same scaling, so initial values are given in raw units.
 */
package com.briberia.monako.map.generated.STBP_1_25_0_0;

import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.MacroBlockData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.AbstractEntityMapper;
import com.briberia.monako.map.DataMapperException;
import com.briberia.monako.map.EntityPropertyMapper;
import com.briberia.monako.sam.Entity;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class VideoDataMacroBlockDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(VideoDataMacroBlockDataMapper.class);
	

	public VideoDataMacroBlockDataMapper(String theOID, Entity aEntity, int aIndex, EntityData aValue) throws DataException {
		super(theOID, aEntity, aIndex, aValue);
		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper " + VideoDataMacroBlockDataMapper.class.getName() + " with OID=" + theOID);
		}

		addOptimizedProperty(aEntity.getProperty("sum"));
	}

	protected void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		MacroBlockData newdata = (MacroBlockData)data;
		newdata.setTimestamp(timestamp);
		// Masking with 0xffff reads the short as unsigned (0 to 65535) before scaling, and the
		// cast truncates, so raw 2048 gives 20 and raw 65535 gives 639.
		newdata.setSum((short) ((0x0000ffff & aReadBuffer.getShort(index + 0))*1.0 * 10.0 / 1024.0));
	}
	
	@Override
	public void reset(long timestamp) throws DataException {
		super.reset(timestamp);
		MacroBlockData newdata = (MacroBlockData)data;

		ProbingProperty sumProperty = (ProbingProperty)getEntity().getProperty("sum");
		{
			if (sumProperty != null) {
				// This uses the same factor as map, so an initial value of 1024 yields a sum of
				// 10.
				newdata.setSum((short) (sumProperty.getInitial()*1.0 * 10.0 / 1024.0));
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
