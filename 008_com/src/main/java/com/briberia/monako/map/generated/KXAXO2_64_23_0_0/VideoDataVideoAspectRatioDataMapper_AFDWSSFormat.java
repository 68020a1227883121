/*
 * Publishes a text status chosen by the AFDWSS format index of the parent VideoAspectRatioData,
 * and ignores the read buffer. The status reflects the current sample only if the parent's fields
 * were mapped before this map call.
 */
package com.briberia.monako.map.generated.KXAXO2_64_23_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

public final class VideoDataVideoAspectRatioDataMapper_AFDWSSFormat extends
		DataDrivenTextStatusMapper {

	/**
	 * Holds the index from the latest map call.
	 */
	private int key;

	public VideoDataVideoAspectRatioDataMapper_AFDWSSFormat(String theOID,
			TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
			throws DataException {
		super(theOID, aModelProperty, index, aDataProperty);
	}

	public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
		// The parent cast throws ClassCastException if data's parent is not a
		// VideoAspectRatioData. setData then picks the status for key at this timestamp.
		key = ((VideoAspectRatioData) data.getParent()).getAFDWSSFormatIndex();
		setData(key, timestamp);
	}

}
