package com.briberia.monako.map.generated.KXIP6_75_0_0;

import com.briberia.monako.data.TextStatusData;
import com.briberia.monako.data.entity.VideoAspectRatioData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.map.basic.DataDrivenTextStatusMapper;
import com.briberia.monako.sam.TextStatusProperty;

import java.nio.ByteBuffer;

/**
 * Text status mapper whose value is the parent's AFD/WSS format index. The buffer passed to map()
 * is not read.
 */
public final class VideoDataVideoAspectRatioDataMapper_AFDFormat extends DataDrivenTextStatusMapper {

	/**
	 * The key taken from the parent's AFD/WSS format index
	 */
	private int key;

  /** 
   * Creates an instance of this class 
   *
   * @param theOID OID for this mapper.
   * @param aModelProperty Underlying model property
   * @param index Index of this property and the other EntityPropertyMapper into
   * the raw data 
   * @throws DataException
   */
  public VideoDataVideoAspectRatioDataMapper_AFDFormat(String theOID, TextStatusProperty aModelProperty, int index, TextStatusData aDataProperty) throws DataException {
  	super(theOID, aModelProperty, index, aDataProperty);
  }

  /**
   * Map the data from the parent's thingy
   */
  public void map(ByteBuffer aReadBuffer, long timestamp) throws DataException {		
    // The index reflects the parent's last mapping, so the parent must be mapped first in the same
    // update.
    key = ((VideoAspectRatioData)data.getParent()).getAFDWSSFormatIndex();
    setData(key, timestamp);
  }	
}
