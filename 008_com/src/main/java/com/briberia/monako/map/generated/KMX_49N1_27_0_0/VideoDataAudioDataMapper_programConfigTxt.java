package com.briberia.monako.map.generated.KMX_49N1_27_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * This mapper class maps data for container audioData.
 * The mapping follows property 'programConfigTxt'.
 */
public final class VideoDataAudioDataMapper_programConfigTxt extends DataDrivenTextStatusMapper {
	/**
	 * Holds the last program configuration value read in map().
	 */
	private short key;
/**
 * Class constructor.
 * @param theOID the OID referencing the entity at device level
 * @param aModelProperty the textStatusProperty element related to this mapping
 * @param index the index of the corresponding property in the data stream
 * @param aDataProperty the physical textStatusData element
 * @throws DataException the data exception
 */
 public VideoDataAudioDataMapper_programConfigTxt(String theOID,
			TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty)
 throws DataException {
  super(theOID, aModelProperty, index, aDataProperty);
}

/*
 * (non-Javadoc)
 * @see com.briberia.monako.map.basic.DataDrivenTextStatusMapper#map(java.nio.ByteBuffer,
 * long)
 */
 @Override
public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {
	// The text status follows the parent AudioData's program configuration, not aReadBuffer. The
	// cast throws ClassCastException for any other parent type.
	AudioData dataT = ((AudioData) data.getParent());
	key = dataT.getProgramConfig();
   // There is no invalid-value filtering; every reading is passed on.
   setData(key, timestamp);
  }
}
