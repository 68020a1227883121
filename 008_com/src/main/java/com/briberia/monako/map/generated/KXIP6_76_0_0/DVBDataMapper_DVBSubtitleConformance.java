/*
 * Passes the parent DVBData's out-of-spec threshold value to the inherited setData, which judges
 * it through compare against the configured threshold.
 */
package com.briberia.monako.map.generated.KXIP6_76_0_0;

import com.briberia.commons.filters.TimeBasedDebouncer;
import com.briberia.commons.util.URINode;
import com.briberia.monako.data.entity.DVBData;
import com.briberia.monako.data.entity.ThresholdStatusData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.spi.StatusRegistry;
import com.briberia.monako.map.basic.DataDrivenThresholdStatusPropertyMapper;
import com.briberia.monako.sam.ThresholdStatusProperty;

import java.nio.ByteBuffer;

/**
 * Generated codes.
 */
public final class DVBDataMapper_DVBSubtitleConformance extends DataDrivenThresholdStatusPropertyMapper
{

	/**
	 * Last value read from the parent, written only by map.
	 */
	private int key;

	public DVBDataMapper_DVBSubtitleConformance(String theOID, ThresholdStatusProperty theStatusProperty, int index, URINode theURI, ThresholdStatusData theStatus, StatusRegistry theStatusRegistry, TimeBasedDebouncer debouncer) throws DataException {
		super(theOID, theStatusProperty, index, theURI, theStatus, theStatusRegistry, debouncer);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The value comes from the parent data, not from the read buffer, so the buffer argument
		// is not used.
		key = ((DVBData)data.getParent()).getDVBOutOfSpecThreshold();
		setData(key, timestamp);
	}

	protected boolean compare(final int value) {
		// The raw threshold is used with no unit conversion, and equality already counts: value 3
		// against threshold 3 is true.
		return value >= thresholdStatus.getThreshold();
	}

}
