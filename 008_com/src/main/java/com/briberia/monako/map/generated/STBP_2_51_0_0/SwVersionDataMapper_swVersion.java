package com.briberia.monako.map.generated.STBP_2_51_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.SwVersionData;
import com.briberia.monako.data.entity.impl.TextStatusPrimitiveImpl;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * A property mapper is not necessarily coupled to a probing property. It might reflect
 * an internal state of the device. Property mapper swVersion is a text status mapper
 * whose text is not influenced by the data being received, but by the software version
 * held by the parent SwVersionData entity this mapper is associated with.
 */
public final class SwVersionDataMapper_swVersion extends DataDrivenTextStatusMapper {
	
	public SwVersionDataMapper_swVersion(String theOID,
			TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
			throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	/**
	 * The text does not depend on buffer contents, so the mapper reports itself readable for any
	 * buffer.
	 */
	public boolean isReadable(ByteBuffer aBuffer, long timestamp) throws DataException {
		return true;
	}

	/**
	 * The text is taken from the parent SwVersionData. data must be a TextStatusPrimitiveImpl
	 * whose parent is a SwVersionData, or a cast throws ClassCastException.
	 */
	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
        ((TextStatusPrimitiveImpl) data)
                .setText(((SwVersionData) data.getParent()).getSwVersion(), timestamp);
	}

}
