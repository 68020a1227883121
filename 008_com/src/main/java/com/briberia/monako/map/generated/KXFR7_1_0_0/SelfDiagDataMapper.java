/*
 * Handles a self-diagnostic entity whose map step only stamps the shared data object with the read
 * timestamp and reads nothing from the buffer. reset delegates to the superclass. Property mappers
 * are forwarded unless their id was marked optimized, and this class marks none itself.
 */
package com.briberia.monako.map.generated.KXFR7_1_0_0;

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

public final class SelfDiagDataMapper extends AbstractEntityMapper {
	private static Log log = LogFactory.getLog(SelfDiagDataMapper.class);

	//
	// Public methods
	//
	public SelfDiagDataMapper(final String theOID, final Entity aEntity, 
		final int aIndex, final EntityData aValue) throws DataException {

		super(theOID, aEntity, aIndex, aValue);

		if (log.isDebugEnabled()) {
			log.debug("At index " + aIndex + "; created mapper "
				+ SelfDiagDataMapper.class.getName() 
				+ " with OID=" + theOID);
		}
	}

	//
	// Protected methods
	//
	protected void map(final ByteBuffer aReadBuffer, final long timestamp) throws DataException {
		// Throws ClassCastException if the data object passed to the constructor is not a
		// SelfDiagData.
		SelfDiagData newdata = (SelfDiagData)data;

		// Set timestamp.
		newdata.setTimestamp(timestamp);
	}

	@Override
	public void reset(final long timestamp)
		throws DataException {

		// This is the only work reset does here. Any restoring of initial values is left to the
		// superclass.
		super.reset(timestamp); // (Required) Call super

		SelfDiagData newdata = (SelfDiagData)data;
	}

	@Override
	public void addEntityPropertyMapper(final EntityPropertyMapper aPropertyMapper)	
		throws DataMapperException {

		// Only add mappers for properties that are not optimized.
		if (!isOptimizedProperty((aPropertyMapper.getModelProperty()).getId())) {
			// With no optimized ids registered in this class, this filter only matters for ids the
			// superclass marks.
			super.addEntityPropertyMapper(aPropertyMapper);
		}
	}
}
