package com.briberia.monako.map.generated.STBP_2_51_0_0;

import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.SwOptionData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDriveEntityPropertyMapper;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

/**
 * A property mapper is not necessarily coupled to a probing property. It might reflect
 * an internal state of the device. Mapper_irLearning is a DataDriveEntityPropertyMapper
 * whose value is not influenced by the data being received, but by the option state
 * held by the parent SwOptionData entity this mapper is associated with.
 */
public final class SwOptionDataMapper_irLearning extends DataDriveEntityPropertyMapper {
	
	/**
	 * Holds the last option state read from the parent.
	 */
	private byte key;
	
	public SwOptionDataMapper_irLearning(String theOID, ProbingProperty aModelProperty,
			int index, EntityPropertyData aDataProperty) throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The value comes from the parent's option state for this property's data, not from the
		// buffer. The parent must be a SwOptionData, or the cast throws ClassCastException.
		key = ((SwOptionData) data.getParent()).getOptionState(data);
		setData(key, timestamp);
	}
	
}
